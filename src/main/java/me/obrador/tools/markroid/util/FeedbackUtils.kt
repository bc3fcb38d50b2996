/*
 * Opens the user's mail app with a prefilled feedback message, or shows a toast when no app
 * handles the mailto intent. The subject puts the app name into a string resource template. The
 * body starts with an empty line and then a separator-framed block of device details.
 */
package me.obrador.tools.markroid.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.Toast

import me.obrador.tools.markroid.R
import me.obrador.tools.markroid.widget.toast.ToastHelper

object FeedbackUtils {

    fun sendFeedback(context: Context) {
        // ACTION_SENDTO with a bare mailto: URI matches only email apps. EXTRA_EMAIL takes an
        // array of recipients.
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@mail.example"))
            putExtra(Intent.EXTRA_SUBJECT, buildFeedbackSubject(context))
            putExtra(Intent.EXTRA_TEXT, buildDeviceInfo(context))
        }
        // Checked first because startActivity throws ActivityNotFoundException when no activity
        // matches the intent.
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        } else {
            ToastHelper.makeToast(context, ResourceUtil.getString(R.string.app_feedback_no_mail_app_alert), Toast.LENGTH_SHORT).show()
        }
    }

    @Suppress("DEPRECATION")
    private fun buildDeviceInfo(context: Context): String {
        val sb = StringBuilder()
        sb.append("\n")
        sb.append("-----------------------------------")
        sb.append("\n")
        // SDK_INT is the numeric API level, not the release name.
        sb.append("Android: ").append(Build.VERSION.SDK_INT)
        sb.append("\n")
        sb.append("Model: ").append(Build.MODEL)
        sb.append("\n")
        sb.append("Brand: ").append(Build.BRAND)
        sb.append("\n")
        sb.append("Version: 1.3.0(13000)")
        sb.append("\n")
        sb.append("-----------------------------------")
        sb.append("\n")
        return sb.toString()
    }

    private fun buildFeedbackSubject(context: Context): String {
        return context.getString(R.string.app_feedback_title, context.getString(R.string.app_name))
    }
}

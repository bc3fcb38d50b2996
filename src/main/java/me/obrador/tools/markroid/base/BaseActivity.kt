package me.obrador.tools.markroid.base

import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import me.obrador.tools.markroid.widget.toast.ToastHelper
import me.obrador.tools.widget.loading.LoadingController

/**
 * Base of every screen: toasts, a loading dialog, and the toolbar's Up arrow finishing the screen.
 */
open class BaseActivity : AppCompatActivity() {

    private var loading: LoadingController? = null

    fun showToast(text: String) {
        ToastHelper.makeToast(this, text, Toast.LENGTH_SHORT).show()
    }

    fun showProgress() {
        val controller = loading ?: LoadingController(this).also { loading = it }
        controller.show()
    }

    /**
     * May be called from any thread; the dialog is dismissed on the main thread.
     */
    fun hideProgress() {
        runOnUiThread { loading?.hide() }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}

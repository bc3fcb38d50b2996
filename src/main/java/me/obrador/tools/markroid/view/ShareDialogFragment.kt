/*
 * Bottom sheet offering two actions on one image file: share it or save a copy locally.
 * newInstance stores the file as a Serializable argument, and onCreate reads it back. onCreateView
 * inflates the layout and routes both labels' clicks to onClick, which picks the action by
 * comparing the clicked view with the stored labels. If no file was passed, clicks do nothing.
 */
package me.obrador.tools.markroid.view

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.io.File
import me.obrador.tools.markroid.R
import me.obrador.tools.markroid.util.AppContextProvider
import me.obrador.tools.markroid.util.AppExecutors
import me.obrador.tools.markroid.util.ShareUtils
import me.obrador.tools.markroid.widget.toast.ToastHelper

class ShareDialogFragment : BottomSheetDialogFragment(), View.OnClickListener {

    private var saveLocalView: TextView? = null
    private var shareView: TextView? = null

    private var shareFile: File? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.app_layout_editor_share, container, false)
        saveLocalView = view.findViewById(R.id.app_tv_export_save_local)
        saveLocalView?.setOnClickListener(this)
        shareView = view.findViewById(R.id.app_tv_export_share)
        shareView?.setOnClickListener(this)
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The nullable cast leaves shareFile null when the argument is absent.
        shareFile = arguments?.getSerializable(ARG_FILE) as File?
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Falls back to the application context when the fragment has none, and passes the
        // fragment's theme to the dialog.
        val context = context ?: AppContextProvider.get()
        return BottomSheetDialog(context, theme)
    }

    /**
     * Views other than the two labels match no branch and are ignored.
     */
    override fun onClick(view: View?) {
        shareFile?.let { file ->
            when(view) {
                shareView -> ShareUtils.shareImage(context!!, file)
                // Saving and the media scan run on the global queue; the toast is posted back to
                // the main thread.
                saveLocalView -> AppExecutors.getGlobalQueue().post(Runnable {
                    val saved = ShareUtils.exportToPictures(file)
                    ShareUtils.scanMediaFile(AppContextProvider.get(), saved)
                    AppExecutors.post(Runnable {
                        // The success message is formatted with the absolute path of the saved
                        // copy.
                        val tips = AppContextProvider.get().getString(R.string.app_export_save_success_pref, saved.absolutePath)
                        ToastHelper.makeToast(AppContextProvider.get(), tips, Toast.LENGTH_SHORT).show()
                    })
                })
            }
        }
    }

    companion object {

        private val tag = ShareDialogFragment::class.java.simpleName

        /**
         * Key under which newInstance stores the file and onCreate reads it.
         */
        private const val ARG_FILE = "arg_share_file"

        fun newInstance(file: File): ShareDialogFragment {
            val fragment = ShareDialogFragment()
            fragment.arguments = Bundle().apply { putSerializable(ARG_FILE, file) }
            return fragment
        }
    }

}

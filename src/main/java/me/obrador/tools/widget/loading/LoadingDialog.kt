/*
 * Hosts a spinning LoadingView in an undimmed dialog that ignores outside taps, starting the spin
 * when the dialog window attaches and stopping it on detach.
 */
package me.obrador.tools.widget.loading

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatDialog
import me.obrador.tools.widget.R

class LoadingDialog(context: Context) : AppCompatDialog(context) {
    private var loadingView: LoadingView? = null

    init {
        window?.setDimAmount(0f)
        setCanceledOnTouchOutside(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val contentView = LayoutInflater.from(context).inflate(R.layout.widget_layout_loading, null)
        // Stays null if the layout lacks this id, and the null-safe calls below then do nothing.
        loadingView = contentView.findViewById(R.id.widget_v_loading)
        setContentView(contentView)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        loadingView?.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels the infinite animator so it stops once the dialog is dismissed.
        loadingView?.stop()
    }
}

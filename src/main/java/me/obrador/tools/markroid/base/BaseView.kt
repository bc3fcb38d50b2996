package me.obrador.tools.markroid.base

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.widget.FrameLayout
import me.obrador.tools.markroid.center.BonfireCenter

/**
 * A view that receives the intents sent to its class once a center is set.
 */
open class BaseView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var bonfireCenter: BonfireCenter? = null
        set(value) {
            field?.unregisterView(this)
            field = value
            value?.registerView(this)
        }

    open fun onNewIntent(intent: Intent?) {
    }
}

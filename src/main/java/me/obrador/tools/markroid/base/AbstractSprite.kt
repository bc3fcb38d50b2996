package me.obrador.tools.markroid.base

import android.content.Intent
import me.obrador.tools.markroid.core.Editor
import me.obrador.tools.markroid.util.Logger

/**
 * A component of the editor: it holds the center and sends and receives intents through it.
 */
abstract class AbstractSprite(protected val center: Editor.EditorCenter) : Editor {

    fun sendIntent(target: Class<*>, intent: Intent) {
        center.sendIntent(target, intent)
    }

    /**
     * Nothing consumes results yet; they are logged.
     */
    open fun sendResult(code: Int) {
        Logger.debug(javaClass.simpleName, "result = $code")
    }

    override fun handleIntent(intent: Intent) {
    }
}

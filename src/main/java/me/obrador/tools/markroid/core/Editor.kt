package me.obrador.tools.markroid.core

import android.content.Intent
import me.obrador.tools.markroid.base.BaseView

/**
 * A component of the editor that receives intents sent through an [EditorCenter].
 */
interface Editor {

    fun handleIntent(intent: Intent)

    /**
     * The intent bus shared by the sprites, plugins and views of one editor screen.
     */
    interface EditorCenter {

        fun register(editor: Editor)

        fun unregister(editor: Editor)

        fun registerPlugin(plugin: Editor)

        fun unregisterPlugin(plugin: Editor)

        /**
         * The editor registered for that plugin, or null once it is unregistered.
         */
        fun getEditor(plugin: Editor): Editor?

        /**
         * Delivers the intent to every registered component and view that is an instance of target.
         */
        fun sendIntent(target: Class<*>, intent: Intent)

        fun registerView(view: BaseView)

        fun unregisterView(view: BaseView)
    }
}

package me.obrador.tools.markroid.center

import android.content.Intent
import me.obrador.tools.markroid.base.BaseView
import me.obrador.tools.markroid.core.Editor

/**
 * The editor's intent bus: sprites, plugins and views register here and receive the intents sent
 * to their class.
 */
class BonfireCenter : Editor.EditorCenter {

    private val editors = LinkedHashSet<Editor>()
    private val plugins = LinkedHashSet<Editor>()
    private val views = LinkedHashSet<BaseView>()

    override fun register(editor: Editor) {
        editors.add(editor)
    }

    override fun unregister(editor: Editor) {
        editors.remove(editor)
    }

    override fun registerPlugin(plugin: Editor) {
        plugins.add(plugin)
    }

    override fun unregisterPlugin(plugin: Editor) {
        plugins.remove(plugin)
    }

    override fun getEditor(plugin: Editor): Editor? = if (plugins.contains(plugin)) plugin else null

    override fun sendIntent(target: Class<*>, intent: Intent) {
        // Copies, since delivery may register or unregister components.
        for (editor in LinkedHashSet(editors).apply { addAll(plugins) }) {
            if (target.isInstance(editor)) editor.handleIntent(intent)
        }
        for (view in ArrayList(views)) {
            if (target.isInstance(view)) view.onNewIntent(intent)
        }
    }

    override fun registerView(view: BaseView) {
        views.add(view)
    }

    override fun unregisterView(view: BaseView) {
        views.remove(view)
    }
}

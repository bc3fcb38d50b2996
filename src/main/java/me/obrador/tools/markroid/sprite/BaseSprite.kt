/*
 * Abstract sprite that keeps its hosting scene and its selection flag, and registers with the
 * editor center on attach and unregisters on detach. select and deselect call onSelectionChanged
 * only when the flag actually flips, so subclasses override that hook. invalidateScene refreshes
 * the current scene and does nothing while detached.
 */
package me.obrador.tools.markroid.sprite

import me.obrador.tools.markroid.base.AbstractSprite
import me.obrador.tools.markroid.core.Editor

abstract class BaseSprite(center: Editor.EditorCenter) : AbstractSprite(center), Sprite {

    private var selected = false
    var name: String = ""

    protected var scene: Scene? = null
        private set

    private var parentScene: SceneGroup? = null

    override fun attachTo(scene: Scene) {
        this.scene = scene
        if (scene is SceneGroup) {
            this.parentScene = scene
        }
        this.center.register(this)
    }

    override fun select() {
        if (!selected) {
            onSelectionChanged(true)
        }
        selected = true
    }

    override fun deselect() {
        if (selected) {
            onSelectionChanged(false)
        }
        selected = false
    }

    open fun onSelectionChanged(selected: Boolean) {
    }

    override fun detach() {
        this.scene = null
        this.parentScene = null
        this.center.unregister(this)
    }

    open fun invalidateScene() {
        this.scene?.refresh()
    }

    fun isSelected() = selected

    override fun canDrag(): Boolean = false
}

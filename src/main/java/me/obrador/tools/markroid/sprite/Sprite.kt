package me.obrador.tools.markroid.sprite

/**
 * Something a scene holds and draws.
 */
interface Sprite : Drawer {

    fun attachTo(scene: Scene)

    fun detach()

    fun select()

    fun deselect()

    fun canDrag(): Boolean

    /**
     * The scene's size changed.
     */
    fun resize(w: Int, h: Int) {
    }
}

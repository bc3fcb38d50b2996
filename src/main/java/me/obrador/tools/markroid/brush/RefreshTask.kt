/*
 * Clears the host's direct flag and asks its scene to redraw.
 */
package me.obrador.tools.markroid.brush

internal class RefreshTask(private val owner: PollTask): Runnable {
    override fun run() {
        BrushSprite.setDirect(owner.host, false)
        owner.host.invalidateScene()
    }
}

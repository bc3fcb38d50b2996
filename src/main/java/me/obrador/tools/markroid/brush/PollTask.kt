/*
 * Builds strokes from the host's traces when there are any, then always posts a RefreshTask for
 * the same host.
 */
package me.obrador.tools.markroid.brush

import me.obrador.tools.markroid.util.AppExecutors

internal class PollTask(val host: BrushSprite): Runnable {
    override fun run() {
        BrushSprite.getTraces(host)?.let {
            BrushSprite.buildStrokes(host, it)
        }
        AppExecutors.post(RefreshTask(this))
    }
}

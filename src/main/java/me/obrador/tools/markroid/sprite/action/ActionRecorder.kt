/*
 * Stores each action pushed for one sprite in two lists of reversed order, so the whole history
 * can be run against a scene from either end.
 */
package me.obrador.tools.markroid.sprite.action

import java.util.LinkedList
import me.obrador.tools.markroid.sprite.Scene
import me.obrador.tools.markroid.sprite.Sprite
import me.obrador.tools.markroid.util.Logger

class ActionRecorder(private val sprite: Sprite) {
    companion object {
        private val tag = ActionRecorder::class.java.simpleName
    }

    /**
     * Sequence: newer -> older
     */
    private val newestFirst = LinkedList<SpriteAction<*>>()

    /**
     * Sequence: older -> newer
     */
    private val oldestFirst = LinkedList<SpriteAction<*>>()

    fun push(action: SpriteAction<*>) {
        Logger.debug(tag, "push action = $action")
        // Inserting at index 0 keeps newestFirst the exact reverse of oldestFirst; only push
        // changes either list.
        newestFirst.add(0, action)
        oldestFirst.add(action)
    }

    fun undoAll(scene: Scene) {
        // Calls execute on each action, newest first; pushing A then B runs B then A.
        newestFirst.forEach { action -> action.execute(scene, sprite) }
    }

    fun redoAll(scene: Scene) {
        // Calls revert on each action, oldest first.
        oldestFirst.forEach { action -> action.revert(scene, sprite) }
    }
}

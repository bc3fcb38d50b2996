package me.obrador.tools.markroid.sprite.action

import me.obrador.tools.markroid.sprite.Scene
import me.obrador.tools.markroid.sprite.Sprite

/**
 * Implementations must make revert restore whatever execute changed for the same scene and sprite.
 */
interface SpriteAction<T> {
    /**
     * Execute this action.
     * Used for going forward.
     */
    fun execute(scene: Scene, sprite: Sprite)

    /**
     * Cancel the previous action by reverting to the state before.
     * Used for going backward.
     */
    fun revert(scene: Scene, sprite: Sprite)
}

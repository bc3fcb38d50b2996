/*
 * Undoable action that removes the sprite from the scene on execute and adds it back on revert; it
 * carries no value.
 */
package me.obrador.tools.markroid.sprite.action.impl

import me.obrador.tools.markroid.sprite.Scene
import me.obrador.tools.markroid.sprite.Sprite
import me.obrador.tools.markroid.sprite.action.SpriteAction

/**
 * The action that a sprite detach from a scene.
 */
class DetachSpriteAction : SpriteAction<Void> {
    override fun execute(scene: Scene, sprite: Sprite) {
        scene.removeSprite(sprite)
    }

    override fun revert(scene: Scene, sprite: Sprite) {
        scene.addSprite(sprite)
    }
}

/*
 * Undoable action that adds the sprite to the scene on execute and removes it again on revert; it
 * carries no value.
 */
package me.obrador.tools.markroid.sprite.action.impl

import me.obrador.tools.markroid.sprite.Scene
import me.obrador.tools.markroid.sprite.Sprite
import me.obrador.tools.markroid.sprite.action.SpriteAction

/**
 * The action that a sprite attach to a scene.
 */
class AttachSpriteAction : SpriteAction<Void> {

    override fun execute(scene: Scene, sprite: Sprite) {
        scene.addSprite(sprite)
    }

    override fun revert(scene: Scene, sprite: Sprite) {
        scene.removeSprite(sprite)
    }
}

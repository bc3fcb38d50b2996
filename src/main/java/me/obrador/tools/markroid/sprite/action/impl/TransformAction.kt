/*
 * Moves a bounded sprite to the recorded x and y and applies rotate with the recorded angle;
 * revert restores the pose saved before.
 */
package me.obrador.tools.markroid.sprite.action.impl

import me.obrador.tools.markroid.sprite.BoundedSprite
import me.obrador.tools.markroid.sprite.MoveRecorder
import me.obrador.tools.markroid.sprite.Scene
import me.obrador.tools.markroid.sprite.Sprite
import me.obrador.tools.markroid.sprite.action.BaseSpriteAction

/**
 * The action that a sprite is transformed.
 */
class TransformAction(info: MoveRecorder) : BaseSpriteAction<MoveRecorder>(info) {

    private var snapshot: MoveRecorder? = null

    override fun execute(scene: Scene, sprite: Sprite) {
        if (sprite is BoundedSprite) {
            // The pose is saved before moving, so revert undoes only the latest execute; sprites
            // that are not BoundedSprite are left untouched.
            snapshot = MoveRecorder.capture(sprite)
            with(sprite) {
                moveTo(value.x, value.y)
                rotate(value.angle)
            }
        }
    }

    override fun revert(scene: Scene, sprite: Sprite) {
        if (sprite is BoundedSprite) {
            // With no earlier execute on a bounded sprite the snapshot is null, so revert does
            // nothing.
            snapshot?.let {
                with(sprite) {
                    moveTo(it.x, it.y)
                    rotate(it.angle)
                }
            }
        }
    }
}

package me.obrador.tools.markroid.sprite

/**
 * A sprite's pose (screen pivot and rotation) taken at one moment.
 */
class MoveRecorder(val x: Float, val y: Float, val angle: Float) {

    companion object {

        /**
         * Null unless the sprite is a BoundedSprite.
         */
        fun start(sprite: Sprite?): MoveRecorder? = (sprite as? BoundedSprite)?.let { capture(it) }

        fun capture(sprite: BoundedSprite): MoveRecorder =
                MoveRecorder(sprite.originPoint.x, sprite.originPoint.y, sprite.rotation)
    }

    fun hasMoved(sprite: Sprite?): Boolean {
        if (sprite !is BoundedSprite) return false
        return sprite.originPoint.x != x || sprite.originPoint.y != y || sprite.rotation != angle
    }
}

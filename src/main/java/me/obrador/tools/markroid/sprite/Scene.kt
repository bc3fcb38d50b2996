package me.obrador.tools.markroid.sprite

import android.graphics.Canvas
import me.obrador.tools.markroid.sprite.action.ActionRecorder

/**
 * The list of sprites, their pick and their history.
 */
interface Scene {

    fun refresh()

    /**
     * Index 1 is the base image, which is fitted to the scene.
     */
    fun addSprite(sprite: Sprite, index: Int = -1)

    fun removeSprite(sprite: Sprite)

    fun swapSprites(first: Int, second: Int)

    fun pickSprite(sprite: Sprite?)

    fun findSpriteByCanvas(canvas: Canvas): Sprite?

    fun <S : Sprite> findSprite(spriteClass: Class<S>): S?

    /**
     * Only pushes the recorder onto the history.
     */
    fun record(op: ActionRecorder)
}

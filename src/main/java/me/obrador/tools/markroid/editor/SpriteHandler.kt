package me.obrador.tools.markroid.editor

import me.obrador.tools.markroid.core.Editor.EditorCenter
import me.obrador.tools.markroid.sprite.Sprite

/**
 * tool data util(handle the logic of sprite creation)
 *
 * @see SpriteHandlerBase
 */
interface SpriteHandler {

    /**
     * update the touch bounds
     *
     * @param touchInfo user touch data
     * @param source source data for the sprite
     */
    fun updateBounds(touchInfo: TouchState, source: SpriteData)

    /**
     * create a new sprite
     */
    fun createSprite(center: EditorCenter, source: SpriteData, touchInfo: TouchState): Sprite?

    /**
     * update existed sprite
     */
    fun updateSprite(sprite: Sprite?, source: SpriteData, touchInfo: TouchState)

    /**
     * do some post process when the sprite is finished
     */
    fun finishSprite(sprite: Sprite?, source: SpriteData, touchInfo: TouchState)
}

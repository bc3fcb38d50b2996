package me.obrador.tools.markroid.editor

import me.obrador.tools.markroid.core.Editor.EditorCenter
import me.obrador.tools.markroid.sprite.BaseSprite
import me.obrador.tools.markroid.sprite.Sprite

abstract class SpriteHandlerBase<T: SpriteData, S: Sprite>: SpriteHandler {

    /**
     * unique id generator for new sprite(stands for the index of the new sprite)
     */
    private var idCounter = 1

    override fun createSprite(center: EditorCenter, source: SpriteData, touchInfo: TouchState): Sprite? {
        // The cast relies on HandlerRegistry mapping each SpriteData class to the handler built
        // for it; a mismatched registration throws ClassCastException here.
        @Suppress("UNCHECKED_CAST")
        val sprite = buildSprite(center, source as T, touchInfo)
        // idCounter starts at 1 and grows by one per sprite this handler creates, so each handler
        // instance numbers its own sprites independently.
        sprite.name = generateId(idCounter++)
        return sprite
    }

    /**
     * The rectangle always spans from the touch-down point to the current point, whichever
     * direction the finger moves, so left <= right and top <= bottom.
     */
    override fun updateBounds(touchInfo: TouchState, source: SpriteData) {
        val width = Math.abs(touchInfo.curX - touchInfo.downX)
        // With a fixed ratio, height follows width instead of the vertical drag: width 100 and
        // ratio 0.5 give height 50, extended up or down from downY depending on drag direction.
        val height = if (source.ratio != Float.MIN_VALUE) {
            width * source.ratio
        } else {
            Math.abs(touchInfo.curY - touchInfo.downY)
        }
        with(touchInfo.bounds) {
            if (touchInfo.curX < touchInfo.downX) {
                if (touchInfo.curY < touchInfo.downY) {
                    left = touchInfo.curX
                    top = touchInfo.downY - height
                    right = touchInfo.downX
                    bottom = touchInfo.downY
                } else {
                    left = touchInfo.curX
                    top = touchInfo.downY
                    right = touchInfo.downX
                    bottom = touchInfo.downY + height
                }
            } else {
                if (touchInfo.curY < touchInfo.downY) {
                    left = touchInfo.downX
                    top = touchInfo.downY - height
                    right = touchInfo.curX
                    bottom = touchInfo.downY
                } else {
                    left = touchInfo.downX
                    top = touchInfo.downY
                    right = touchInfo.curX
                    bottom = touchInfo.downY + height
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun updateSprite(sprite: Sprite?, source: SpriteData, touchInfo: TouchState) {
        // Skips updates while the bounds are empty or inverted, so subclasses never see a
        // zero-size area.
        if (touchInfo.bounds.width() <= 0 || touchInfo.bounds.height() <= 0) {
            return
        }
        // A null sprite is ignored; the handler may decline to create one.
        sprite?.let { onSpriteChanged(it as S, source as T, touchInfo) }
    }

    //do some post process when the sprite is finished
    @Suppress("UNCHECKED_CAST")
    override fun finishSprite(sprite: Sprite?, source: SpriteData, touchInfo: TouchState) {
        // Runs even if the sprite never received a change callback, so onSpriteFinished must
        // tolerate the bounds from creation only.
        sprite?.let{ onSpriteFinished(it as S, source as T, touchInfo) }
    }

    /**
     * generate a unique id for the sprite
     *
     * @param id index of the sprite
     *
     * @return unique id for the sprite
     */
    abstract fun generateId(id: Int): String

    /**
     * build the sprite
     *
     * @param source source data for the sprite
     * @param touchInfo user touch data
     *
     * @return the sprite after created
     */
    abstract fun buildSprite(center: EditorCenter, source: T, touchInfo: TouchState): BaseSprite

    /**
     * update the sprite
     *
     * @param sprite sprite to update
     * @param touchInfo user touch data
     */
    open fun onSpriteChanged(sprite: S, source: T, touchInfo: TouchState) {}

    /**
     * do some post process when the sprite is finished
     *
     * @param sprite sprite to finish
     */
    open fun onSpriteFinished(sprite: S, source: T, touchInfo: TouchState) {}
}

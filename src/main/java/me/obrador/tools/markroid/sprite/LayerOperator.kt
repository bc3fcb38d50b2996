package me.obrador.tools.markroid.sprite

/**
 * Shows a scene's sprites as layers (the layer panel).
 */
interface LayerOperator {

    fun setScene(scene: Scene)

    fun clearScene(scene: Scene)

    fun setSprites(sprites: List<Sprite>)

    fun clearSprites()
}

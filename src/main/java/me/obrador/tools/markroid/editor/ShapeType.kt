package me.obrador.tools.markroid.editor

/**
 * sprite shape type
 */
enum class ShapeType {
    /**
     * Order matters: SpriteData stores ordinals in parcels.
     */
    Round, Rect
}

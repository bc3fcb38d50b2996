package me.obrador.tools.markroid.editor

/**
 * sprite line style
 */
enum class LineStyle {
    /**
     * Declaration order sets the ordinals; keep it stable.
     */
    Solid, Dashed
}

package me.obrador.tools.markroid.editor

/**
 * mode of the pen
 */
enum class PenMode {
    /**
     * Normal is the first constant; its ordinal is 0.
     */
    Normal,
    Pen
}

/*
 * Single-method contract for painting onto an Android Canvas.
 */
package me.obrador.tools.markroid.sprite

import android.graphics.Canvas

interface Drawer {

    fun draw(canvas: Canvas)

}

/*
 * Defaults for a new magnifier: a red round frame, a 4 dp stroke, and a zoom factor of 2 held in
 * scale.
 */
package me.obrador.tools.markroid.magnifier

import android.graphics.Color
import android.os.Parcelable
import me.obrador.tools.markroid.bitmap.dpToPx
import me.obrador.tools.markroid.editor.ShapeType
import me.obrador.tools.markroid.editor.SpriteData

class MagnifierStyle : SpriteData(shape = ShapeType.Round), Parcelable {
    var color = Color.RED
    var width: Float = dpToPx(4).toFloat()
    var scale: Float = 2f
}

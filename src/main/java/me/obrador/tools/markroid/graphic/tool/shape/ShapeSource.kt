/*
 * Holds the fill colour, stroke colour and stroke width that a shape sprite draws with, on top of
 * SpriteData. It writes them to a Parcel after the superclass fields, so the parcel constructor
 * can read them back in the same order.
 */
package me.obrador.tools.markroid.graphic.tool.shape

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable

import me.obrador.tools.markroid.bitmap.dpToPx
import me.obrador.tools.markroid.editor.SpriteData

class ShapeSource() : SpriteData(), Parcelable {

    private var fillColor = Color.RED
    private var strokeColor = Color.WHITE
    /**
     * Stored in pixels; ShapeSprite divides it by its scale when drawing.
     */
    private var strokeWidth = dpToPx(4).toFloat()

    /**
     * Reads must stay in the exact order of writeToParcel: superclass data, fill, stroke colour,
     * stroke width.
     */
    constructor(parcel: Parcel): this() {
        readSpriteData(parcel)
        fillColor = parcel.readInt()
        strokeColor = parcel.readInt()
        strokeWidth = parcel.readFloat()
    }

    companion object {

        /**
         * JvmField exposes CREATOR as a static field, which Android requires in order to rebuild
         * the object from a parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ShapeSource> = ShapeSourceCreator()
    }

    fun getStrokeColor() = strokeColor

    fun setStrokeWidth(strokeWidth: Float) {
        this.strokeWidth = strokeWidth
    }

    fun getStrokeWidth() = strokeWidth

    fun setStrokeColor(strokeColor: Int) {
        this.strokeColor = strokeColor
    }

    fun setFillColor(fillColor: Int) {
        this.fillColor = fillColor
    }

    fun getFillColor() = fillColor

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Superclass fields come first; the parcel constructor reads them back first too.
        super.writeToParcel(parcel, flags)
        parcel.writeInt(fillColor)
        parcel.writeInt(strokeColor)
        parcel.writeFloat(strokeWidth)
    }

    override fun describeContents(): Int = 0
}

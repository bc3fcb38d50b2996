/*
 * Holds a text box's style on top of SpriteData: its text colour, text size in px and background
 * colour. It writes them to a Parcel after the superclass fields, and the parcel constructor reads
 * them back in that order.
 */
package me.obrador.tools.markroid.graphic.tool.text

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable

import me.obrador.tools.markroid.bitmap.dpToPx
import me.obrador.tools.markroid.editor.SpriteData

/**
 * isFilled is passed as true here, unlike the pixel and shape sources, which use the default.
 */
class TextSource() : SpriteData(isFilled = true), Parcelable {

    private var textColor = Color.BLACK
    /**
     * The default size is 16 dp, stored in px.
     */
    private var textSize = dpToPx(16)
    private var backgroundColor = Color.WHITE

    /**
     * Reads follow writeToParcel order: the superclass fields, then text colour, size, background.
     */
    constructor(parcel: Parcel): this() {
        readSpriteData(parcel)
        textColor = parcel.readInt()
        textSize = parcel.readInt()
        backgroundColor = parcel.readInt()
    }

    fun setBackgroundColor(color: Int) {
        backgroundColor = color
    }

    fun setTextColor(color: Int) {
        textColor = color
    }

    fun setTextSize(size: Int) {
        textSize = size
    }

    fun getBackgroundColor(): Int = backgroundColor

    fun getTextColor(): Int = textColor

    fun getTextSize(): Int = textSize

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeInt(textColor)
        parcel.writeInt(textSize)
        parcel.writeInt(backgroundColor)
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android uses to
     * recreate it from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<TextSource> {

        override fun createFromParcel(parcel: Parcel): TextSource = TextSource(parcel)

        override fun newArray(size: Int): Array<TextSource?> = arrayOfNulls(size)
    }
}

/*
 * Holds an arrow's colour, stroke width and line fill mode on top of the shared sprite data, and
 * carries them through a Parcel. The Parcel constructor must read the fields in exactly the order
 * writeToParcel writes them: sprite data, colour, width, then fill mode.
 */
package me.obrador.tools.markroid.arrow

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import me.obrador.tools.markroid.bitmap.dpToPx
import me.obrador.tools.markroid.editor.LineStyle
import me.obrador.tools.markroid.editor.SpriteData

class ArrowStyle() : SpriteData(), Parcelable {

    var color: Int = Color.BLACK
    var width: Float = dpToPx(4).toFloat()
    /**
     * The fill mode travels as an enum ordinal, so reordering LineStyle constants changes how
     * parcelled values decode.
     */
    private var fillMode: LineStyle = LineStyle.Solid

    constructor(parcel: Parcel) : this() {
        readSpriteData(parcel)
        color = parcel.readInt()
        width = parcel.readFloat()
        fillMode = LineStyle.values()[parcel.readInt()]
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeInt(color)
        parcel.writeFloat(width)
        parcel.writeInt(fillMode.ordinal)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ArrowStyle> {
        override fun createFromParcel(parcel: Parcel): ArrowStyle {
            return ArrowStyle(parcel)
        }

        override fun newArray(size: Int): Array<ArrowStyle?> {
            return arrayOfNulls(size)
        }
    }

}

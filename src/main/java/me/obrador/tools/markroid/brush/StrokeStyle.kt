package me.obrador.tools.markroid.brush

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import me.obrador.tools.markroid.bitmap.dpToPx
import me.obrador.tools.markroid.editor.PenMode
import me.obrador.tools.markroid.editor.SpriteData

class StrokeStyle(): SpriteData(), Parcelable {
    /**
     * The default colour is opaque black in ARGB.
     */
    var color = Color.BLACK
    var width: Float = dpToPx(4).toFloat()
    var mode: PenMode = PenMode.Normal

    /**
     * The fields must be read in the same order they are written, after the superclass data, and
     * the mode is stored as its ordinal.
     */
    constructor(parcel: Parcel) : this() {
        readSpriteData(parcel)
        color = parcel.readInt()
        width = parcel.readFloat()
        // Reordering PenMode would change the meaning of parcels already written.
        mode = PenMode.values()[parcel.readInt()]
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The superclass data is written first, and the parcel constructor reads it back first.
        super.writeToParcel(parcel, flags)
        parcel.writeInt(color)
        parcel.writeFloat(width)
        parcel.writeInt(mode.ordinal)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StrokeStyle> {
        override fun createFromParcel(parcel: Parcel): StrokeStyle {
            return StrokeStyle(parcel)
        }

        override fun newArray(size: Int): Array<StrokeStyle?> {
            return arrayOfNulls(size)
        }
    }
}

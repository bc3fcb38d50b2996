/*
 * Parcelable sprite data for the pixel tool that adds no fields of its own, so its parcel holds
 * exactly what SpriteData writes and reads back.
 */
package me.obrador.tools.markroid.graphic.tool.pixel

import android.os.Parcel
import android.os.Parcelable

import me.obrador.tools.markroid.editor.SpriteData

class PixelSource() : SpriteData(), Parcelable {


    /**
     * Reads back only the SpriteData fields, matching writeToParcel, which adds nothing after them.
     */
    constructor(parcel: Parcel): this() {
        readSpriteData(parcel)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * to rebuild it from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<PixelSource> {

        override fun createFromParcel(parcel: Parcel): PixelSource = PixelSource(parcel)

        override fun newArray(size: Int): Array<PixelSource?> = arrayOfNulls(size)
    }
}

/*
 * Wraps an optional bitmap as sprite data and makes it Parcelable; only the bitmap is written, so
 * the ratio passed to SpriteData is recomputed from it when unparcelled.
 */
package me.obrador.tools.markroid.board.tool.emoji

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import me.obrador.tools.markroid.bitmap.aspectRatio
import me.obrador.tools.markroid.editor.SpriteData

class EmojiSource(val bitmap: Bitmap?) : SpriteData(
    ratio = aspectRatio(bitmap)
), Parcelable {

    /**
     * Must read exactly what writeToParcel writes: the single bitmap.
     */
    constructor(parcel: Parcel) : this(parcel.readParcelable(Bitmap::class.java.classLoader))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(bitmap, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EmojiSource> {

        override fun createFromParcel(parcel: Parcel): EmojiSource = EmojiSource(parcel)

        override fun newArray(size: Int): Array<EmojiSource?> = arrayOfNulls(size)
    }
}

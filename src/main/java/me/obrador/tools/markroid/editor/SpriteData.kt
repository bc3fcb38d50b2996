package me.obrador.tools.markroid.editor

import android.os.Parcel
import android.os.Parcelable

/**
 * data for sprite creation
 *
 * @property ratio ratio(height/width) of the bounds area (any ratio if it is the default value)
 * @property shape a RECT or ROUND pattern of the sprite(a shape for example)
 * @property text text of a text-sprite
 *
 * @see SpriteHandler#createSprite
 */
open class SpriteData(
        val ratio: Float = Float.MIN_VALUE,
        var shape: ShapeType = ShapeType.Rect,
        val isFilled: Boolean = false,
        var text: String? = null
): Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other corrupts every parcel.
     */
    constructor(source: Parcel): this(
            source.readFloat(),
            ShapeType.values()[source.readInt()],
            source.readInt() == 1,
            source.readString()
    )

    /**
     * Reads back what writeToParcel writes here, for a subclass's parcel constructor; ratio and
     * isFilled are fixed by the subclass's own constructor, so only shape and text are kept.
     */
    protected fun readSpriteData(source: Parcel) {
        source.readFloat()
        shape = ShapeType.values()[source.readInt()]
        source.readInt()
        text = source.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeFloat(ratio)
        // Stored as an ordinal, so reordering ShapeType changes the meaning of already-written
        // parcels.
        dest.writeInt(shape.ordinal)
        dest.writeInt(if(isFilled) 1 else 0)
        dest.writeString(text)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Always recreates the base SpriteData, so subclass type and extra fields are lost when passed
     * through a parcel.
     */
    companion object CREATOR: Parcelable.Creator<SpriteData> {
        override fun createFromParcel(source: Parcel): SpriteData = SpriteData(source)

        override fun newArray(size: Int): Array<SpriteData?> = arrayOfNulls(size)
    }
}

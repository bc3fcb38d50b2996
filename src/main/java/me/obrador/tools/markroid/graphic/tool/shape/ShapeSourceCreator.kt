/*
 * Rebuilds ShapeSource objects from a Parcel through their parcel constructor, and makes typed
 * arrays for them.
 */
package me.obrador.tools.markroid.graphic.tool.shape

import android.os.Parcel
import android.os.Parcelable

class ShapeSourceCreator : Parcelable.Creator<ShapeSource> {
    override fun createFromParcel(source: Parcel): ShapeSource {
        return ShapeSource(source)
    }

    override fun newArray(size: Int): Array<ShapeSource?> {
        return arrayOfNulls(size)
    }
}

package media.picker.core.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Stand-in for the picker library's media item (not served by any registry): one image on the
 * device, by its absolute path; parcelled into the picker's result.
 */
class MediaItem(val path: String) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(path)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MediaItem> {
            override fun createFromParcel(source: Parcel): MediaItem = MediaItem(source.readString() ?: "")
            override fun newArray(size: Int): Array<MediaItem?> = arrayOfNulls(size)
        }
    }
}

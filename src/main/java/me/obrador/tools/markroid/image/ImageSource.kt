package me.obrador.tools.markroid.image

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import me.obrador.tools.markroid.util.BitmapLoader

/**
 * ImageSource record the file path or the uri which the image holds.
 */
class ImageSource(imagePath : String? = null, imageUri : Uri? = null) : Parcelable {

    private val path : String? = imagePath

    private val uri : Uri? = imageUri

    /**
     * Load the image according to the given [width] and [height].
     *
     * @return image bitmap or null if the image path/uri are empty.
     */
    fun loadBitmap(context: Context, width : Int, height : Int) : Bitmap? {
        // A non-empty path takes priority over the uri; an empty path falls through to the uri.
        if (!TextUtils.isEmpty(path)) {
            //Load the image from the path
            return BitmapLoader.decodeSampledFile(path!!, width, height)
        } else {
            uri?.apply {
                //Load the image from the uri
                return BitmapLoader.decodeSampledUri(context, this, width, height)
            }
        }
        // Reached only when the path is empty and the uri is null.
        return null
    }

    /**
     * Reads the fields in the order writeToParcel writes them: path first, then uri.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readParcelable<Uri>(Uri::class.java.classLoader))

    /**
     * Field order here must match the parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeParcelable(uri, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ImageSource> {
        override fun createFromParcel(parcel: Parcel): ImageSource {
            return ImageSource(parcel)
        }

        override fun newArray(size: Int): Array<ImageSource?> {
            return arrayOfNulls(size)
        }
    }

}

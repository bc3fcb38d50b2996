package media.picker.core.data.model

/**
 * Stand-in for the picker library's album (not served by any registry): a MediaStore bucket, or
 * all images when bucketId is empty; images holds the cover (the newest image) first.
 */
class Album(
    var count: Int,
    var isSelected: Boolean,
    val bucketId: String,
    val bucketName: String?,
    val images: List<MediaItem>
) {
    fun hasImages(): Boolean = images.isNotEmpty()
}

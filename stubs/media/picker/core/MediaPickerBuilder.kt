package media.picker.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import media.picker.core.data.PickerManager
import media.picker.core.data.config.PickerConfig
import media.picker.core.data.model.MediaItem

/**
 * Stand-in for the picker library's entry builder (not served by any registry): sets the pick
 * mode, starts the picker activity for a result and reads the picked items back from it.
 */
class MediaPickerBuilder private constructor(private val config: PickerConfig) {
    private var intent: Intent? = null

    fun withIntent(context: Context, cls: Class<*>): MediaPickerBuilder {
        intent = Intent(context, cls)
        return this
    }

    fun start(activity: Activity, requestCode: Int) {
        PickerManager.getInstance().config = config
        intent?.let { activity.startActivityForResult(it, requestCode) }
    }

    companion object {
        const val EXTRA_RESULT = "media.picker.core.extra.RESULT"

        @JvmStatic
        fun of(mode: PickerConfig.Mode): MediaPickerBuilder {
            val config = PickerConfig(mode)
            PickerManager.getInstance().config = config
            return MediaPickerBuilder(config)
        }

        @JvmStatic
        fun getResult(data: Intent?): List<MediaItem> {
            return data?.getParcelableArrayListExtra<MediaItem>(EXTRA_RESULT) ?: emptyList()
        }
    }
}

package media.picker.core.data

import media.picker.core.data.config.PickerConfig

/**
 * Stand-in for the picker library's manager (not served by any registry): holds the configuration
 * of the current pick, set by MediaPickerBuilder.
 */
class PickerManager private constructor() {
    var config = PickerConfig(PickerConfig.Mode.SINGLE_IMG)

    companion object {
        private val INSTANCE = PickerManager()

        @JvmStatic
        fun getInstance(): PickerManager = INSTANCE
    }
}

package media.picker.core.data.config

/**
 * Stand-in for the picker library's configuration (not served by any registry): the pick mode;
 * no mode offers a camera cell.
 */
class PickerConfig(val mode: Mode) {
    enum class Mode { SINGLE_IMG }

    fun needCamera(): Boolean = false
}

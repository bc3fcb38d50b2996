package me.obrador.tools.markroid.util

import android.os.SystemClock
import me.obrador.tools.markroid.unlock.UnlockState

/**
 * uptimeMillis excludes deep sleep and restarts from zero at boot.
 */
object ProManager {

    // uptimeMillis never exceeds Long.MAX_VALUE, so this always returns false
    fun isUptimeOverflowed(): Boolean {
        return SystemClock.uptimeMillis() > Long.MAX_VALUE
    }

    /**
     * The unlock state, for the log.
     */
    fun status(): String {
        return if (UnlockState.isUnlocked()) "unlocked" else "locked"
    }
}

/*
 * Stand-in for Fabric (io.fabric.sdk.android), which can't be had: it keeps the kits it is started
 * with, and sends nothing anywhere.
 */
package io.fabric.sdk.android

import android.content.Context

class Fabric private constructor() {

    companion object {
        @Volatile
        internal var kits: List<Any> = emptyList()

        @JvmStatic
        fun with(context: Context, vararg kits: Any): Fabric {
            this.kits = kits.toList()
            return Fabric()
        }
    }
}

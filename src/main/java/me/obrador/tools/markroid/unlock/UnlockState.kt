package me.obrador.tools.markroid.unlock

/**
 * The advanced (paid) features' state. Nothing in the app buys or verifies a purchase, so it stays
 * locked.
 */
object UnlockState {

    fun isUnlocked(): Boolean {
        return false
    }
}

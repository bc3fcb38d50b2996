/*
 * Builds an explicit intent that starts MainActivity from the given context.
 */
package me.obrador.tools.markroid.view

import android.content.Context
import android.content.Intent

/**
 * @Purpose debug page intent
 */
fun debugIntent(context: Context): Intent {
    return Intent(context, MainActivity::class.java)
}

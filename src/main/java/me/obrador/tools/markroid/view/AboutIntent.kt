/*
 * Builds an explicit intent that opens AboutActivity from the given context.
 */
package me.obrador.tools.markroid.view

import android.content.Context
import android.content.Intent

/**
 * @Purpose 关于页面Intent
 */
fun aboutIntent(context: Context): Intent {
    return Intent(context, AboutActivity::class.java)
}

/*
 * Routes the launch: the first launch goes to MainActivity through debugIntent and later ones go
 * to a new editor, and the splash finishes either way.
 */
package me.obrador.tools.markroid.view

import android.os.Bundle
import me.obrador.tools.markroid.FirstLaunchChecker
import me.obrador.tools.markroid.base.BaseActivity
import me.obrador.tools.markroid.view.editor.editorNewIntent

class SplashActivity : BaseActivity() {

    private fun openDebugScreen() {
        startActivity(debugIntent(this))
        // Finishing keeps the splash out of the back stack.
        finish()
    }

    private fun openEditorScreen() {
        startActivity(editorNewIntent())
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (FirstLaunchChecker.isFirstLaunch()) {
            openDebugScreen()
        } else {
            openEditorScreen()
        }
    }

}

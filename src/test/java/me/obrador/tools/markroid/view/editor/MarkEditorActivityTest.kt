/*
 * Tests MarkEditorActivity end to end under Robolectric. The helpers build the editor from an
 * intent, find the EditorView inside the scene container and its EmojiSprite image, and pump the
 * main looper until asynchronous loading finishes. The tests cover opening an image from a file or
 * a content URI, new-image mode (screenshot detection or the picker), the confirmation dialogs,
 * undo and redo, sharing and saving, and how the text input follows the keyboard height.
 */
package me.obrador.tools.markroid.view.editor

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import me.obrador.tools.markroid.R
import me.obrador.tools.markroid.board.tool.emoji.EmojiSprite
import me.obrador.tools.markroid.sprite.EditorView
import me.obrador.tools.markroid.util.keyboard.KeyboardHeightProvider
import me.obrador.tools.markroid.view.ShareDialogFragment
import me.obrador.tools.picker.MediaPicker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MarkEditorActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Writes an empty PNG that is always 20 px tall, so tests tell images apart by width. The
     * modification time is set so screenshot detection can order the files by it. Any missing
     * parent folders are created first.
     */
    private fun png(file: File, width: Int, modified: Long = 0): File {
        file.parentFile!!.mkdirs()
        file.outputStream().use { Bitmap.createBitmap(width, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        file.setLastModified(modified)
        return file
    }

    /**
     * setup() runs the full create, start and resume sequence, so loading kicks off as soon as
     * this returns.
     */
    private fun editor(intent: Intent) = Robolectric.buildActivity(MarkEditorActivity::class.java, intent).setup().get()

    /**
     * The EditorView is added at runtime as the container's first child; the cast fails if it is
     * missing.
     */
    private fun scene(a: Activity) = a.findViewById<FrameLayout>(R.id.app_fl_scene_container).getChildAt(0) as EditorView

    /**
     * Null until the asynchronously loaded image has been added to the scene as a sprite.
     */
    private fun image(a: Activity) = scene(a).findSprite(EmojiSprite::class.java)

    /**
     * Opens a 40 px wide file in the editor and waits until it is on the scene. Most interaction
     * tests start from this state.
     */
    private fun loaded(): MarkEditorActivity {
        val a = editor(app.editorIntent(png(File(app.cacheDir, "in.png"), 40).absolutePath))
        idleUntil { image(a) != null }
        return a
    }

    /**
     * Consumes the next started intent and yields its class name, or null when nothing was
     * started.
     */
    private fun started(a: Activity) = shadowOf(a).nextStartedActivity?.component?.className

    /** Runs the main looper until [done]; the editor's work comes back there from the global queue thread. */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            // Fails the test after 10 seconds; otherwise each pass sleeps so the background thread
            // can post, then runs what reached the main looper.
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Idling after the click runs whatever the positive button posted to the main thread before
     * the caller asserts.
     */
    private fun clickYes() {
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun uriIntentOpensTheImageAndClosesEveryStreamItRead() {
        val bytes = ByteArrayOutputStream().also { Bitmap.createBitmap(24, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        // One entry per stream the resolver opens, false until that stream is closed. The supplier
        // runs once per open call, and each stream captures its own index.
        val closed = ArrayList<Boolean>()
        val uri = Uri.parse("content://docs/image/1")
        shadowOf(app.contentResolver).registerInputStreamSupplier(uri) {
            val index = closed.size
            closed.add(false)
            object : ByteArrayInputStream(bytes) { override fun close() { closed[index] = true } }
        }
        val a = editor(app.editorIntent(uri))
        idleUntil { image(a) != null }
        assertEquals(24, image(a)!!.bitmap!!.width)
        // The editor may open the URI more than once (for bounds and then pixels, say), but at
        // least one stream must be opened and every one must be closed.
        assertTrue(closed.isNotEmpty() && closed.all { it })
    }

    @Test
    fun newImageModeOpensTheNewestScreenshotWithToast() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Four older screenshots 10 px wide, modified at 1,000,000 to 4,000,000 ms, and one 30 px
        // wide at 9,000,000 ms. Only picking the newest by modification time gives width 30.
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots")
        for (i in 1..4) png(File(dir, "old$i.png"), 10, 1_000_000L * i)
        png(File(dir, "newest.png"), 30, 9_000_000L)

        val a = editor(app.editorNewIntent())

        idleUntil { image(a) != null }
        assertEquals(30, image(a)!!.bitmap!!.width)
        // The name is set by the editor rather than taken from the file name "newest.png".
        assertEquals("Image-1", image(a)!!.name)
        assertEquals(app.getString(R.string.app_editor_detect_screenshot_toast), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun newImageModeWithoutScreenshotOpensPickerAndEmptySceneHasNothingToShare() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val a = editor(app.editorNewIntent())
        // With no screenshot found, new-image mode launches the picker straight away.
        assertEquals(MediaPicker::class.java.name, started(a))

        // Share on a scene with no image only toasts; no share sheet is shown.
        a.onOptionsItemSelected(RoboMenuItem(R.id.app_action_share))
        assertEquals(app.getString(R.string.app_editor_export_empty_toast), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun newImageModeWithDetectionOffAsksNoPermissionAndOpensPicker() {
        // commit() writes synchronously, so the editor created next reads detection as off.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putBoolean(app.getString(R.string.app_pref_detect_screenshot_key), false).commit()
        val a = editor(app.editorNewIntent())
        // With detection off, the editor requests no storage permission before going to the
        // picker.
        assertNull(shadowOf(a).lastRequestedPermission)
        assertEquals(MediaPicker::class.java.name, started(a))
    }

    @Test
    fun menuNewUndoRedoAndBackAskBeforeLosingWork() {
        val a = loaded()

        // Asking for a new image over loaded work first shows a confirmation; the picker opens
        // only after Yes.
        a.onOptionsItemSelected(RoboMenuItem(R.id.app_action_new))
        assertEquals(app.getString(R.string.app_editor_new_image_alert), latestDialog().findViewById<TextView>(android.R.id.message)!!.text)
        clickYes()
        assertEquals(MediaPicker::class.java.name, started(a))

        // the close handle removes the image undoably
        image(a)!!.onClose()
        assertTrue(scene(a).hasNoSprites())
        // Undo puts the removed image back, and redo removes it again, so closing a sprite is on
        // the undo stack.
        a.onOptionsItemSelected(RoboMenuItem(R.id.app_action_undo))
        assertFalse(scene(a).hasNoSprites())
        a.onOptionsItemSelected(RoboMenuItem(R.id.app_action_redo))
        assertTrue(scene(a).hasNoSprites())

        // Back with work on the scene shows the quit confirmation instead of finishing; only Yes
        // finishes.
        a.onBackPressed()
        assertEquals(app.getString(R.string.app_editor_quit_alert), latestDialog().findViewById<TextView>(android.R.id.message)!!.text)
        assertFalse(a.isFinishing)
        clickYes()
        assertTrue(a.isFinishing)
    }

    @Test
    fun shareOpensSheetThatSendsTheFileAndSavesItToPictures() {
        val a = loaded()
        a.onOptionsItemSelected(RoboMenuItem(R.id.app_action_share))
        // The sheet is shown through the fragment manager, so it appears only after the main
        // looper runs.
        idleUntil { a.supportFragmentManager.findFragmentByTag("share") != null }
        val sheet = (a.supportFragmentManager.findFragmentByTag("share") as ShareDialogFragment).requireDialog()
        // No other dialog, such as a progress dialog, may still be showing alongside the sheet.
        assertFalse(ShadowDialog.getShownDialogs().any { it !== sheet && it.isShowing })

        sheet.findViewById<View>(R.id.app_tv_export_share)!!.performClick()
        val chooser = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The shared file goes out through a FileProvider URI under the app's own authority, not
        // as a raw file path.
        assertEquals("me.obrador.tools.markroid.fileprovider", uri.authority)

        sheet.findViewById<View>(R.id.app_tv_export_save_local)!!.performClick()
        // Saving runs off the main thread and reports its path in a toast starting "Saved to ".
        idleUntil { ShadowToast.getTextOfLatestToast()?.startsWith("Saved to ") == true }
        // The path in the toast is the saved file, expected in a "mark" folder under Pictures and
        // not empty.
        val saved = File(ShadowToast.getTextOfLatestToast().removePrefix("Saved to "))
        assertEquals(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "mark"), saved.parentFile)
        assertTrue(saved.length() > 0)
    }

    @Test
    fun textInputFollowsTheKeyboardHeight() {
        // create() only, with a plain intent carrying no image or mode, so no loading or picker
        // gets in the way.
        val a = Robolectric.buildActivity(MarkEditorActivity::class.java, Intent(app, MarkEditorActivity::class.java)).create().get()
        // The keyboard watcher is a private field read through reflection, so renaming it breaks
        // this test.
        val watcher = MarkEditorActivity::class.java.getDeclaredField("keyboardWatcher").apply { isAccessible = true }
        val popup = (watcher.get(a) as KeyboardHeightProvider).contentView
        val input = a.findViewById<View>(R.id.app_ll_editor_input_container)
        // Lays the watcher's popup out to the given height and fires a global layout, as a
        // keyboard opening or closing would.
        fun resize(height: Int) {
            popup.layout(0, 0, 0, height)
            popup.viewTreeObserver.dispatchOnGlobalLayout()
        }
        fun margin() = (input.layoutParams as FrameLayout.LayoutParams).bottomMargin

        // The first height, 1000, is the baseline. Dropping to 400 reads as a keyboard 1000 - 400
        // = 600 px tall, which becomes the input's bottom margin.
        resize(1000)
        resize(400)
        assertEquals(600, margin())
        // Back at full height the keyboard counts as closed, and the margin returns to the height
        // of the editor's function bar.
        resize(1000)
        assertEquals(app.resources.getDimensionPixelSize(R.dimen.app_size_editor_func_view), margin())
    }
}

/*
 * Runs the mark-up editor screen: it builds an EditorView, layer panel, bottom tool view and text
 * input that share one BonfireCenter, then fills the editor from the launch intent. A "new" intent
 * either offers the latest screenshot after a storage permission check or opens the media picker.
 * An "image_source" extra is decoded off the main thread and added as a sprite. Picks from the
 * picker launch a fresh editor intent instead of editing in place. Back and home go to the bottom
 * view first, then to a quit dialog.
 */
package me.obrador.tools.markroid.view.editor

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import media.picker.core.data.model.MediaItem
import me.obrador.tools.markroid.R
import me.obrador.tools.markroid.base.BaseActivity
import me.obrador.tools.markroid.center.BonfireCenter
import me.obrador.tools.markroid.sprite.EditorView
import me.obrador.tools.markroid.editor.HandlerRegistry
import me.obrador.tools.markroid.editor.SpriteEditorController
import me.obrador.tools.markroid.board.tool.layer.LayerRecyclerView
import me.obrador.tools.markroid.board.tool.emoji.EmojiSprite
import me.obrador.tools.markroid.image.ImageSource
import me.obrador.tools.markroid.plugin.EditorPluginCenter
import me.obrador.tools.markroid.plugin.bottom.EditorFuncBottomView
import me.obrador.tools.markroid.util.AppExecutors
import me.obrador.tools.markroid.util.DeviceVersion
import me.obrador.tools.markroid.util.FeedbackUtils
import me.obrador.tools.markroid.util.Logger
import me.obrador.tools.markroid.util.MediaPickerHolder
import me.obrador.tools.markroid.util.ResourceUtil
import me.obrador.tools.markroid.util.ScreenSize
import me.obrador.tools.markroid.util.ShareUtils
import me.obrador.tools.markroid.util.keyboard.KeyboardHeightListener
import me.obrador.tools.markroid.util.keyboard.KeyboardHeightProvider
import me.obrador.tools.markroid.view.aboutIntent
import me.obrador.tools.markroid.view.settings.settingsIntent
import me.obrador.tools.markroid.view.ShareDialogFragment
import me.obrador.tools.markroid.widget.drawable.CheckerboardDrawable
import me.obrador.tools.markroid.widget.input.EditorInputView
import me.obrador.tools.markroid.widget.slide.SceneSlideLayout
import me.obrador.tools.picker.MediaPicker
import me.obrador.tools.widget.SlidingLayout
import permission.request.core.Permission
import permission.request.core.hasPermission
import permission.request.core.requestRuntimePermissions

class MarkEditorActivity : BaseActivity() {

    companion object {
        private val TAG: String = MarkEditorActivity::class.java.simpleName
    }

    /**
     * Passed to the plugin center, editor view, bottom view, sprite controller and every image
     * sprite, so they all work against the same instance.
     */
    private val bonfireCenter: BonfireCenter = BonfireCenter()
    private val pluginCenter: EditorPluginCenter =
        EditorPluginCenter(this, bonfireCenter)

    private val screenshotFinder: MediaPickerHolder =
        MediaPickerHolder()

    private var editorView: EditorView? = null
    private var layerPanel: LayerRecyclerView? = null
    private var bottomView: EditorFuncBottomView? = null
    private var inputView: EditorInputView? = null

    private var slideLayout: SlidingLayout? = null

    private var quitDialog: AlertDialog? = null
    private var newImageDialog: AlertDialog? = null
    private var keyboardWatcher: KeyboardHeightProvider? = null

    /**
     * If the permission is denied, the callback does nothing and the user is left with an empty
     * editor.
     */
    private fun requestStoragePermission() {
        if (hasPermission(Permission.WRITE_EXTERNAL_STORAGE)) {
            loadScreenshot()
        } else {
            requestRuntimePermissions(
                arrayOf(Permission.WRITE_EXTERNAL_STORAGE)
            ) {
                if (it.isGranted(Permission.WRITE_EXTERNAL_STORAGE))
                    loadScreenshot()
            }
        }
    }

    private fun loadScreenshot() {
        // A null path means no screenshot was found, so the user falls back to choosing an image.
        val path = screenshotFinder.latestScreenshotPath
        if (path == null) {
            openMediaPicker()
        } else {
            loadImageSource(
                ImageSource(
                    path
                )
            )
            // The toast is tied to the fixed key "detect_screenshot_alert" rather than shown
            // directly.
            AppExecutors.runOnce("detect_screenshot_alert", Runnable {
                showToast(getString(R.string.app_editor_detect_screenshot_toast))
            })
        }
    }

    private fun shareImage() {
        // A null editorView makes the comparison null != false, which is true, so a missing editor
        // is treated as empty and only the toast appears.
        if (editorView?.hasNoSprites() != false) {
            showToast(getString(R.string.app_editor_export_empty_toast))
        } else {
            showProgress()
            // Exporting and writing the PNG run on the global queue, and every branch posts back
            // to main so the progress indicator is always hidden.
            AppExecutors.getGlobalQueue().post(Runnable {
                val bitmap = editorView?.exportBitmap()
                if (bitmap != null) {
                    val file = ShareUtils.saveBitmapAsPng(
                        this,
                        bitmap
                    )
                    AppExecutors.post(Runnable {
                        hideProgress()
                        // A null file from saveBitmapAsPng just hides the progress with no share dialog
                        // and no message.
                        if (file != null) {
                            ShareDialogFragment.newInstance(
                                file
                            ).show(supportFragmentManager, "share")
                        }
                    })
                } else {
                    // This branch runs on the global queue, so hideProgress is posted to main.
                    AppExecutors.post(Runnable { hideProgress() })
                }
            })
        }
    }

    private fun sendFeedback() {
        FeedbackUtils.sendFeedback(this)
    }

    private fun confirmNewImage() {
        // Unlike shareImage, a null editorView gives null == true, which is false, so the
        // confirmation dialog is shown.
        if (editorView?.hasNoSprites() == true) {
            openMediaPicker()
            return
        }
        // The dialog is built once and reused on later calls.
        if (newImageDialog == null) {
            val builder = AlertDialog.Builder(this).apply {
                setMessage(R.string.app_editor_new_image_alert)
                setPositiveButton(
                    android.R.string.yes
                ) { dialog, _ ->
                    dialog.dismiss()
                    openMediaPicker()
                }
                setNegativeButton(android.R.string.no, NoOpDismissListener)
            }
            newImageDialog = builder.create()
        }
        newImageDialog?.show()
    }

    /**
     * Any pick starts a new editor intent, and that intent runs through handleIntent; a cancel
     * leaves the current image untouched.
     */
    private fun openMediaPicker() {
        MediaPicker.start(
            this,
            object : MediaPicker.ResultCallback {
                override fun onMediaPicked(items: List<MediaItem>?) {
                    // Only the first picked item is used; a null or empty list does nothing.
                    items?.firstOrNull()?.let {
                        startActivity(editorIntent(it.path))
                    }
                }

                override fun onUriPicked(data: Uri?) {
                    data?.let {
                        startActivity(editorIntent(it))
                    }
                }

                override fun onCancel() {
                }
            })
    }

    /**
     * Must run after setupViews, because bottomView is assigned there, and the selection is reset
     * once the bottom view becomes the active host.
     */
    private fun initPlugins() {
        pluginCenter.setActiveHost(bottomView)
        bottomView?.resetSelection()
    }

    private fun setupToolbar() {
        val toolbar: Toolbar? = findViewById(R.id.app_toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * editorView is created in code, not inflated, and inputView has to be found before
     * setFactory, because the controller receives it at construction.
     */
    private fun setupViews() {
        slideLayout = findViewById<SceneSlideLayout>(R.id.app_hsl_container)

        val sceneContainer: FrameLayout? = findViewById(R.id.app_fl_scene_container)
        editorView = EditorView(this)
        sceneContainer?.addView(editorView)
        editorView?.setBackground(CheckerboardDrawable())
        editorView?.bonfireCenter = bonfireCenter

        bottomView = findViewById(
            R.id.app_v_editor_func_bottom
        )
        bottomView?.bonfireCenter = bonfireCenter

        inputView = findViewById(
            R.id.app_ll_editor_input_container
        )
        editorView?.setFactory(SpriteEditorController(
            bonfireCenter,
            HandlerRegistry(this),
            inputView
        ))

        val layerContainer: FrameLayout? = findViewById(R.id.app_fl_slide_container)
        layerPanel = LayerRecyclerView(this)
        layerContainer?.addView(layerPanel)
        // The layer panel is wired as the editor's layer operator, so layer changes in the editor
        // reach the panel directly.
        editorView?.layerOperator = layerPanel
    }

    private fun confirmQuit(): Boolean {
        if (quitDialog == null) {
            val builder = AlertDialog.Builder(this)
            builder.setMessage(R.string.app_editor_quit_alert)
            // finish is called before dismiss.
            builder.setPositiveButton(android.R.string.yes) { dialog, _ ->
                finish()
                dialog.dismiss()
            }
            builder.setNegativeButton(android.R.string.no, CancelDismissListener)
            quitDialog = builder.create()
        }
        quitDialog?.show()
        // Returns true in every case, so callers treat the press as handled by the dialog.
        return true
    }

    override fun onBackPressed() {
        // The bottom view gets the first chance to consume back, for example to close an open
        // tool, before the quit prompt appears.
        if (bottomView?.handleBackPressed() == true)
            return
        if (confirmQuit()) return
        super.onBackPressed()
    }

    /**
     * setupViews runs before handleIntent, because loadImageSource and confirmNewImage read
     * editorView, and plugins are set up only after the intent has been handled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_activity_mark_editor)

        setupToolbar()
        setupViews()

        handleIntent(intent)

        initPlugins()

        val provider = KeyboardHeightProvider(this)
        provider.setListener(object : KeyboardHeightListener {
            override fun onKeyboardHeightChanged(height: Int, orientation: Int) {
                Logger.debug(TAG, "keyboard height = $height")
                // A height of 800 gives an 800 px margin, placing the input just above the
                // keyboard; 0 or a negative height uses the bottom function view size instead.
                val margin = if (height > 0) height
                else ResourceUtil.getDimensionPixelSize(
                    R.dimen.app_size_editor_func_view
                )
                // Only an exact 0 clears focus, so a negative height changes the margin but keeps
                // focus.
                if (height == 0) {
                    inputView?.clearFocus()
                }

                // The nullable cast yields null only for null params; params of any other non-null
                // type would still throw.
                val params: FrameLayout.LayoutParams? =
                    inputView?.layoutParams as FrameLayout.LayoutParams?
                params?.bottomMargin = margin
                inputView?.requestLayout()
            }
        })
        keyboardWatcher = provider
        keyboardWatcher?.show()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(
            R.menu.app_menu_mark_editor,
            menu
        )
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // The provider is released here to balance the show call in onCreate.
        keyboardWatcher?.release()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null intent is ignored; otherwise it is handled exactly like the launch intent.
        intent?.let {
            handleIntent(it)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Home goes through the same quit confirmation as back.
                if (!confirmQuit()) finish()
                true
            }
            R.id.app_action_about -> {
                startActivity(aboutIntent(this))
                true
            }
            R.id.app_action_feedback -> {
                sendFeedback()
                true
            }
            R.id.app_action_new -> {
                confirmNewImage()
                true
            }
            R.id.app_action_redo -> {
                editorView?.redo()
                true
            }
            R.id.app_action_settings -> {
                startActivity(settingsIntent())
                true
            }
            R.id.app_action_share -> {
                shareImage()
                true
            }
            R.id.app_action_undo -> {
                editorView?.undo()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun loadImageSource(source: ImageSource?) {
        Logger.debug(TAG, "editor source = $source")
        // A missing "image_source" extra is logged and then ignored, leaving the editor as it was.
        source ?: return

        // Resetting and clearing happen on the main thread before decoding starts, so the old
        // image disappears at once.
        editorView?.reset()
        editorView?.clearSprites()

        AppExecutors.getGlobalQueue().post(Runnable {
            // The bitmap is loaded with the screen width and height as its bounds.
            val bitmap = source.loadBitmap(
                this,
                ScreenSize.width,
                ScreenSize.height
            )
            AppExecutors.post(Runnable {
                // The sprite is not added if the activity is already finishing when decoding ends.
                if (!isFinishing) editorView?.let {
                    val sprite =
                        EmojiSprite(
                            bonfireCenter,
                            bitmap
                        )
                    // With a label of "Image", the sprite name becomes "Image-1".
                    sprite.name =
                        "${ResourceUtil.getString(
                            R.string.app_editor_label_image
                        )}-1"
                    it.addSprite(sprite, 1)
                }
            })
        })
    }

    /**
     * Both onCreate and onNewIntent route through here; the "new" flag takes priority over any
     * "image_source" extra.
     */
    private fun handleIntent(intent: Intent) {
        if (intent.getBooleanExtra(
                "new",
                false
            )) {
            // With the detect-screenshot setting on the latest screenshot is offered first;
            // with it off the user goes straight to the new-image flow.
            if (DeviceVersion.isDetectScreenshotEnabled) {
                requestStoragePermission()
            } else {
                confirmNewImage()
            }
        } else {
            val source = intent.getParcelableExtra<ImageSource>(
                "image_source"
            )
            loadImageSource(source)
        }
    }

}

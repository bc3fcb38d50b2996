/*
 * Tests the in-app gallery picker against an in-memory SQLite images table served by a content
 * provider. The tests seed rows, grant the media permission and build MediaPickerActivity. They
 * then poll the main looper while the activity queries in the background. Together they check the
 * permission request, newest-first order, paging, album filtering and the selected result.
 */
package me.obrador.tools.picker.impl

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import media.picker.core.MediaPickerBuilder
import me.obrador.tools.picker.R
import me.obrador.tools.picker.adapter.AlbumAdapter
import me.obrador.tools.picker.adapter.MediaAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MediaPickerActivityTest {

    /** The device's MediaStore images table, answering queries with their selection and order. */
    class ImagesProvider : ContentProvider() {
        /**
         * An in-memory database, created fresh for each provider instance; its columns mirror the
         * MediaStore image fields the picker reads.
         */
        val db: SQLiteDatabase = SQLiteDatabase.create(null).apply {
            execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, bucket_id TEXT, bucket_display_name TEXT, date_modified INTEGER)")
        }
        override fun onCreate() = true
        /**
         * Selection, arguments and sort order go straight to SQLite, so the picker's own filter
         * and date ordering really run.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?): Cursor =
            db.query("images", projection, selection, args, null, null, order)
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun getType(uri: Uri): String? = null
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    }

    /**
     * "media" is the MediaStore authority, so the picker's queries on MediaStore image URIs reach
     * this provider.
     */
    private val images = Robolectric.setupContentProvider(ImagesProvider::class.java, "media")

    @After
    fun closeImages() {
        // Closes the in-memory database after each test.
        images.db.close()
    }

    private fun addImage(path: String, bucket: String, date: Int) {
        // bucket_id is derived from the bucket name's hash, so images with the same bucket name
        // share an id.
        images.db.execSQL("INSERT INTO images (_data, bucket_id, bucket_display_name, date_modified) VALUES (?, ?, ?, ?)",
            arrayOf(path, bucket.hashCode().toString(), bucket, date))
    }

    private fun grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
    }

    /**
     * Unlike the editor test's helper, this loops until the deadline and asserts only once at the
     * end. idleFor advances the main looper's clock by 20 ms per pass, so delayed posts run too.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        assertTrue(condition())
    }

    /**
     * Reads paths from the adapter's data, not from bound views, so it also covers items not laid
     * out.
     */
    private fun paths(recycler: RecyclerView) = (recycler.adapter as MediaAdapter).itemList.map { it.path }

    @Test
    fun asksPermissionThenListsNewestFirstAndReturnsTappedImage() {
        // Dates 100, 300 and 200, in that insertion order. Newest-first by date_modified gives
        // new.jpg, mid.png, old.jpg.
        addImage("/sdcard/DCIM/old.jpg", "Camera", 100)
        addImage("/sdcard/DCIM/new.jpg", "Camera", 300)
        addImage("/sdcard/Pictures/mid.png", "Pictures", 200)
        val activity = Robolectric.buildActivity(MediaPickerActivity::class.java).setup().get()
        // The picker asks for READ_MEDIA_IMAGES on start, before any grant, and nothing loads
        // until the result arrives.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_MEDIA_IMAGES), request.requestedPermissions.toList())
        grantStorage()
        // Grant first, then deliver the callback, so the loading that follows finds the permission
        // granted.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))

        val recycler = activity.findViewById<RecyclerView>(R.id.picker_rv_media)
        waitUntil { recycler.childCount == 3 }
        assertEquals(listOf("/sdcard/DCIM/new.jpg", "/sdcard/Pictures/mid.png", "/sdcard/DCIM/old.jpg"), paths(recycler))
        assertEquals(View.VISIBLE, recycler.visibility)

        // Child 1 is mid.png, the middle of the newest-first list; tapping it finishes with that
        // single item as the result.
        recycler.getChildAt(1).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(listOf("/sdcard/Pictures/mid.png"), MediaPickerBuilder.getResult(shadowOf(activity).resultIntent).map { it.path })
    }

    @Test
    fun showsEmptyTextWithoutImages() {
        grantStorage()
        val activity = Robolectric.buildActivity(MediaPickerActivity::class.java).setup().get()
        val empty = activity.findViewById<View>(R.id.picker_tv_empty_txt)
        waitUntil { empty.visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.picker_rv_media).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.picker_pb_loading).visibility)
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPage() {
        // 150 images dated 1 to 150. The first page holds 100 items starting at date 150, and
        // scrolling to the end loads the remaining 50, ending at date 1.
        for (i in 1..150) addImage("/sdcard/DCIM/$i.jpg", "Camera", i)
        grantStorage()
        val activity = Robolectric.buildActivity(MediaPickerActivity::class.java).setup().get()
        val recycler = activity.findViewById<RecyclerView>(R.id.picker_rv_media)
        waitUntil { recycler.adapter!!.itemCount == 100 && recycler.childCount > 0 }
        assertEquals("/sdcard/DCIM/150.jpg", paths(recycler).first())
        recycler.scrollBy(0, 100000)
        waitUntil { recycler.adapter!!.itemCount == 150 }
        assertEquals("/sdcard/DCIM/1.jpg", paths(recycler).last())
    }

    @Test
    fun albumMenuPicksBucketAndClosesOnBackOrMask() {
        addImage("/sdcard/DCIM/a.jpg", "Camera", 100)
        addImage("/sdcard/Pictures/b.png", "Pictures", 200)
        addImage("/sdcard/DCIM/c.jpg", "Camera", 300)
        grantStorage()
        val activity = Robolectric.buildActivity(MediaPickerActivity::class.java).setup().get()
        val recycler = activity.findViewById<RecyclerView>(R.id.picker_rv_media)
        waitUntil { recycler.childCount == 3 }
        val title = activity.findViewById<TextView>(R.id.picker_tv_title)

        title.performClick()
        val albums = activity.findViewById<RecyclerView>(R.id.picker_rv_album)
        val menu = albums.parent as View
        assertEquals(View.VISIBLE, menu.visibility)
        val albumAdapter = albums.adapter as AlbumAdapter
        waitUntil { albums.childCount == 3 }
        // The album list starts with an entry without a bucket name for all images, then one entry
        // per bucket. The counts are 3 (all), 2 (Camera) and 1 (Pictures).
        assertEquals(listOf("", "Camera", "Pictures"), albumAdapter.itemList.map { it.bucketName ?: "" })
        assertEquals(listOf(3, 2, 1), albumAdapter.itemList.map { it.count })
        assertEquals("All images", albums.getChildAt(0).findViewById<TextView>(R.id.picker_tv_album_item_name).text)

        // Child 2 is Pictures. Choosing it hides the menu, shows the album name as the title and
        // reloads the list with only that bucket.
        albums.getChildAt(2).performClick()
        assertEquals(View.GONE, menu.visibility)
        assertEquals("Pictures", title.text)
        waitUntil { recycler.adapter!!.itemCount == 1 }
        assertEquals(listOf("/sdcard/Pictures/b.png"), paths(recycler))

        title.performClick()
        assertEquals(View.VISIBLE, menu.visibility)
        // Back while the menu is open only closes the menu; the activity keeps running.
        activity.onBackPressed()
        assertEquals(View.GONE, menu.visibility)
        assertFalse(activity.isFinishing)
        title.performClick()
        // The menu's parent view acts as a mask; clicking it also closes the menu.
        menu.performClick()
        assertEquals(View.GONE, menu.visibility)
    }
}

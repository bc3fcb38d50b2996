/*
 * Tests MediaPicker, the activity that MediaPicker.start launches to open the system document
 * picker and route the answer back to a ResultCallback. startPicker follows the launch from a host
 * activity into the picker and captures its document request. Each test then feeds a result back
 * and checks the callback events and that the picker finishes.
 */
package me.obrador.tools.picker

import android.app.Activity
import android.content.Intent
import android.net.Uri
import media.picker.core.data.model.MediaItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MediaPickerTest {
    /**
     * Records callback calls in order. A picked URI or media list is stored as passed (null
     * included), and a cancel as the string "cancel".
     */
    private val events = ArrayList<Any?>()
    private val callback = object : MediaPicker.ResultCallback {
        override fun onUriPicked(uri: Uri?) { events.add(uri) }
        override fun onMediaPicked(medias: List<MediaItem>?) { events.add(medias) }
        override fun onCancel() { events.add("cancel") }
    }

    /** Starts the trampoline as MediaPicker.start does and returns it with the document request it made. */
    private fun startPicker(): Pair<MediaPicker, Intent> {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        MediaPicker.start(host, callback)
        val started = shadowOf(host).nextStartedActivity
        // Builds the picker from the exact intent the host started, so any extras
        // MediaPicker.start added are present.
        val picker = Robolectric.buildActivity(MediaPicker::class.java, started).setup().get()
        val request = shadowOf(picker).nextStartedActivityForResult
        // The picker must ask for its result with request code 100; the result is delivered under
        // that code.
        assertEquals(100, request.requestCode)
        return picker to request.intent
    }

    @Test
    fun documentPickerReturnsUriToCallback() {
        val (picker, request) = startPicker()
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.action)
        assertEquals("image/*", request.type)
        val uri = Uri.parse("content://docs/image/7")
        // An OK result carrying a data URI must reach only onUriPicked, with that same URI.
        shadowOf(picker).receiveResult(request, Activity.RESULT_OK, Intent().setData(uri))
        assertEquals(listOf<Any?>(uri), events)
        assertTrue(picker.isFinishing)
    }

    @Test
    fun cancelledDocumentPickerReachesOnCancel() {
        val (picker, request) = startPicker()
        // A cancelled result with no data intent must reach onCancel and nothing else.
        shadowOf(picker).receiveResult(request, Activity.RESULT_CANCELED, null)
        assertEquals(listOf<Any?>("cancel"), events)
        assertTrue(picker.isFinishing)
    }
}

/*
 * Shows a paged four-column grid of media, with an album menu built lazily from a ViewStub.
 * onViewCreated() binds the views and wires up the grid before the base class runs its own setup.
 * startLoading() asks for media and albums, and the results arrive through showMedia() and
 * showAlbum(), which append to the two adapters. Scrolling to the last grid item asks the base
 * class for the next page. The album menu views stay null until inflateAlbumMenu() runs, so every
 * menu method works through safe calls, and the listeners in this package call back into the
 * fragment's internal members.
 */
package me.obrador.tools.picker.impl

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import media.picker.core.BasePickerFragment
import media.picker.core.data.PickerManager
import media.picker.core.data.model.Album
import media.picker.core.data.model.MediaItem

import me.obrador.tools.picker.R
import me.obrador.tools.picker.adapter.AlbumAdapter
import me.obrador.tools.picker.adapter.MediaAdapter
import me.obrador.tools.widget.recycler.FixedGridLayoutManager

internal class MediaPickerFragment : BasePickerFragment() {

    private val mediaAdapter = MediaAdapter(activity)
    private var mediaRecycler: RecyclerView? = null
    /**
     * Internal so AlbumSelectListener can read selectedIndex and move the selection.
     */
    internal val albumAdapter = AlbumAdapter()
    private var albumRecycler: RecyclerView? = null
    private var emptyTextView: TextView? = null
    private var loadingProgress: ProgressBar? = null

    /**
     * Set by setTitleView(); AlbumSelectListener rewrites its text when the album changes.
     */
    internal var titleText: TextView? = null
    private var albumMenuStub: ViewStub? = null
    /**
     * Null until inflateAlbumMenu() inflates the stub; the show and hide methods do nothing while
     * it is null.
     */
    internal var albumMenuView: View? = null

    companion object {
        val TAG = MediaPickerFragment::class.java.simpleName
    }

    /**
     * Until this is called, titleText is null, so the menu has no toggle and album titles are
     * never written.
     */
    fun setTitleView(titleTxt: TextView) {
        this.titleText = titleTxt
        titleText?.setOnClickListener(AlbumMenuClickListener(this))
    }

    /**
     * Dispatches on the first requested permission only: a match on STORAGE_PERMISSIONS re-runs
     * startLoading(), a match on CAMERA_PERMISSIONS calls startCamera(activity, this, null).
     */
    override fun onRequestPermissionSuc(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionSuc(requestCode, permissions, grantResults)
        if (permissions[0] == STORAGE_PERMISSIONS[0]) {
            startLoading()
        } else if (permissions[0] == CAMERA_PERMISSIONS[0]) {
            startCamera(activity, this, null)
        }
    }

    /**
     * loadMedias() runs before loadAlbum(); keep this order when adding steps.
     */
    override fun startLoading() {
        loadMedias()
        loadAlbum()
    }

    override fun showMedia(list: List<MediaItem>?, position: Int) {
        super.showMedia(list, position)
        // A null page always shows the empty state; an empty page still shows the list when
        // earlier pages were added or config.needCamera() is true.
        if (list != null && (!shouldShowEmptyState(list) || !shouldShowEmptyState(mediaAdapter.itemList))) {
            showMediaList()
            // Example: with needCamera() false and 40 items already in the adapter, an empty
            // second page passes the second check, so the list stays visible and nothing is added.
            mediaAdapter.addItems(list)
        } else {
            // Reached, for example, when the very first page is empty and needCamera() is false,
            // because the adapter is then empty too.
            showEmptyState()
        }
    }

    /**
     * Returns true only for an empty list while config.needCamera() is false; a non-empty list never counts
     * as empty.
     */
    private fun shouldShowEmptyState(list: List<MediaItem>): Boolean {
        if (list.isEmpty()) {
            if (!PickerManager.getInstance().config.needCamera()) {
                return true
            }
        }
        return false
    }

    override fun clearMedia() {
        // Only removes items; the visibility of the list, empty text and progress bar stays as the
        // last showMedia() set it.
        mediaAdapter.clearItems()
    }

    override fun showAlbum(list: List<Album>?) {
        super.showAlbum(list)
        // A null album list is ignored; unlike showMedia(), no empty state is shown.
        if (list != null) {
            albumAdapter.addItems(list)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.picker_fragment_media_picker, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Binding first means the recycler and media adapter are wired before the base class's
        // onViewCreated() runs.
        bindViews(view)
        super.onViewCreated(view, savedInstanceState)
    }

    private fun bindViews(view: View) {
        emptyTextView = view.findViewById(R.id.picker_tv_empty_txt)
        // media list
        mediaRecycler = view.findViewById<RecyclerView>(R.id.picker_rv_media).apply {
            // Declares that adapter changes never resize the recycler itself, so it need not
            // re-measure on each page added.
            setHasFixedSize(true)
        }
        loadingProgress = view.findViewById(R.id.picker_pb_loading)

        // album list
        albumMenuStub = view.findViewById(R.id.picker_vs_album_menu)

        setupMediaList()
    }

    private fun setupMediaList() {
        val layoutManager = FixedGridLayoutManager(activity, 4)
        layoutManager.isSmoothScrollbarEnabled = true
        mediaAdapter.listener = MediaSelectListener(this)
        mediaRecycler?.apply {
            this.layoutManager = layoutManager
            adapter = mediaAdapter
            addOnScrollListener(LoadMoreScrollListener())
        }
    }

    internal fun inflateAlbumMenu() {
        // A null albumRecycler marks the stub as not yet inflated; a ViewStub can be inflated only
        // once, so this guard stops a second inflate.
        if (albumRecycler == null) {
            albumMenuView = albumMenuStub?.inflate()
            // A click that lands on the menu view itself closes the menu.
            albumMenuView?.setOnClickListener(AlbumMaskClickListener(this))
            albumRecycler = albumMenuView?.findViewById(R.id.picker_rv_album)
            albumAdapter.listener = AlbumSelectListener(this)
            albumRecycler?.apply {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                adapter = albumAdapter
            }
        }
    }

    private fun showEmptyState() {
        loadingProgress?.visibility = View.GONE
        emptyTextView?.visibility = View.VISIBLE
        mediaRecycler?.visibility = View.GONE
    }

    private fun showMediaList() {
        loadingProgress?.visibility = View.GONE
        emptyTextView?.visibility = View.GONE
        mediaRecycler?.visibility = View.VISIBLE
    }

    internal fun hideAlbumMenu() {
        // Does nothing while the menu is uninflated or already hidden.
        if (albumMenuView?.visibility == View.VISIBLE) {
            albumMenuView?.visibility = View.GONE
        }
    }

    internal fun showAlbumMenu() {
        // Only a GONE menu is shown; a null or INVISIBLE menu is left as it is.
        if (albumMenuView?.visibility == View.GONE) {
            albumMenuView?.visibility = View.VISIBLE
        }
    }

    /**
     * Returns true only when it closed a visible menu, which lets a caller consume a back press;
     * false leaves the event to the caller.
     */
    fun hideAlbumMenuIfShowing(): Boolean {
        if (albumMenuView?.visibility == View.VISIBLE) {
            hideAlbumMenu()
            return true
        }
        return false
    }

    private inner class LoadMoreScrollListener: RecyclerView.OnScrollListener() {

        /**
         * Requests the next page once the last laid-out child is the adapter's final item and both
         * hasNextPage() and canLoadNextPage() allow it.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val childCount = recyclerView.childCount
            if (childCount > 0) {
                val last = recyclerView.getChildAt(childCount - 1)
                val adapter = recyclerView.adapter
                // Example: with 100 items and the bottom child at adapter position 99, index
                // equals itemCount - 1, so the next page is requested if allowed.
                val index = recyclerView.getChildAdapterPosition(last)
                if (adapter != null && index == adapter.itemCount - 1) {
                    if (hasNextPage() && canLoadNextPage()) {
                        onLoadNextPage()    // load more
                    }
                }
            }
        }
    }
}

/*
 * Lists the resources of a benefit-package album and opens a full-screen media browser when one is
 * tapped. The tap handler turns the adapter's current list into browser models, starts the browser
 * at the tapped resource's index and registers a cover tracker. That tracker maps each browser
 * position back to an adapter row by resId and returns that row's poster view. It relies on the
 * RecyclerView reference held between attach and detach, and whenever no attached row is found it
 * uses the tracker's default.
 */
package com.jaltabex.lxy.ai.benpkg

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.ai.R
import com.jaltabex.lxy.ai.virtual.gallery.browser.ImagePageFragment
import com.jaltabex.lxy.ai.virtual.gallery.browser.OverlayFragment
import com.jaltabex.lxy.ai.virtual.gallery.browser.VideoPageFragment
import com.jaltabex.lxy.ai.virtual.gallery.model.BenPkgAlbumResModel
import com.jaltabex.lxy.api.generate.all.api.kxai.benefitPkg.BenPkgAlbumRes
import com.jaltabex.lxy.gallery.MediaBrowser
import com.jaltabex.lxy.gallery.browser.share.ICoverTrackerByPos
import unnamed.ClickGuard
import unnamed.MediaCache

class BenPkgAlbumResListAdapter() :
    ListAdapter<BenPkgAlbumRes, BenPkgAlbumResViewHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<BenPkgAlbumRes>() {
            override fun areContentsTheSame(
                oldItem: BenPkgAlbumRes,
                newItem: BenPkgAlbumRes
            ): Boolean {
                return oldItem.coverUrl == newItem.coverUrl
                        && oldItem.resUrl == newItem.resUrl
                        && oldItem.type == newItem.type
            }

            // Rows match by resId and count as unchanged while coverUrl, resUrl and type all
            // agree.
            override fun areItemsTheSame(oldItem: BenPkgAlbumRes, newItem: BenPkgAlbumRes): Boolean {
                return oldItem.resId == newItem.resId
            }

        }
    }

    // Index of the media with the same resId, or -1 if absent
    private fun getBrowserStartPos(medias: List<BenPkgAlbumRes>, media: BenPkgAlbumRes): Int {
        // Returns the first match, so with resIds a, b, c a tap on b starts the browser at 1.
        return medias.indexOfFirst { it.resId == media.resId }
    }

    private fun getMediaByBrowserPos(medias: List<BenPkgAlbumRes>, pos: Int): BenPkgAlbumRes? {
        // An out-of-range position gives null, which sends the cover tracker to its default.
        return medias.getOrNull(pos)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        mRecyclerView = null
    }

    /**
     * Copies the list so ListAdapter gets a new instance and diffs again; null empties the list.
     */
    fun submit(list: List<BenPkgAlbumRes>?) {
        val newList = list?.toMutableList()
        submitList(newList)
    }

    fun submit(list: List<BenPkgAlbumRes>?, commitCallback: Runnable?) {
        val newList = list?.toMutableList()
        submitList(newList, commitCallback)
    }

    override fun onBindViewHolder(holder: BenPkgAlbumResViewHolder, position: Int) {
        // Null items are left unbound.
        getItem(position)?.let {
            holder.update(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BenPkgAlbumResViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_item_ai_chat_media, parent, false)
        return BenPkgAlbumResViewHolder(view) { media ->
            if (!ClickGuard.isFastClick()) {
                val currentList = currentList
                val srcMedias: List<com.jaltabex.lxy.api.generate.all.api.kxai.benefitPkg.BenPkgAlbumRes?> =
                    currentList

                // Nulls are dropped here, so browser positions can differ from adapter positions.
                // For that reason the tracker matches rows by resId instead of reusing the index.
                val medias = srcMedias.filterNotNull().map { BenPkgAlbumResModel.from(it) }

                // The cast requires the list to be hosted in an AppCompatActivity; any other
                // context throws ClassCastException.
                MediaBrowser.with(parent.context as AppCompatActivity)
                    .overlayClazz(OverlayFragment::class.java)
                    .imagePageClazz(ImagePageFragment::class.java)
                    .videoPageClazz(VideoPageFragment::class.java)
                    .dataSourceFactory(MediaCache.getDataSourceFactory(parent.context))
                    .roundedRadius(12f)
                    .startPos(getBrowserStartPos(medias, media))
                    .medias(medias)
                    .bindCoverTracker(object : ICoverTrackerByPos {
                        override fun findCoverByPos(pos: Int): View? {
                            val browserMedia = getMediaByBrowserPos(medias, pos)
                                ?: return super.findCoverByPos(pos)
                            // A resId missing from the list gives -1, for which the RecyclerView
                            // finds no holder, so the default is used.
                            val listPos = this@BenPkgAlbumResListAdapter.currentList
                                .indexOfFirst { it?.resId == browserMedia.resId }
                            val holder = mRecyclerView?.findViewHolderForAdapterPosition(listPos)
                            if (holder != null) {
                                // A holder whose view is not attached to the window also falls
                                // back to the default, so only an attached row's poster is
                                // returned.
                                return if (holder.itemView.isAttachedToWindow) {
                                    holder.itemView.findViewById<View>(R.id.poster)
                                } else {
                                    super.findCoverByPos(pos)
                                }
                            }
                            return super.findCoverByPos(pos)
                        }
                    })
                    .open()
            }
        }
    }

    /**
     * Set on attach and cleared on detach; while it is null, every cover lookup uses the default.
     */
    private var mRecyclerView: RecyclerView? = null

}

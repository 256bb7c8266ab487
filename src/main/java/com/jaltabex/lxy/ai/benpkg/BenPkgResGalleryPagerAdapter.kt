/*
 * Shows the album resources supplied by a subclass's getAlbumRes as pager items, and clicking one
 * opens a full-screen media browser over the whole list, starting at the clicked item. The
 * browser's cover tracker maps a browser position back to the poster view of the matching row, so
 * the browser can find the on-screen cover. mRecyclerView is set on attach and cleared on detach,
 * and the tracker reads it at lookup time.
 */
package com.jaltabex.lxy.ai.benpkg

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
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

abstract class BenPkgResGalleryPagerAdapter : RecyclerView.Adapter<BenPkgGalleryPagerViewHolder>() {

    /**
     * Non-null only while the adapter is attached; the cover tracker falls back to the default
     * cover when it is null.
     */
    var mRecyclerView: RecyclerView? = null

    private fun getBrowserStartPos(
        medias: List<BenPkgAlbumRes>, media: BenPkgAlbumRes
    ): Int {
        // Matches by resId, so the first entry with a repeated id wins; returns -1 when no entry
        // matches.
        return medias.indexOfFirst { it.resId == media.resId }
    }

    private fun getMediaByBrowserPos(medias: List<BenPkgAlbumRes>, pos: Int): BenPkgAlbumRes? {
        // Returns null for an out-of-range position instead of throwing.
        return medias.getOrNull(pos)
    }

    /**
     * Read afresh on every count, bind and click, so each of them sees the list as it is at that
     * moment.
     */
    abstract fun getAlbumRes(): List<BenPkgAlbumRes>

    override fun getItemCount() = this.getAlbumRes().size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.mRecyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.mRecyclerView = null
    }

    override fun onBindViewHolder(holder: BenPkgGalleryPagerViewHolder, position: Int) {
        holder.update(albumRes = this.getAlbumRes()[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BenPkgGalleryPagerViewHolder {
        // Keeps a name for the adapter so code inside the anonymous tracker object can reach
        // adapter members.
        val it = this

        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.layout_ben_pkg_gallery_item, parent, false)
        return BenPkgGalleryPagerViewHolder(itemView, onItemClick = { media ->
            // Ignore repeated clicks in quick succession
            if (ClickGuard.isFastClick()) return@BenPkgGalleryPagerViewHolder
            val medias = it.getAlbumRes().map { ares -> BenPkgAlbumResModel.from(ares) }

            MediaBrowser.with((parent.context as AppCompatActivity))
                .overlayClazz(OverlayFragment::class.java)
                .imagePageClazz(ImagePageFragment::class.java).videoPageClazz(VideoPageFragment::class.java)
                .dataSourceFactory(MediaCache.getDataSourceFactory(parent.context)).roundedRadius(12f)
                .startPos(getBrowserStartPos(medias, media)).medias(medias)
                .bindCoverTracker(object : ICoverTrackerByPos {
                    override fun findCoverByPos(pos: Int): View? {
                        val targetMediaModel = getMediaByBrowserPos(medias, pos)
                            ?: return super.findCoverByPos(pos)

                        // Maps the browser position back through resId, for example a resId found
                        // at adapter index 3 gives realPos 3, or -1 if it is no longer in the
                        // list.
                        val realPos = it.getAlbumRes()
                            .indexOfFirst { ares -> ares.resId == targetMediaModel.resId }

                        val mRecyclerView = it.mRecyclerView ?: return super.findCoverByPos(pos)

                        // Null when that row is not currently laid out, for example after it
                        // scrolls off screen.
                        val targetVH =
                            mRecyclerView.findViewHolderForAdapterPosition(realPos) ?: return super.findCoverByPos(pos)

                        // A holder whose view is detached falls back to the default, so only a
                        // poster that is in the window is returned.
                        return if (targetVH.itemView.isAttachedToWindow) {
                            targetVH.itemView.findViewById(R.id.poster)
                        } else super.findCoverByPos(pos)
                    }
                })
                .open()
        })
    }
}

/*
 * Shows album resources as pager cells and opens a full-screen MediaBrowser when one is tapped.
 * The adapter keeps no list of its own: getAlbumRes is called for the count, for each bind and for
 * each tap, so it must return the list the RecyclerView was last told about. A tap snapshots that
 * list as MiyouSphereAlbumResModel objects and starts the browser at the tapped item. A cover
 * tracker then uses the RecyclerView kept by the attach and detach callbacks to find the on-screen
 * poster for the page being shown.
 */
package com.jaltabex.lxy.ai.miyousphere

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.ai.R
import com.jaltabex.lxy.ai.virtual.gallery.browser.ImagePageFragment
import com.jaltabex.lxy.ai.virtual.gallery.browser.OverlayFragment
import com.jaltabex.lxy.ai.virtual.gallery.browser.VideoPageFragment
import com.jaltabex.lxy.api.generate.all.api.miyouSphere.miyouAlbum.MiyouAlbumRes
import com.jaltabex.lxy.gallery.MediaBrowser
import com.jaltabex.lxy.gallery.browser.share.ICoverTrackerByPos
import unnamed.ClickGuard
import unnamed.MediaCache

class MiyouSphereAlbumPagerAdapter(private val getAlbumRes: () -> List<MiyouAlbumRes>) :
    RecyclerView.Adapter<MiyouSphereAlbumPagerViewHolder>() {

    /**
     * Matches by resId rather than by reference, because medias holds newly built objects; for
     * resIds [a, b, c] a tap on b gives 1, and a resId that is not there gives -1.
     */
    private fun getBrowserStartPos(
        medias: List<MiyouAlbumRes>,
        media: MiyouAlbumRes
    ): Int {
        val index = medias.indexOfFirst { it.resId == media.resId }
        return index
    }

    /**
     * Returns null for a page outside the snapshot, which the tracker treats as having no
     * on-screen cover.
     */
    fun getMediaByBrowserPos(
        medias: List<MiyouAlbumRes>,
        pos: Int
    ): MiyouAlbumRes? {
        return medias.getOrNull(pos)
    }

    override fun getItemCount() = getAlbumRes().size

    /**
     * Set only while attached, so the cover tracker can look up view holders; after detach it is
     * null and the tracker falls back to the default cover.
     */
    private var recyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    override fun onBindViewHolder(holder: MiyouSphereAlbumPagerViewHolder, position: Int) {
        holder.bind(getAlbumRes()[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MiyouSphereAlbumPagerViewHolder {
        return MiyouSphereAlbumPagerViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.layout_miyou_sphere_gallery_item, parent, false)
        ) {
            if (ClickGuard.isFastClick()) {
                return@MiyouSphereAlbumPagerViewHolder
            }
            // The snapshot is taken per tap. The cast below requires parent's context to be an
            // AppCompatActivity, or it throws.
            val medias = getAlbumRes().map { MiyouSphereAlbumResModel.from(it) }
            (parent.context as AppCompatActivity).let { activity ->
                MediaBrowser.with(activity)
                    .overlayClazz(OverlayFragment::class.java)
                    .imagePageClazz(ImagePageFragment::class.java)
                    .videoPageClazz(VideoPageFragment::class.java)
                    .dataSourceFactory(MediaCache.getDataSourceFactory(parent.context))
                    .roundedRadius(12f)
                    .startPos(getBrowserStartPos(medias, it))
                    .medias(medias)
                    .bindCoverTracker(object : ICoverTrackerByPos {
                        override fun findCoverByPos(
                            pos: Int
                        ): View? {
                            // Browser positions index the snapshot, but getAlbumRes may have
                            // changed since then, so the item is found again by resId. Its poster
                            // is returned only when the holder is attached to a window; otherwise
                            // the default cover is used.
                            val media = getMediaByBrowserPos(medias, pos) ?: return super.findCoverByPos(pos)
                            val index = getAlbumRes().indexOfFirst { it.resId == media.resId }
                            val holder = recyclerView?.findViewHolderForAdapterPosition(index)
                            val isAttach = holder?.itemView?.isAttachedToWindow == true
                            if (isAttach) {
                                return holder.itemView.findViewById<View?>(R.id.poster)
                            } else {
                                return super.findCoverByPos(pos)
                            }
                        }
                    })
                    .open()
            }
        }
    }
}

/*
 * Lists album resources through a ListAdapter and opens a full-screen MediaBrowser when one is
 * tapped. Lists come in through submit, and DIFF_CALLBACK decides which rows move or rebind. A tap
 * snapshots currentList as MiyouSphereAlbumResModel objects and starts the browser at the tapped
 * item. A cover tracker then uses the RecyclerView kept by the attach and detach callbacks to
 * return the on-screen poster for the page being shown.
 */
package com.jaltabex.lxy.ai.miyousphere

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
import com.jaltabex.lxy.api.generate.all.api.miyouSphere.miyouAlbum.MiyouAlbumRes
import com.jaltabex.lxy.gallery.MediaBrowser
import com.jaltabex.lxy.gallery.browser.share.ICoverTrackerByPos
import unnamed.ClickGuard
import unnamed.MediaCache

class MiyouSphereAlbumResListAdapter :
    ListAdapter<MiyouAlbumRes, MiyouSphereAlbumResViewHolder>(DIFF_CALLBACK) {

    companion object {
        /**
         * Rows count as the same item when resId matches, and they rebind only when coverUrl,
         * resUrl or type differ; a change in any other field leaves the row as drawn.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<MiyouAlbumRes>() {
            override fun areContentsTheSame(
                oldItem: MiyouAlbumRes,
                newItem: MiyouAlbumRes
            ): Boolean {
                return oldItem.coverUrl == newItem.coverUrl &&
                        oldItem.resUrl == newItem.resUrl &&
                        oldItem.type == newItem.type
            }

            override fun areItemsTheSame(
                oldItem: MiyouAlbumRes,
                newItem: MiyouAlbumRes
            ): Boolean {
                return oldItem.resId == newItem.resId
            }
        }
    }

    /**
     * Gives the first index whose resId equals the tapped item's, since medias holds new objects;
     * for resIds [a, b, c] a tap on c gives 2, and -1 if nothing matches.
     */
    private fun getBrowserStartPos(
        medias: List<MiyouAlbumRes>,
        media: MiyouAlbumRes
    ): Int {
        val index = medias.indexOfFirst { it.resId == media.resId }
        return index
    }

    /**
     * Null for a page outside the snapshot, which sends the tracker to the default cover.
     */
    fun getMediaByBrowserPos(
        medias: List<MiyouAlbumRes>,
        pos: Int
    ): MiyouAlbumRes? {
        return medias.getOrNull(pos)
    }

    /**
     * Non-null only between attach and detach; while it is null the tracker finds no view holders.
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

    /**
     * Copies the list so each call hands ListAdapter a new list object to diff; a null argument is
     * passed on as null and clears the rows.
     */
    fun submit(items: List<MiyouAlbumRes>?) {
        submitList(items?.toMutableList())
    }

    override fun onBindViewHolder(holder: MiyouSphereAlbumResViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MiyouSphereAlbumResViewHolder {
        return MiyouSphereAlbumResViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_item_ai_chat_media, parent, false)
        ) {
            if (ClickGuard.isFastClick()) {
                return@MiyouSphereAlbumResViewHolder
            }
            // The snapshot is taken at tap time, so a later submit replaces currentList but not
            // the list the open browser holds. The cast requires parent's context to be an
            // AppCompatActivity.
            val medias = currentList.map { MiyouSphereAlbumResModel.from(it) }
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
                            // currentList may differ from the snapshot after a submit, so the item
                            // is found again by resId. The poster is returned only when its holder
                            // is attached to a window.
                            val media = getMediaByBrowserPos(medias, pos) ?: return super.findCoverByPos(pos)
                            val index = currentList.indexOfFirst { it.resId == media.resId }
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

/*
 * Shows a list of past group photos, one row per invite, and opens a full-screen media browser
 * over all rows when one is tapped. Each view holder reports its click through the lambda built in
 * onCreateViewHolder. That lambda turns the current list into album models, works out where the
 * browser should start, and passes a cover tracker. The tracker maps browser positions back to
 * each row's poster view. The tracker reads mRecyclerView when the browser asks for a cover, so it
 * only finds views while the adapter is attached.
 */
package com.jaltabex.lxy.ai.groupphoto

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.ai.R
import com.jaltabex.lxy.ai.groupphoto.bean.GroupPhotoHistoryBean
import com.jaltabex.lxy.ai.groupphoto.model.GroupPhotoHistoryAlbumResModel
import com.jaltabex.lxy.ai.virtual.gallery.browser.ImagePageFragment
import com.jaltabex.lxy.ai.virtual.gallery.browser.OverlayFragment
import com.jaltabex.lxy.gallery.MediaBrowser
import com.jaltabex.lxy.gallery.browser.share.ICoverTrackerByPos
import unnamed.ClickGuard

class GroupPhotoHistoryAdapter :
    ListAdapter<GroupPhotoHistoryBean, GroupPhotoHistoryViewHolder>(DIFF_CALLBACK) {

    companion object {
        /**
         * Rows are matched across list updates by inviteId, so two beans with the same inviteId
         * are treated as the same row.
         */
        private val DIFF_CALLBACK =
            object : DiffUtil.ItemCallback<GroupPhotoHistoryBean>() {
                override fun areItemsTheSame(
                    oldItem: GroupPhotoHistoryBean,
                    newItem: GroupPhotoHistoryBean,
                ): Boolean =
                    oldItem.inviteId == newItem.inviteId

                // Contents count as equal only when the beans are equal, so a changed imgUrl or
                // avatar on the same invite rebinds that row.
                override fun areContentsTheSame(
                    oldItem: GroupPhotoHistoryBean,
                    newItem: GroupPhotoHistoryBean,
                ): Boolean =
                    oldItem == newItem
            }
    }

    /**
     * Copying into a new list makes ListAdapter diff every call, even if the caller passes the
     * same list instance after changing it; a null list clears the adapter.
     */
    fun submit(list: List<GroupPhotoHistoryBean>?) {
        submitList(list?.toMutableList())
    }

    /**
     * The callback runs once the submitted list has been diffed and committed, so code that needs
     * the new currentList or positions should run there.
     */
    fun submit(list: List<GroupPhotoHistoryBean>?, commitCallback: Runnable?) {
        submitList(list?.toMutableList(), commitCallback)
    }

    /**
     * Holds the RecyclerView only between attach and detach; the cover tracker below uses it to
     * look up the holder for a row.
     */
    internal var mRecyclerView: RecyclerView? = null
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        mRecyclerView = null
    }


    /**
     * A null item leaves the holder as it was bound before, with no images or click listener
     * changed.
     */
    override fun onBindViewHolder(holder: GroupPhotoHistoryViewHolder, position: Int) {
        val item = getItem(position)
        item?.let { holder.update(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupPhotoHistoryViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_item_group_photo_history, parent, false)
        // The click lambda is shared by every holder from this adapter and reads currentList when
        // it fires, not when the holder was created.
        return GroupPhotoHistoryViewHolder(view) { media ->
            if (ClickGuard.isFastClick()) {
                // 触发时间不足
            } else {
                // Null entries are dropped, so browser positions follow the non-null rows in order
                // and can differ from adapter positions.
                val list = currentList.filterNotNull().map {
                    GroupPhotoHistoryAlbumResModel.from(it)
                }
                // The start position and the cover tracker both use this same list, so a browser
                // position always refers to an index in it.
                MediaBrowser
                    .with(parent.context as AppCompatActivity)
                    .overlayClazz(OverlayFragment::class.java) // 图片浏览
                    .imagePageClazz(ImagePageFragment::class.java)
                    .watermark(com.jaltabex.lxy.uikit.R.drawable.ic_ai_water_mark) // 水印
                    .downloadWatermark(com.jaltabex.lxy.uikit.R.drawable.ic_ai_water_mark_download) // 下载水印
                    .roundedRadius(8f)
                    .startPos(getBrowserStartPos(list, media))
                    .medias(list)
                    .bindCoverTracker(object : ICoverTrackerByPos {
                        // Returns the poster view of the row shown at browser position pos, or
                        // falls back to the default lookup when that row can't be resolved to an
                        // attached view.
                        override fun findCoverByPos(pos: Int): View? {
                            // A pos outside the list gives null here and so uses the default
                            // lookup.
                            val poster = getMediaByBrowserPos(list, pos)
                                ?: return super.findCoverByPos(pos)
                            // The row is found again by inviteId because the list may have changed
                            // since the browser opened; no match gives index -1.
                            val index =
                                currentList.indexOfFirst { it?.inviteId == poster.inviteId }
                            // Null after detach, which sends the lookup to the fallback.
                            val rv = mRecyclerView
                            // 获取 holder
                            val holder =
                                rv?.findViewHolderForAdapterPosition(index)
                                    ?: return super.findCoverByPos(pos)
                            // A holder can exist for the position while its view is not in the
                            // window, for example during a layout change; only an attached view is
                            // returned.
                            return if (holder.itemView.isAttachedToWindow) {
                                holder.itemView.findViewById<View>(R.id.poster)
                            } else {
                                super.findCoverByPos(pos)
                            }
                        }
                    })
                    .open()

            }
        }
    }

    /**
     * Linear scan for the first model whose inviteId matches the tapped bean. For inviteIds [a, b,
     * c] and a tap on b this returns 1; if nothing matches it returns -1.
     */
    private fun getBrowserStartPos(
        medias: List<GroupPhotoHistoryAlbumResModel>,
        media: GroupPhotoHistoryBean,
    ): Int {
        var pos = 0
        medias.forEach { item ->
            if (item.inviteId == media.inviteId) {
                return pos
            }
            pos++

        }
        return -1
    }

    /**
     * Returns null for any pos below 0 or at or past medias.size, such as 3 for a three-item list.
     */
    internal fun getMediaByBrowserPos(
        medias: List<GroupPhotoHistoryAlbumResModel>,
        pos: Int,
    ): GroupPhotoHistoryAlbumResModel? {
        return medias.getOrNull(pos)
    }
}

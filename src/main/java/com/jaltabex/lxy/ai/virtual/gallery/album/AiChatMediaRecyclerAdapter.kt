/*
 * Feeds a RecyclerView album from a list of media. The submit methods wrap each media as a media
 * row and put one prompt row at index 0, and ListAdapter diffs the result against the previous
 * list by media id. Tapping a locked media row shows the guard guide. Tapping an unlocked one
 * opens a full-screen browser over the unlocked media only. The browser's cover tracker maps its
 * pages back to on-screen rows through the RecyclerView the adapter holds while attached.
 */
package com.jaltabex.lxy.ai.virtual.gallery.album

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.jaltabex.lxy.ai.AI_GUARD_SOURCE
import com.jaltabex.lxy.ai.R
import com.jaltabex.lxy.ai.virtual.gallery.browser.ImagePageFragment
import com.jaltabex.lxy.ai.virtual.gallery.browser.OverlayFragment
import com.jaltabex.lxy.ai.virtual.gallery.browser.VideoPageFragment
import com.jaltabex.lxy.ai.virtual.gallery.model.SmartMediaInfoModel
import com.jaltabex.lxy.api.generate.all.api.kxai.smart.SmartMediaInfo
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.gallery.MediaBrowser
import com.jaltabex.lxy.gallery.browser.share.ICoverTrackerByPos

import unnamed.ClickGuard
import unnamed.MediaCache

class AiChatMediaRecyclerAdapter :
    ListAdapter<ItemTypeItemHolder<SmartMediaInfo>, RecyclerView.ViewHolder>(
        AiChatMediaRecyclerAdapter.Companion.DIFF_CALLBACK
    ) {
    /**
     * The stored itemType is an AiChatMediaItemType ordinal, and onCreateViewHolder and
     * onBindViewHolder compare against that same ordinal.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).itemType
    }

    /**
     * Set in onAttachedToRecyclerView and cleared on detach; only the cover tracker reads it, to
     * look up on-screen rows.
     */
    private var mRecyclerView: RecyclerView? = null

    /**
     * Matches by id rather than by reference, and returns -1 when no entry has that id; for
     * example, medias [B, C] with media C give 1.
     */
    private fun getBrowserStartPos(medias: List<SmartMediaInfo>, media: SmartMediaInfo): Int {
        medias.forEachIndexed { i, mediaInfo ->
            if (mediaInfo.id == media.id)  {
                return i
            }
        }
        return -1
    }

    /**
     * Returns null for any position outside medias, which sends the cover tracker to its default
     * lookup.
     */
    private fun getMediaByBrowserPos(medias: List<SmartMediaInfo>, pos: Int): SmartMediaInfo? {
        return medias.getOrNull(pos)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // The prompt row is never bound, so a bare ViewHolder over the inflated layout is enough.
        if (viewType == AiChatMediaItemType.ITEM_TYPE_PROMPT.ordinal) {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_ai_chat_media_top_prompt, parent, false)
            return object : RecyclerView.ViewHolder(itemView) {

            }
        } else if (viewType == AiChatMediaItemType.ITEM_TYPE_MEDIA.ordinal) {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_ai_chat_media, parent, false)
            // The lambda receives the tapped media, and ClickGuard drops rapid repeat taps before
            // anything else runs.
            return AlbumMedaViewHolder(itemView) { media ->
                if (ClickGuard.isFastClick()) {
                    // 防快速点击
                } else {
                    // For locked media the guide opens only when the contact for its aierUid is in
                    // the cache; otherwise the tap does nothing. A mediaType of 2 selects the
                    // image guard source, and any other value selects the video one.
                    if (!media.unlocked()) {
                        appManager.contact.getContactFromCache(media.aierUid)?.let {
                            appManager.ai.starGuard.showGuide(
                                parent.context,
                                if(media.mediaType == 2) AI_GUARD_SOURCE.ALBUM_IMG else AI_GUARD_SOURCE.ALBUM_VIDEO,
                                media.mediaFlag,
                                media.intimacyLevel,
                                it
                            )
                        }
                    } else {
                        // Rebuilds models from currentList at tap time; mapNotNull skips rows
                        // whose item is null.
                        val medias = currentList.mapNotNull { it.item?.let {
                            SmartMediaInfoModel.from(it)
                        } }
                        // The browser pages only through unlocked media, so its positions differ
                        // from adapter positions. For example, currentList [prompt, A locked, B,
                        // C] and a tap on C give unlockedMediaList [B, C] and startPos 1.
                        val unlockedMediaList = medias.filter { it.unlocked() }

                        MediaBrowser.with(parent.context as AppCompatActivity)
                            .overlayClazz(OverlayFragment::class.java)
                            .imagePageClazz(ImagePageFragment::class.java)
                            .videoPageClazz(VideoPageFragment::class.java)
                            .dataSourceFactory(MediaCache.getDataSourceFactory(parent.context))
                            .roundedRadius(12F)
                            .startPos(getBrowserStartPos(unlockedMediaList, media))
                            .medias(unlockedMediaList)
                            .watermark(com.jaltabex.lxy.uikit.R.drawable.ic_ai_water_mark)
                            .downloadWatermark(com.jaltabex.lxy.uikit.R.drawable.ic_ai_water_mark_download)
                            .bindCoverTracker(object : ICoverTrackerByPos {
                                // Returns the poster view of the row that shows the browser's
                                // current page. It falls back to super when the page has no media,
                                // no holder exists at that adapter position, or the row's view is
                                // detached. For example, page 0 is B, which sits at adapter
                                // position 2.
                                override fun findCoverByPos(pos: Int): View? {
                                    val targetMedia = this@AiChatMediaRecyclerAdapter.getMediaByBrowserPos(unlockedMediaList,pos)?:
                                        return super.findCoverByPos(pos)

                                    // Searches currentList as it is at call time, which may differ
                                    // from the list at the moment the browser opened.
                                    val targetMediaPos = currentList.indexOfFirst { (it.item?.id == targetMedia.id) }
                                    mRecyclerView?.findViewHolderForAdapterPosition(targetMediaPos)?.run {
                                        if (!itemView.isAttachedToWindow) {
                                            return super.findCoverByPos(pos)
                                        }
                                        return this.itemView.findViewById<View>(R.id.poster)
                                    }
                                    return super.findCoverByPos(pos)
                                }
                            })
                            .open()
                    }
                }
            }
        }
        // Any unrecognised view type gets an empty FrameLayout holder, which onBindViewHolder
        // never binds.
        return object : RecyclerView.ViewHolder(FrameLayout(parent.context)) {

        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only media rows bind; prompt rows and fallback rows stay exactly as they were inflated.
        if (holder.itemViewType == AiChatMediaItemType.ITEM_TYPE_MEDIA.ordinal) {
            if (holder is AlbumMedaViewHolder) {
                getItem(position).item?.run {
                    holder.update(this)
                }
            }
        }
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
     * A null list passes null to submitList, so no prompt row is added. Otherwise the prompt is
     * inserted at ITEM_PROMPT_POS, so an empty list still yields one row.
     */
    fun submit(list: List<SmartMediaInfo>?) {
        super.submitList(list?.map {
            ItemTypeItemHolder(itemType = AiChatMediaItemType.ITEM_TYPE_MEDIA.ordinal,it)
        }?.toMutableList()?.apply { this.add(0, ItemTypeItemHolder(AiChatMediaItemType.ITEM_TYPE_PROMPT.ordinal)) })
    }

    /**
     * Wraps the list the same way as the other submit and hands commitCallback on to submitList.
     */
    fun submit(list: List<SmartMediaInfo>?, commitCallback: Runnable?) {
        super.submitList(list?.map {
            ItemTypeItemHolder(itemType = AiChatMediaItemType.ITEM_TYPE_MEDIA.ordinal,it)
        }?.toMutableList()?.apply { this.add(0, ItemTypeItemHolder(AiChatMediaItemType.ITEM_TYPE_PROMPT.ordinal)) }, commitCallback)
    }


    companion object {

        /**
         * The index at which both submit methods insert the prompt row.
         */
        const val ITEM_PROMPT_POS = 0

        private val DIFF_CALLBACK =
            object : DiffUtil.ItemCallback<ItemTypeItemHolder<SmartMediaInfo>>() {

                // Any two prompt rows always match, so the prompt keeps its identity across
                // submits; every other row matches by media id.
                override fun areItemsTheSame(
                    oldItem: ItemTypeItemHolder<SmartMediaInfo>,
                    newItem: ItemTypeItemHolder<SmartMediaInfo>
                ): Boolean {
                    //都是提示文字的话，一样的
                    return if (oldItem.itemType == AiChatMediaItemType.ITEM_TYPE_PROMPT.ordinal && newItem.itemType == AiChatMediaItemType.ITEM_TYPE_PROMPT.ordinal)
                        true
                    else
                        oldItem.item?.id == newItem.item?.id
                }

                override fun areContentsTheSame(
                    oldItem: ItemTypeItemHolder<SmartMediaInfo>,
                    newItem: ItemTypeItemHolder<SmartMediaInfo>
                ): Boolean {
                    // Compares ids only; two prompt rows, both without an item, count as
                    // unchanged.
                    return oldItem.item?.id == newItem.item?.id
                }
            }
    }
}

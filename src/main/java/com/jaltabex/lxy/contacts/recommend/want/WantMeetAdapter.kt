/*
 * Feeds a RecyclerView of want-to-meet entries through ListAdapter diffing: user rows, an expose
 * header, group rows, a no-more footer and feed ads. updateData is the entry point. When the ad
 * config is enabled it interleaves ads from adFeedHelper via addAds, may ask the helper to load
 * more, and then submits a copy of the list. getItemViewType and onCreateViewHolder share the
 * view-type constants, with ad types offset by AD_VIEW_TYPE_ADDITION, and onBindViewHolder routes
 * ad rows to the helper.
 */
package com.jaltabex.lxy.contacts.recommend.want

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.adkit.config.AdConfigManager
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.recommend.want.bean.WantToMeetItem
import com.jaltabex.lxy.contacts.recommend.want.holder.WantMeetExposeItemHolder
import com.jaltabex.lxy.contacts.recommend.want.holder.WantMeetGroupItemHolder
import com.jaltabex.lxy.contacts.recommend.want.holder.WantMeetItemHolder
import com.jaltabex.lxy.contacts.recommend.want.holder.WantMeetNoMoreHolder
import com.jaltabex.lxy.uikit.viewholder.BaseViewHolder
import com.jaltabex.tk.kernel.jvm.Logger
import unnamed.FeedAdRenderer

/**
 * 待打招呼 adapter
 */
class WantMeetAdapter(
    private val context: Context,
    private val mRv: RecyclerView,
    private val adFeedHelper: FeedAdRenderer<WantToMeetItem>
) : ListAdapter<WantToMeetItem, BaseViewHolder<WantToMeetItem>>(DIFF_CALLBACK) {
    /**
     * Defaults to a no-op, and holder callbacks read this property at click time, so a listener
     * set later also reaches holders that already exist.
     */
    private var onRecyclerViewItemClickListener: ((WantToMeetItem, Int) -> Unit) = { _, _ -> }

    /**
     * Returns a new list with ad rows inserted after certain user rows. The input comes back
     * unchanged when ads are disabled, when the list or the loaded ads are empty, or when anything
     * throws, including a zero AD_ITEM_GAP in the modulo.
     */
    private inline fun addAds(list: List<WantToMeetItem>): List<WantToMeetItem> {
        return runCatching {
            if (AdConfigManager.wantMeetFeedConfig.isAdEnable()) {
                val ads = adFeedHelper.feedAds
                return@runCatching if (list.isNotEmpty() && ads.size > 0) {
                    val adList = arrayListOf<WantToMeetItem>()
                    var count = 0
                    var realCount = 0
                    list.forEach {
                        adList.add(it)
                        // Only user rows are counted, so header, group and footer rows do not
                        // shift ad positions.
                        if (it.isUser) {
                            realCount++
                        }
                        // An ad follows the user row whose ordinal equals AD_FIRST_ITEM and every
                        // AD_ITEM_GAP rows after it, within both the max ad count and the loaded
                        // ads. With first 3 and gap 5, ads land after users 3, 8 and 13.
                        if (it.isUser && realCount < list.size && count < adFeedHelper.getMaxAdCount() &&
                            realCount >= AD_FIRST_ITEM && (realCount - AD_FIRST_ITEM) % AD_ITEM_GAP == 0 &&
                            count < ads.size
                        ) {
                            adList.add(WantToMeetItem(feedAd = ads[count++]))
                        }
                    }
                    // If no slot qualified, for example when there are fewer users than
                    // AD_FIRST_ITEM, the first loaded ad is still shown: just above the footer, or
                    // at the end when there is none.
                    if (count == 0) {
                        if (adList[adList.size - 1].isFooter) {
                            adList.add(adList.size - 1, WantToMeetItem(feedAd = ads[0]))
                        } else {
                            adList.add(WantToMeetItem(feedAd = ads[0]))
                        }

                    }
                    adList
                } else {
                    list
                }
            } else {
                return@runCatching list
            }
        }.getOrDefault(list)
    }

    companion object {
        private val TAG: String = WantMeetAdapter::class.java.simpleName
        /**
         * These two values are read once when the companion initialises, so later config changes
         * to them are not seen, unlike isAdEnable, which is checked on every call.
         */
        private val AD_FIRST_ITEM: Int = AdConfigManager.wantMeetFeedConfig.adFirstItem
        private val AD_ITEM_GAP: Int = AdConfigManager.wantMeetFeedConfig.adItemGap

        var TYPE_VIEW = 0x1 // 正常用户
        var TYPE_FOOTER = 0x2 //底部
        var TYPE_TOP = 0x3 // 顶部
        var TYPE_GROUP = 0x4 // 分组
        /**
         * Ad view types are the helper's show-type code plus this offset, which keeps them apart
         * from the small TYPE_ values above.
         */
        var AD_VIEW_TYPE_ADDITION = 100 // 广告view_type为原类型+100

        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<WantToMeetItem>() {

            /**
             * Called to check whether two objects represent the same item.
             *
             * @param oldItem The item in the old list.
             * @param newItem The item in the new list.
             * @return True if the two items represent the same object or false if they are different.
             */
            override fun areItemsTheSame(oldItem: WantToMeetItem, newItem: WantToMeetItem): Boolean {
                return WantToMeetItem.areItemsTheSame(oldItem, newItem)
            }

            /**
             * Called to check whether two items have the same data.
             *
             * @param oldItem The item in the old list.
             * @param newItem The item in the new list.
             * @return True if the contents of the items are the same or false if they are different.
             */
            override fun areContentsTheSame(oldItem: WantToMeetItem, newItem: WantToMeetItem): Boolean {
                return WantToMeetItem.areContentsTheSame(oldItem, newItem)
            }

            /**
             * This implementation always returns `null`.
             *
             * @param oldItem The item in the old list.
             * @param newItem The item in the new list.
             */
            override fun getChangePayload(oldItem: WantToMeetItem, newItem: WantToMeetItem): Any? {
                // With no payload, a changed item is rebound in full through onBindViewHolder.
                return null
            }
        }
    }

    fun setOnRecyclerViewItemClickListener(listener: ((WantToMeetItem, Int) -> Unit)) {
        onRecyclerViewItemClickListener = listener
    }

    fun updateData(data: List<WantToMeetItem>) {
        var adData: List<WantToMeetItem> = data
        if (AdConfigManager.wantMeetFeedConfig.isAdEnable()) {
            adData = addAds(data)
            // Requests more ads when the slots implied by the raw list length exceed those loaded.
            // For 20 items, first 3 and gap 5, 17 / 5 = 3, which exceeds 2 - 1 when two ads are
            // loaded, so loadAd runs. The gap check prevents division by zero.
            if (AD_ITEM_GAP > 0 && (data.size - AD_FIRST_ITEM) / AD_ITEM_GAP > adFeedHelper.feedAds.size - 1) {
                // 将要加载的数量大于已加载的数量
                adFeedHelper.loadAd(mRv)
            }
        }
        Logger.debug(TAG, "WantMeetAdapter2 updateData notifyDataSetChanged mData size = ${adData.size} , ad size = ${adFeedHelper.feedAds.size}")
        // toList hands ListAdapter a fresh instance, since submitting the same list object again
        // is ignored and no diff would run.
        submitList(adData.toList())
    }

    override fun onBindViewHolder(holder: BaseViewHolder<WantToMeetItem>, position: Int) {
        val data = getItem(position)
        data.feedAd?.let {
            adFeedHelper.onBindAd(holder, it, position)
        } ?: holder.onBindData(data, position)
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // Branch order decides items with several flags: footer, expose and group win over ad, and
        // a plain user row is the fallback.
        return when {
            item.isFooter -> {
                TYPE_FOOTER
            }

            item.isExpose -> {
                TYPE_TOP
            }

            item.isGroup -> {
                TYPE_GROUP
            }

            item.isAd -> {
                adFeedHelper.getShowTypeCode(item.feedAd) + AD_VIEW_TYPE_ADDITION
            }
            else -> {
                TYPE_VIEW
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<WantToMeetItem> {
        return when {
            // Only ad types the helper accepts get an ad holder. Any other type at or above the
            // offset falls through to the plain user holder.
            viewType >= AD_VIEW_TYPE_ADDITION && adFeedHelper.isValidShowType(viewType - AD_VIEW_TYPE_ADDITION) -> {
                adFeedHelper.createEmptyViewHolder(viewType - AD_VIEW_TYPE_ADDITION, parent)
            }
            viewType == TYPE_FOOTER -> {
                WantMeetNoMoreHolder(context, inflateView(parent, R.layout.list_want_meet_footer_view))
            }
            viewType == TYPE_TOP -> {
                WantMeetExposeItemHolder(context, inflateView(parent, R.layout.list_item_want_meet_expose)).apply {
                    bindOnClickCallback { data, position ->
                        onRecyclerViewItemClickListener(data, position)
                    }
                }
            }
            viewType == TYPE_GROUP -> {
                WantMeetGroupItemHolder(context, inflateView(parent, R.layout.list_item_want_meet_group)).apply {
                    bindOnClickCallback { data, position ->
                        onRecyclerViewItemClickListener(data, position)
                    }
                }
            }
            else -> {
                WantMeetItemHolder(context, inflateView(parent, R.layout.list_item_wantmeet_ui)).apply {
                    bindOnClickCallback { data, position ->
                        onRecyclerViewItemClickListener(data, position)
                    }
                }
            }
        }
    }

    private fun inflateView(parent: ViewGroup, layoutId: Int): View {
        // attachToRoot is false because RecyclerView attaches item views itself, while passing
        // parent still lets the layout params resolve.
        return LayoutInflater.from(context).inflate(layoutId, parent, false)
    }
}

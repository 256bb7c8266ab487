/*
 * Shows one feed ad inside a list row by letting StrollFeedAdAdapter build and bind an inner
 * holder, whose view goes into the row's container. Each bind empties the container first, so a
 * reused row never keeps an earlier ad. Nothing is added when the helper or ad is missing,
 * invalid, or of an unsupported show type. recycle clears the same view and holder state.
 */
package com.jaltabex.lxy.stroll.adapter

import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.adkit.bean.FeedAdBean
import com.jaltabex.lxy.stroll.databinding.ItemStrollAdSlotBinding
import com.jaltabex.lxy.stroll.model.StrollAdItem
import unnamed.StrollFeedAdAdapter

/**
 * 列表广告位ViewHolder
 */
class StrollAdSlotViewHolder(
    private val binding: ItemStrollAdSlotBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Inner holder of the ad now shown, null whenever the container is empty.
     */
    private var innerAdViewHolder: RecyclerView.ViewHolder? = null

    fun bind(item: StrollAdItem, adFeedRvHelper: StrollFeedAdAdapter?, feedAdBean: FeedAdBean?) {
        // 清空广告容器，防止复用
        binding.rootViewAlias.removeAllViews()
        innerAdViewHolder = null

        if (adFeedRvHelper == null || feedAdBean == null) return
        if (!adFeedRvHelper.isInvalid(feedAdBean)) {
            val showType = adFeedRvHelper.getShowTypeCode(feedAdBean)
            if (adFeedRvHelper.isValidShowType(showType)) {
                // The inner view is added to the container before onBindEmptyHolder binds it with
                // the row's slot index.
                val innerHolder = adFeedRvHelper.createEmptyViewHolder(showType, binding.rootViewAlias)
                binding.rootViewAlias.addView(innerHolder.itemView)
                adFeedRvHelper.onBindEmptyHolder(innerHolder, feedAdBean, item.slotIndex)
                innerAdViewHolder = innerHolder
            }
        }
    }

    fun recycle() {
        // 彻底清理广告 View，防止复用
        binding.rootViewAlias.removeAllViews()
        innerAdViewHolder = null
    }
}

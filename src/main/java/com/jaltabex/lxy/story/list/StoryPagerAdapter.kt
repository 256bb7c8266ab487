/*
 * Supplies story and ad cards to a ViewPager2 as fragments and applies every list change through
 * DiffUtil. updateData rebuilds the list from server data and reinserts ads remembered in
 * adCardMap at their stored indices. checkAddAd inserts a new ad ahead of the user while they
 * scroll, at slots taken from the ad config, then requests the next ad. removeAd and clearAd drop
 * ads. onBindViewHolder refreshes an existing story fragment in place instead of recreating it.
 */
package com.jaltabex.lxy.story.list

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DiffUtil
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder
import androidx.viewpager2.widget.ViewPager2

import com.jaltabex.lxy.adkit.bean.DrawAdBean
import com.jaltabex.lxy.adkit.config.AdConfigManager
import com.jaltabex.lxy.adkit.view.draw.AdDrawBaseHelper
import com.jaltabex.lxy.adkit.view.draw.StoryDiscoverAdFragment
import com.jaltabex.lxy.eventbus.AppEventBus
import com.jaltabex.lxy.eventbus.UpdateStoryCardViewEvent
import com.jaltabex.lxy.story.card.StoryCardFragment
import com.jaltabex.lxy.story.data.StoryCardData
import com.jaltabex.lxy.story.data.StoryCardType
import com.jaltabex.lxy.story.data.StoryDataManager
import com.jaltabex.lxy.story.data.StoryFromType
import com.jaltabex.tk.kernel.jvm.Logger

/**
 * 故事卡片的ViewPager2适配器，按配置在列表中插入广告卡片
 */
class StoryPagerAdapter(
    private val fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val fromType: StoryFromType,
    private val viewPager: ViewPager2,
    private val adDrawHelper: AdDrawBaseHelper? = null,
    // 目标item的位置，只在用户个人详情页使用，用来控制广告插入逻辑
    private val targetItemPosition: (() -> Int)? = null,
) : FragmentStateAdapter(fragmentManager, lifecycle) {
    // 原始数据map<广告插入位置，广告卡片data>
    val adCardMap: MutableMap<Int, StoryCardData> = mutableMapOf()

    // 上一个插入广告的位置，初始值为0
    var lastAdPosition: Int = 0

    val list: MutableList<StoryCardData> = mutableListOf()

    /**
     * 根据从接口返回的纯数据结构，插入广告并处理更新
     */
    private fun addAdData(originDataList: List<StoryCardData>): List<StoryCardData> {
        if (originDataList.isEmpty()) return originDataList

        fun updateAd(
            list: MutableList<StoryCardData>,
        ) {
            // An ad is inserted when the list built so far holds as many items as a stored ad
            // position, so the map keys are indices in the final list. For example, with an ad
            // stored at 3 and data a,b,c,d, the result is a,b,c,ad,d. Each inserted ad gets a
            // fresh customId.
            if (adCardMap.containsKey(list.size)) {
                list.add(
                    StoryCardData(
                        cardType = StoryCardType.Ad,
                        customId = StoryDataManager.createCustomId(),
                        adBean = adCardMap[list.size]!!.adBean,
                    )
                )
            }
        }

        val newList: MutableList<StoryCardData> = mutableListOf()
        originDataList.forEach { data ->
            updateAd(newList)
            newList.add(data)
        }
        // 若最后一帧为广告，则需要单独处理
        updateAd(newList)

        return newList
    }

    private fun diffNotify(
        oldList: List<StoryCardData>,
        newList: List<StoryCardData>,
    ) {
        // Callers pass a copy of list as oldList, because list is cleared here before the updates
        // are dispatched.
        val diff = DiffUtil.calculateDiff(
            StoryCardDiffUtil(
                oldList,
                newList
            )
        )
        list.clear()
        list.addAll(newList)

        diff.dispatchUpdatesTo(this)
        AppEventBus.getInstance().post(UpdateStoryCardViewEvent())
    }

    /**
     * The Recommend, Friend and Follow sources use the discover config. Every other source uses
     * the user-detail config, with the first ad shifted by targetItemPosition, or by 0 when
     * targetItemPosition is absent.
     */
    private val adFirstItem
        get() = if (fromType == StoryFromType.Recommend
            || fromType == StoryFromType.Friend
            || fromType == StoryFromType.Follow
        ) {
            AdConfigManager.storyDiscoverDrawConfig.adFirstItem
        } else {
            AdConfigManager.storyUserDetailDrawConfig.adFirstItem + (targetItemPosition?.invoke()
                ?: 0)
        }

    private val adItemGap
        get() = if (fromType == StoryFromType.Recommend
            || fromType == StoryFromType.Friend
            || fromType == StoryFromType.Follow
        ) {
            AdConfigManager.storyDiscoverDrawConfig.adItemGap
        } else {
            AdConfigManager.storyUserDetailDrawConfig.adItemGap
        }

    // 当前插入广告的位置，下一个广告所在的位置
    private val nextAdPosition
        get() = if (lastAdPosition == 0) {
            // A lastAdPosition of 0 means no ad has been placed yet. For example, with first 3 and
            // gap 5, ads are planned at 3, then 8, then 13.
            adFirstItem
        } else {
            lastAdPosition + adItemGap
        }

    private fun itemId(itemData: StoryCardData) = itemData.customId

    /**
     * Ids are the customId values, so a fragment is kept only while a card with that id is still
     * listed.
     */
    override fun containsItem(itemId: Long): Boolean {
        return list.find { itemId(it) == itemId } != null
    }

    override fun createFragment(position: Int): Fragment {
        val itemData = list[position]
        itemData.position = position
        if (itemData.cardType == StoryCardType.Ad) {
            val adFragment = StoryDiscoverAdFragment.newInstance()
            adFragment.drawAdBean = itemData.adBean
            adFragment.adDrawBaseHelper = adDrawHelper
            adFragment.position = position
            return adFragment
        } else {
            val storyCardFragment = StoryCardFragment.newInstance()
            storyCardFragment.storyCardData = itemData
            storyCardFragment.fromType = fromType
            return storyCardFragment
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun getItemId(position: Int): Long {
        return itemId(list[position])
    }

    /**
     * After every ad is removed, the stored positions are reset, so the next checkAddAd starts
     * again from adFirstItem.
     */
    @Synchronized
    fun clearAd() {
        val filterList = mutableListOf<StoryCardData>()
        filterList.addAll(list)
        val tempList = filterList.filter {
            !it.isAd
        }
        diffNotify(
            filterList,
            tempList
        )
        resetAdCache()
    }

    /**
     * 更新数据
     */
    @Synchronized
    fun updateData(originDataList: List<StoryCardData>) {
        // Ads are merged only when the helper exists and is enabled. Otherwise the server list is
        // shown as given.
        val filterList = mutableListOf<StoryCardData>()
        filterList.addAll(list)
        diffNotify(
            filterList,
            if (adDrawHelper?.isEnable() == true) addAdData(originDataList) else originDataList
        )
    }

    @Synchronized
    fun removeAd(drawAdBean: DrawAdBean?) {
        val filterList = mutableListOf<StoryCardData>()
        filterList.addAll(list)
        val tempList = filterList.filter {
            !(it.isAd && it.adBean?.id == drawAdBean?.id)
        }
        // Removing the map entry stops updateData from reinserting this ad. A null drawAdBean
        // matches ads whose adBean or id is null.
        adCardMap.entries.removeAll { it.value.adBean?.id == drawAdBean?.id }
        diffNotify(
            filterList,
            tempList
        )
    }

    /**
     * 当前插入广告的位置，下一个广告所在的位置
     * 检查是否需要插入广告
     * currentPos 当前item的位置
     */
    @Synchronized
    fun checkAddAd(currentPos: Int) {
        adDrawHelper ?: return

        val adCurr = nextAdPosition
        if (!adDrawHelper.isEnable() || list.size < adCurr) return
        // Insertion needs at least nextAdPosition items, the user at most one card before that
        // slot, and fewer remembered ads than limitedCount. For example, with a slot of 8,
        // reaching position 7 qualifies.
        if (currentPos + 1 >= adCurr && adCardMap.size < adDrawHelper.limitedCount()) {
            // 如果存在广告且未过期，才会去插入广告
            if (adDrawHelper.currentDrawAdBean != null && !adDrawHelper.adInvalid(adDrawHelper.currentDrawAdBean)) {
                // If the user has already passed the slot, the ad goes right after the current
                // card instead. For example, a slot of 8 and currentPos 10 give adPos 11, and
                // later gaps are counted from there.
                val adPos = if (currentPos.let { it > adCurr }) {
                    currentPos + 1
                } else {
                    adCurr
                }
                Logger.info(
                    "checkAddAd",
                    "currentPos: $currentPos -- adPos :$adPos"
                )
                val storyCardData = StoryCardData(
                    cardType = StoryCardType.Ad,
                    customId = StoryDataManager.createCustomId(),
                    adBean = adDrawHelper.currentDrawAdBean,
                )
                adCardMap[adPos] = storyCardData
                lastAdPosition = adPos

                val oldList = mutableListOf<StoryCardData>()
                oldList.addAll(list)
                val newList = list.toMutableList()
                newList.add(adPos, storyCardData)
                diffNotify(oldList, newList)
            }
            // The current ad is cleared and a new load is requested even when nothing was
            // inserted, so a missing or expired ad gets replaced.
            adDrawHelper.currentDrawAdBean = null

            adDrawHelper.loadAd(viewPager)
        }
    }

    fun resetAdCache() {
        adCardMap.clear()

        lastAdPosition = 0
    }

    @Suppress("DEPRECATION")
    override fun onBindViewHolder(
        holder: FragmentViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // ViewPager2设置的固定FragmentId
        val tag = "f${holder.itemId}"
        // An existing StoryCardFragment only gets the new data and updateUi, so it is reused for a
        // changed card. An existing fragment of another type is left as it is.
        val f = fragmentManager.findFragmentByTag(tag)
        if (f == null) {
            super.onBindViewHolder(holder, position, payloads)
        } else if (f is StoryCardFragment) {
            f.storyCardData = list[position]
            f.updateUi()
        }
    }
}

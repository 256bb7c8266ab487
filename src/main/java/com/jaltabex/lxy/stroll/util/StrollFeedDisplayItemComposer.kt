/*
 * Lays out the stroll feed as display items: an optional banner first, then feed items with ad
 * placeholders inserted at computed positions. buildAdSlots and buildAvailableAdSlots place each
 * StrollAdSlot at firstInsertAt + slotIndex * intervalCount and drop positions beyond the feed
 * length. buildDisplayItems walks the feed and emits each slot's StrollAdItem just before the item
 * at its insertAt. Slots must be sorted by insertAt for all of them to be placed.
 */
package com.jaltabex.lxy.stroll.util

import com.jaltabex.lxy.stroll.model.ExploreActivityBannerItem
import com.jaltabex.lxy.stroll.model.StrollAdItem
import com.jaltabex.lxy.stroll.model.StrollItem

object StrollFeedDisplayItemComposer {

    /**
     * Example: slotIndex 2 with key "slot_2" gives "stroll_feed_ad_2_slot_2".
     */
    private fun buildAdItemId(slotIndex: Int, adKey: String): String {
        return "stroll_feed_ad_${slotIndex}_${adKey}"
    }

    private fun StrollAdSlot.toAdItem(): StrollAdItem {
        return StrollAdItem(
            id = buildAdItemId(slotIndex, adKey),
            slotIndex = slotIndex,
            adKey = adKey
        )
    }

    /**
     * Builds up to limitCount slots at firstInsertAt, firstInsertAt + intervalCount, and so on,
     * stopping at the first position past contentCount. A position equal to contentCount is
     * allowed and means after the last item. Example: contentCount 10, first 3, interval 4 and
     * limit 5 give 3 and 7, then stop at 11. A missing adKeys entry gives that slot an empty key.
     */
    fun buildAdSlots(
        contentCount: Int,
        firstInsertAt: Int,
        intervalCount: Int,
        limitCount: Int,
        adKeys: List<String> = emptyList()
    ): List<StrollAdSlot> {
        if (contentCount <= 0 || firstInsertAt < 0 || intervalCount <= 0 || limitCount <= 0) {
            return emptyList()
        }
        return buildList {
            var index = 0
            while (index < limitCount) {
                val insertAt = firstInsertAt + index * intervalCount
                if (insertAt > contentCount) break
                add(
                    StrollAdSlot(
                        slotIndex = index,
                        insertAt = insertAt,
                        adKey = adKeys.getOrElse(index) { "" }
                    )
                )
                index++
            }
        }
    }

    /**
     * Positions come from the given slot indexes instead of a counter. Only the first limitCount
     * indexes are considered, and out-of-range ones are skipped without stopping. Example: indexes
     * [1, 0, 5] with first 2, interval 3 and contentCount 10 give insertAt 5 and 2, with 17
     * dropped, so the result is ordered like the input, not by insertAt.
     */
    fun buildAvailableAdSlots(
        contentCount: Int,
        firstInsertAt: Int,
        intervalCount: Int,
        limitCount: Int,
        availableAdIndexes: List<Int>
    ): List<StrollAdSlot> {
        if (contentCount <= 0 || firstInsertAt < 0 || intervalCount <= 0 || limitCount <= 0) {
            return emptyList()
        }
        return availableAdIndexes
            .take(limitCount)
            .mapNotNull { slotIndex ->
                val insertAt = firstInsertAt + slotIndex * intervalCount
                if (insertAt > contentCount) {
                    null
                } else {
                    StrollAdSlot(
                        slotIndex = slotIndex,
                        insertAt = insertAt,
                        adKey = "slot_$slotIndex"
                    )
                }
            }
    }

    /**
     * The banner goes first even when the feed is empty, and an empty feed gets no ads.
     */
    fun buildDisplayItems(
        feedItems: List<StrollItem>,
        bannerItem: ExploreActivityBannerItem?,
        adSlots: List<StrollAdSlot>
    ): List<StrollItem> {
        return buildList {
            bannerItem?.let(::add)
            if (feedItems.isEmpty()) return@buildList
            if (adSlots.isEmpty()) {
                addAll(feedItems)
                return@buildList
            }

            // adIndex only moves forward, so a slot whose insertAt is already behind the walk is
            // never emitted. Several slots sharing one insertAt are all added in list order.
            var adIndex = 0
            feedItems.forEachIndexed { index, item ->
                while (adIndex < adSlots.size && adSlots[adIndex].insertAt == index) {
                    add(adSlots[adIndex].toAdItem())
                    adIndex++
                }
                add(item)
            }
            // Slots at or past the feed size go after the last item. Example: a feed of 3 with
            // slots at 0 and 3 gives ad, item0, item1, item2, ad.
            while (adIndex < adSlots.size && adSlots[adIndex].insertAt >= feedItems.size) {
                add(adSlots[adIndex].toAdItem())
                adIndex++
            }
        }
    }
}

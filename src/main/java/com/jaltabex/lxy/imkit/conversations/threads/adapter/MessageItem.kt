/*
 * Base for conversation list rows, giving the defaults the adapter uses for view type and diffing,
 * plus a sort order.
 */
package com.jaltabex.lxy.imkit.conversations.threads.adapter

import com.jaltabex.lxy.uikit.rv.BaseRecyclerViewAdapter

abstract class MessageItem : BaseRecyclerViewAdapter.AdapterItem, Comparable<MessageItem> {
    open val id: Long
        get() = 0
    // TODO 待开发者实现，需要保证所有的item type 是互斥的
    open val itemType: Int
        get() = -1

    open val updateTime: Long get() = -1

    open val rank: Int get() = 0

    open val redBadgeCount: Int get() = 0

    /**
     * Sorts in descending order: higher rank first, then newer updateTime. For example, rank 1
     * precedes rank 0, and at equal rank updateTime 200 precedes 100.
     */
    override fun compareTo(other: MessageItem): Int {
        val stickSortResult = other.rank.compareTo(rank)
        if (stickSortResult != 0) return stickSortResult
        return other.updateTime.compareTo(updateTime)
    }
}

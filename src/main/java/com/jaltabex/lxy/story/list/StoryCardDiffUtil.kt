/*
 * Lets DiffUtil compare two story card lists. Items match when both customId and cardType are
 * equal. Matched items count as unchanged only when the fields that matter for their card type are
 * also equal.
 */
package com.jaltabex.lxy.story.list

import androidx.recyclerview.widget.DiffUtil

import com.jaltabex.lxy.story.data.StoryCardData
import com.jaltabex.lxy.story.data.StoryCardType

/**
 * 故事列表数据处理
 */
class StoryCardDiffUtil(
    private val oldList: List<StoryCardData>,
    private val newList: List<StoryCardData>,
) : DiffUtil.Callback() {

    /**
     * Ad cards compare only the ad id and the dislike flag, so toggling dislike rebinds the card.
     * Normal cards compare the story, author, version, like, time, comment and follow fields, and
     * any other change is ignored.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        // 由customId决定是否相同
        if (oldItem.customId == newItem.customId && oldItem.cardType == newItem.cardType) {
            return when(oldItem.cardType) {
                StoryCardType.Ad -> {
                    oldItem.adBean?.id == newItem.adBean?.id &&  oldItem.adBean?.isDisLike == newItem.adBean?.isDisLike
                }
                StoryCardType.Normal -> {
                    oldItem.storyId == newItem.storyId && oldItem.uid == newItem.uid &&
                            oldItem.version == newItem.version &&
                            oldItem.hasLike == newItem.hasLike &&
                            oldItem.likeCount == newItem.likeCount &&
                            oldItem.lastLikeNames == newItem.lastLikeNames &&
                            oldItem.time == newItem.time &&
                            oldItem.commentCount == newItem.commentCount &&
                            oldItem.isCloseComment == newItem.isCloseComment &&
                            oldItem.isFollow == newItem.isFollow
                }
            }
        }
        // A different customId or cardType always counts as changed content.
        return false
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // A reused customId with a different cardType is treated as a different item, so it is
        // removed and inserted rather than moved.
        return oldList[oldItemPosition].customId == newList[newItemPosition].customId &&
                oldList[oldItemPosition].cardType == newList[newItemPosition].cardType
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun getOldListSize(): Int {
        return oldList.size
    }
}

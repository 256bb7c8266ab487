/*
 * Models one want-to-meet feed row, which may be a footer, ad, follow-settings prompt, user or
 * group, and supplies its diff rules. The is- getters classify a row by which field is non-null.
 */
package com.jaltabex.lxy.contacts.recommend.want.bean

import androidx.annotation.Keep
import com.jaltabex.lxy.adkit.bean.FeedAdBean
import com.jaltabex.lxy.api.generate.all.api.contact.d2.RecommendGroup
import com.jaltabex.lxy.trade.expose.bean.ExposeData
import com.jaltabex.lxy.uikit.rv.BaseRecyclerViewAdapter

@Keep
data class WantToMeetItem(
    val isFooter:Boolean=false, //是底部页脚
    val feedAd:FeedAdBean?=null, //信息流广告
    var expose: ExposeData?=null, //个人设置关注弹框
    val user:WantToMeetUserData?=null,//用户
    val group:RecommendGroup?=null, //群推荐
) : BaseRecyclerViewAdapter.IdItem {

    /**
     * Returns 0 for every row, whatever its fields.
     */
    override fun getId(): Long = 0L

    /**
     * Declared in the body, so it is left out of the data class equals, hashCode and copy.
     */
    var isHasShow =false //页脚是否曝光过了

    val isAd get() = feedAd != null

    /**
     * 个人设置关注弹框 item
     * */
    val isExpose get() = expose != null

    val isUser get() = user != null

    val isGroup get() = group != null

    companion object {
        fun areContentsTheSame(oldItem: WantToMeetItem, newItem: WantToMeetItem): Boolean {
            // Branches run in order and the first match returns true. For example, two footers
            // match at once, and an unchanged ad that neither side disliked keeps its view.
            return if (oldItem.isFooter && newItem.isFooter) {
                true
            } else if ((oldItem.feedAd != null && oldItem.feedAd == newItem.feedAd) //广告的内容不变
                && !oldItem.feedAd!!.isDisLike
                && !newItem.feedAd!!.isDisLike
            ) {
                true //广告的itemView不刷新
            } else if (oldItem.expose != null && newItem.expose != null
                && ExposeData.areContentsTheSame(oldItem.expose!!, newItem.expose!!)
            ) {
                true //关注设置弹框无需刷新（个人设置关注弹框）
            } else if (oldItem.group != null && newItem.group != null
                && oldItem.group.groupId == newItem.group.groupId
            ) {
                true
            }else if (oldItem.user != null && newItem.user != null
                && WantToMeetUserData.areContentsTheSame(oldItem.user, newItem.user)
            ) {
                true
            } else {
                false
            }
        }

        fun areItemsTheSame(oldItem: WantToMeetItem, newItem: WantToMeetItem): Boolean {
            // Every field must match, with users compared only by uid, so two rows with all fields
            // null or false count as the same item.
            return oldItem.isFooter == newItem.isFooter
                        && oldItem.feedAd == newItem.feedAd
                        && oldItem.expose == newItem.expose
                        && oldItem.user?.uid == newItem.user?.uid
                        && oldItem.group == newItem.group

        }
    }

}

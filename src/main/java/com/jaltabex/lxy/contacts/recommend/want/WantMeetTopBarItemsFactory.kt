/*
 * Builds the ordered list of want-meet top bar entries, with an optional AI entry first and then
 * the MBTI, profile and tags entries. Each tag appears at most once, which matters because
 * WantMeetTopBannerAdapter's diff treats tag as the row's identity.
 */
package com.jaltabex.lxy.contacts.recommend.want

import com.jaltabex.lxy.ai.agents.AiFindFriendEntryModeResolver
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.recommend.want.bean.WanMeetTopBarTag
import com.jaltabex.lxy.contacts.recommend.want.bean.WantMeetTopBarItem

object WantMeetTopBarItemsFactory {

    fun create(aiFindFriendEntryMode: String): List<WantMeetTopBarItem> {
        val list = mutableListOf<WantMeetTopBarItem>()
        // The AI entry is added only when the resolver accepts the given mode, and it is the only
        // entry built with show set to true. Otherwise the list has three items.
        if (AiFindFriendEntryModeResolver.shouldShowInWantMeet(aiFindFriendEntryMode)) {
            list.add(
                WantMeetTopBarItem(
                    WanMeetTopBarTag.AI_FIND_FRIEND,
                    show = true,
                    icon = R.drawable.ic_want_meet_top_bar_ai_find_friend,
                    title = "AI找朋友",
                    desc = "一句话找到对的人"
                )
            )
        }
        // These three are added every time and in this order, so each of their positions shifts by
        // one depending on whether the AI entry is present.
        list.add(
            WantMeetTopBarItem(
                WanMeetTopBarTag.MBTI,
                icon = R.drawable.ic_want_meet_top_bar_mbti,
                title = "人格测试",
                desc = "寻找与我般配的社交达人"
            )
        )
        list.add(
            WantMeetTopBarItem(
                WanMeetTopBarTag.PROFILE,
                icon = R.drawable.ic_want_meet_top_bar_profile_edit,
                title = "完善信息",
                desc = "真实性别交好友成功率提升10倍"
            )
        )
        list.add(
            WantMeetTopBarItem(
                WanMeetTopBarTag.TAGS,
                icon = R.drawable.ic_want_meet_top_bar_tag,
                title = "我的社交标签",
                desc = "更好的社交标签有助于交友"
            )
        )
        return list
    }
}

/*
 * Tags each top bar entry and pairs it with a fixed string value.
 */
package com.jaltabex.lxy.contacts.recommend.want.bean

enum class WanMeetTopBarTag(val value: String) {
    AI_FIND_FRIEND("ai_find_friend"),
    PROFILE("profile"),
    TAGS("tags"),
    MBTI("mbti");
}

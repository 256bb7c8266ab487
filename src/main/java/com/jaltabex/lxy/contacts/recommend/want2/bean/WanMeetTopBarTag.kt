package com.jaltabex.lxy.contacts.recommend.want2.bean

/**
 * The guide cards of the want-meet top bar; value is the tag's string key.
 */
enum class WanMeetTopBarTag(val value: String) {
    MBTI("mbti"),
    PROFILE("profile"),
    TAGS("tags");
}

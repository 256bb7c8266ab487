/*
 * Holds the fixed catalogue of mood codes, each with a label and checked and unchecked icon
 * resources. The catalogue is exposed as one shared list. A contact extension maps the contact's
 * mood emoji code to the checked icon.
 */
@file:JvmName("MoodBarKt")

package com.jaltabex.lxy.uikit.widget

import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.uikit.R

/**
 * MoodBar shows this code with a fixed icon instead of looking it up.
 */
const val DEFAULT_MOOD = "mood"

private val emotionList = listOf(
    MoodItemData(DEFAULT_MOOD, "未知", R.drawable.ic_emoji_mood_on, R.drawable.ic_emoji_mood),
    MoodItemData("calm", "平静", R.drawable.ic_emoji_calm_on, R.drawable.ic_emoji_calm),
    MoodItemData("happy", "开心", R.drawable.ic_emoji_happy_on, R.drawable.ic_emoji_happy),
    MoodItemData("qingsong", "轻松", R.drawable.ic_emoji_qingsong_on, R.drawable.ic_emoji_qingsong),
    MoodItemData("xingfen", "兴奋", R.drawable.ic_emoji_xingfen_on, R.drawable.ic_emoji_xingfen),
    MoodItemData("xingfu", "幸福", R.drawable.ic_emoji_xingfu_on, R.drawable.ic_emoji_xingfu),
    MoodItemData("lucky", "哇塞", R.drawable.ic_emoji_lucky_on, R.drawable.ic_emoji_lucky),
    MoodItemData("tired", "疲惫", R.drawable.ic_emoji_tired_on, R.drawable.ic_emoji_tired),
    MoodItemData("bored", "无聊", R.drawable.ic_emoji_bored_on, R.drawable.ic_emoji_bored),
    MoodItemData("uncomfortable", "难受", R.drawable.ic_emoji_uncomf_on, R.drawable.ic_emoji_uncomf),
    MoodItemData("anxiety", "焦虑", R.drawable.ic_emoji_anxiety_on, R.drawable.ic_emoji_anxiety)
)

/**
 * Returns the same list instance each time. Because MoodItemData.checked is a var, changes made by
 * one caller are seen by all callers.
 */
fun getEmotionList() = emotionList

/**
 * Linear search using the first matching code. Example: "happy" gives ic_emoji_happy_on, while an
 * unlisted or null code gives 0.
 */
fun ContactInfoItem.getMoodEmojiResId(): Int {
    return emotionList.find { it.emotionCode == moodEmojiCode }?.checkedIcon
        ?: 0
}

/*
 * Describes one button in the chat action list. Per-type data such as the gift id and cosplay
 * state live in the extras Bundle. reportId and the two comparison methods drive list diffing in
 * ChatActionsAdapter.
 */
package com.jaltabex.lxy.imkit.chat.actions

import android.os.Bundle

import androidx.core.os.bundleOf

data class ChatAction(
    val type: ChatActionType = ChatActionType.UNKNOW,
    val title: String = "",
    val icon: String = "",
    val extras: Bundle = bundleOf(),
) {
    companion object {
        const val REPORT_TYPE_GROUP_PHOTO = "-10000"
        const val REPORT_TYPE_RTC_CALL = "-20000"
        const val REPORT_TYPE_COSPLAY = "-30000"
        const val EXTRA_GIFT_ID = "extra_gift_id"
        const val EXTRA_COSPLAY_STATE = "extra_cosplay_state"
    }

    /**
     * Reads and writes the gift id in extras; a missing id reads as an empty string.
     */
    var giftId: String
        get() = extras.getString(EXTRA_GIFT_ID, "")
        set(value) {
            extras.putString(EXTRA_GIFT_ID, value)
        }

    /**
     * A missing value reads as START; a stored name that matches no ChatCosplayState makes valueOf
     * throw IllegalArgumentException.
     */
    var cosplayState: ChatCosplayState
        get() = extras.getString(EXTRA_COSPLAY_STATE)
            ?.let { ChatCosplayState.valueOf(it) }
            ?: ChatCosplayState.START
        set(value) {
            extras.putString(EXTRA_COSPLAY_STATE, value.name)
        }

    /**
     * Group photo, call and cosplay each get a fixed string, SEND_GIFT gets its gift id so each
     * gift is a distinct action, and any other type gets an empty string.
     */
    val reportId: String
        get() = when (type) {
            ChatActionType.GROUP_PHOTO -> REPORT_TYPE_GROUP_PHOTO
            ChatActionType.RTC_CALL -> REPORT_TYPE_RTC_CALL
            ChatActionType.COSPLAY -> REPORT_TYPE_COSPLAY
            ChatActionType.SEND_GIFT -> extras.getString(EXTRA_GIFT_ID, "")
            else -> ""
        }

    fun hasSameContentAs(other: ChatAction): Boolean {
        return type == other.type
                && title == other.title
                && icon == other.icon
                && reportId == other.reportId
                && cosplayState == other.cosplayState
    }

    /**
     * Ignores title, icon and cosplay state, so a cosplay button switching from START to another
     * state stays the same item with changed content.
     */
    fun hasSameIdentityAs(other: ChatAction): Boolean {
        return type == other.type && reportId == other.reportId
    }
}

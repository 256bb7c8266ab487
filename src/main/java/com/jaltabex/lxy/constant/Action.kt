/*
 * Collects the action strings used to send and receive broadcasts, as compile-time constants so
 * that senders and receivers share one value. Most values are built at compile time by joining
 * PACKAGE_ID and a suffix. The four moments actions at the end instead spell the prefix out in
 * full, followed by lowercase suffixes. A receiver matches an action only when the strings are
 * equal, so change a value here rather than retyping it elsewhere.
 */
package com.jaltabex.lxy.constant

object Action {
    /**
     * Changing this changes every prefixed action below, but not the moments literals at the end,
     * which repeat this text by hand.
     */
    private const val PACKAGE_ID = "com.valnora.mobile."

    const val ACTION_UPDATE_CHECKED = PACKAGE_ID + "INTENT_ACTION_UPDATE_CHECKED"

    const val ACTION_NOTIFY_MAINTAB_CONTACTREQUEST_CHANGE = PACKAGE_ID + "ACTION_NOTIFY_MAINTAB_CONTACTREQUEST_CHANGE"

    const val ACTION_NOTIFY_DIALOG_MESSAGE_RECEIVED = PACKAGE_ID + "ACTION_NOTIFY_DIALOG_MESSAGE_RECEIVED"

    const val ACTION_NOTIFY_RECIEVE_MESSAGE = PACKAGE_ID + "ACTION_NOTIFY_RECIEVE_MESSAGE"

    const val ACTION_NOTIFY_RECIEVE_FRIEND_REQUEST = PACKAGE_ID + "ACTION_NOTIFY_RECIEVE_FRIEND_REQUEST"

    const val ACTION_NOTIFY_RECIEVE_INPUT_STATUS_MSG = PACKAGE_ID + "ACTION_NOTIFY_RECIEVE_INPUT_STATUS_MSG"

    const val ACTION_NOTIFY_RECIEVE_ALERT_CHANGE = PACKAGE_ID + "ACTION_NOTIFY_RECIEVE_ALERT_CHANGE"

    const val ACTION_NOTIFY_RECIEVE_DYNAMIC_CONFIG_CHANGE = PACKAGE_ID + "ACTION_NOTIFY_RECIEVE_DYNAMIC_CONFIG_CHANGE"

    const val ACTION_NOTIFY_RECIEVE_LBS_CONFIG_CHANGE = PACKAGE_ID + "ACTION_NOTIFY_RECIEVE_LBS_CONFIG_CHANGE"

    const val ACTION_NOTIFY_SEND_FAIL = PACKAGE_ID + "ACTION_NOTIFY_SEND_FAIL"

    const val ACTION_MESSAGE_CONNECTION_STATUS_CHANGE = PACKAGE_ID + "ACTION_MESSAGE_CONNECTION_STATUS_CHANGE"

    const val ACTION_MESSAGE_NOTIFY_CONNECTION_FAIL = PACKAGE_ID + "ACTION_MESSAGE_NOTIFY_CONNECTION_FAIL"

    const val ACTION_NOTIFY_RECIEVE_TOKEN = PACKAGE_ID + "ACTION_NOTIFY_RECIEVE_TOKEN"

    /**
     * The suffix starts with INTENT_ACTION_, as it does for ACTION_UPDATE_CHECKED and
     * ACTION_FINISH_ACTIVITY, so the string differs from the constant's name.
     */
    const val ACTION_KICKOUT = PACKAGE_ID + "INTENT_ACTION_KICKOUT"

    const val ACTION_FINISH_ACTIVITY = PACKAGE_ID + "INTENT_ACTION_FINISH_ACTIVITY"

    const val ACTION_NOTIFY_MOVE_BACK = PACKAGE_ID + "ACTION_NOTIFY_MOVE_BACK"

    const val ACTION_NOTIFY_MOVE_FRONT = PACKAGE_ID + "ACTION_NOTIFY_MOVE_FRONT"

    //moments相关的广播
    const val ACTION_NEW_MOMENTS_MESSAGE_RECEIVED =
        "com.valnora.mobile.new_moments_message_received"

    const val ACTION_NEW_MOMENTS_POST_RECEIVED = "com.valnora.mobile.new_moments_post_received"

    const val ACTION_MOMENTS_DELETE_FEED = "com.valnora.mobile.moments_delete_feed"

    const val ACTION_MOMENTS_SEND_FAILED = "com.valnora.mobile.moments_send_fail"
}

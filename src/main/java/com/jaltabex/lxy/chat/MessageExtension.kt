/*
 * Key names used to read and write message extension fields for images, audio, locations,
 * reminders, recalls, name cards, stranger and sender info, moments posts and cover updates. Some
 * keys share the same string, so the message type decides which meaning applies.
 */
package com.jaltabex.lxy.chat

object MessageExtension {
    const val KEY_IMAGE_URL = "url"
    const val KEY_IMAGE_MIDURL = "midUrl"
    const val KEY_IMAGE_HDURL = "hdUrl"
    const val KEY_IMAGE_THUMBURL = "thumbUrl"

    const val KEY_IMAGE_WIDTH = "width"
    const val KEY_IMAGE_HEIGHT = "height"
    const val KEY_IMAGE_HDSIZE = "hdSize"
    const val KEY_IMAGE_HDFLAG = "hdFlag"

    const val KEY_IMAGE_MD5 = "md5"
    const val KEY_AUDIO_DURING = "during"

    const val KEY_LOCATION_TYPE = "type"
    const val KEY_LOCATION_NAME = "name"
    const val KEY_LOCATION_ADDRESS = "address"
    const val KEY_LOCATION_LATITUDE = "lat"
    const val KEY_LOCATION_LONGITUDE = "lon"
    const val KEY_LOCATION_STATIC_MAP_IMAGE_URL = "staticMapImageUrl"

    const val KEY_TEXT_REMIND_UIDS = "remindUids"

    const val KEY_RECALL = "revokeMsg"
    const val KEY_RECALL_MID = "replaceMid"
    const val KEY_RECALL_MSG = "replaceMsg"
    const val KEY_RECALL_SESSION = "session"
    const val KEY_EXT_GROUP_NAME_CARD = "roomInfo"
    const val KEY_EXT_NAME_CARD = "userInfo"
    const val KEY_EXT_STRANGER_EXID = "exid"
    const val KEY_EXT_STRANGER_NICKNAME = "nickname"
    const val KEY_EXT_STRANGER_HEADURL = "headIconUrl"
    const val KEY_EXT_SENDER_INFO = "senderUserInfo"
    const val KEY_EXT_POT_INFO = "potInfo"
    const val KEY_FRIENDS_MOMENTS_FEEDEX = "feedEx"
    /**
     * Shares "nickname" with KEY_EXT_STRANGER_NICKNAME, and KEY_FRIENDS_MOMENTS_HEADICONURL shares
     * "headIconUrl" with KEY_EXT_STRANGER_HEADURL.
     */
    const val KEY_FRIENDS_MOMENTS_NICKNAME = "nickname"
    const val KEY_FRIENDS_MOMENTS_ITEMS = "items"
    const val KEY_FRIENDS_MOMENTS_APPMSG = "appMsg"
    const val KEY_FRIENDS_MOMENTS_HEADICONURL = "headIconUrl"
    /**
     * Same string as KEY_IMAGE_URL.
     */
    const val KEY_FRIENDS_MOMENTS_URL = "url"
    const val KEY_SOURCE = "source"
    const val KEY_SPECIAL_EXPRESSION_TYPE = "special_expression"
    const val KEY_UPDATECOVER_MSG = "thumbReplaceCmd"
}

/*
 * Key strings for call extras; some strings don't match their constant names (EXTRA_CALL_NAME is
 * "extra_my_name"), so read and write these extras through the constants.
 */
package com.jaltabex.lxy.voip

class VideoCallExtra {
    companion object {
        const val EXTRA_ROOM_URL = "extra_room_url"
        const val EXTRA_ROOM_ID = "extra_room_id"
        const val EXTRA_ROOM_TOKEN = "extra_room_token"
        const val EXTRA_TO_ID = "extra_to_id"
        const val EXTRA_CALL_NAME = "extra_my_name"
        const val EXTRA_MEDIA_TYPE = "extra_call_type"
        const val EXTRA_BIZ_TYPE = "extra_biz_type"
        const val EXTRA_USER_LIST = "extra_user_list"
        const val EXTRA_GROUP_ID = "extra_group_id"
    }
}

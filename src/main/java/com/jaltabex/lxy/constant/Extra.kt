/*
 * Gathers the string keys passed between screens as intent or bundle extras, plus a few fixed
 * values such as the moments and story biz types. A reader finds an extra only under the key the
 * sender used, so both sides should refer to these constants. Two constants sharing one string
 * would read each other's data. The key strings follow no single pattern, so a constant's name
 * does not tell you its value.
 */
package com.jaltabex.lxy.constant

object Extra {
    //是否从Notification进入
    const val CHAT_FROM_NOTIFICATION = "notification"
    const val CHAT_FROM_AGENT_GROUP = "agentGroup"

    //返回页面的按钮文字
    const val EXTRA_BACK_BTN_NAME = "extra_back_btn_name"
    //返回页面的URL
    const val EXTRA_BACK_URL = "extra_back_url"
    //朋友圈、故事发布页面的biz
    const val EXTRA_BIZ = "key_biz"
    /**
     * These two are values, not keys: they are plain words, and the story one equals
     * Biz.BIZ_STORY.
     */
    const val EXTRA_BIZ_TYPE_MOMENTS = "moments"
    const val EXTRA_BIZ_TYPE_STORY = "story"

    const val EXTRA_CHECKED_ITEM_INDEXES = "extra_checked_item_indexes"
    const val EXTRA_CONTACT_ITEM = "key_contact_item"
    const val EXTRA_CONTACT_REQUEST_EXTENSION = "key_contact_request_extension"

    const val EXTRA_CURRENT_VIEWING_PHOTO_INDEX = "current_viewing_photo_index"

    //会话信息
    const val EXTRA_CHAT_ITEM = "extra_chat_item"
    const val EXTRA_FORWARD_MESSAGE_VO = "message_vo"
    const val EXTRA_FROM = "key_from"
    /**
     * The NEARBY and THREAD values share the upload_contact_from_ prefix with the EXTRA_KEY_FROM_
     * entries below.
     */
    const val EXTRA_FROM_NEARBY = "upload_contact_from_nearby"
    const val EXTRA_FROM_SYNC = "key_from_sync"
    const val EXTRA_FROM_THREAD = "upload_contact_from_thread"
    const val EXTRA_IS_SHOW_AI = "extra_is_show_ai"
    const val EXTRA_KEY_FROM_NEWCONTACT = "upload_contact_from_newcontact"
    const val EXTRA_KEY_FROM_MAIN = "upload_contact_from_main"
    const val EXTRA_KEY_FROM_MAY_KNOWN = "upload_contact_from_may_known"
    const val EXTRA_KEY_FROM_INVITE_FRIENDS = "upload_contact_from_invite_friends"
    const val EXTRA_KEY_FROM_NEWCONTACT_MENU = "upload_contact_from_newcontact_menu"
    /**
     * Its value is exactly the shared prefix of the upload_contact_from_ keys, yet it is a
     * distinct key of its own.
     */
    const val EXTRA_KEY_FROM = "upload_contact_from"
    const val EXTRA_KEY_FROM_UID = "extra_key_from_uid"
    //国家码
    const val EXTRA_KEY_COUNTRY_CODE = "ic"
    const val EXTRA_KEY_FROM_DISCOVER_MENU = "upload_contact_from_discover_menu"
    const val EXTRA_KEY_FROM_THREAD_MENU = "upload_contact_from_thread_menu"
    const val EXTRA_KEY_FROM_AI_AGENT_WAITING = "upload_contact_from_ai_agent_waiting"
    const val EXTRA_KEY_FROM_ACCOUNT = "upload_contact_from_account"
    const val EXTRA_KEY_FROM_H5 = "upload_contact_from_h5"
    const val EXTRA_KEY_INFO_ITEM = "info_item"
    const val EXTRA_KEY_MESSAGEVO = "key_messagevo"
    const val EXTRA_KEY_MESSAGE_BODY = "key_msg_body"
    const val EXTRA_KEY_MESSAGE_FROM = "key_msg_from"
    const val EXTRA_KEY_MESSAGE_MIMETYPE = "key_msg_mimetype"
    const val EXTRA_KEY_MESSAGE_SUBTYPE = "key_msg_subtype"
    /**
     * It has the same name as WebExtra.EXTRA_KEY_MID but a different string, so an extra written
     * with one object's constant is not found with the other's.
     */
    const val EXTRA_KEY_MID = "key_mid"
    const val EXTRA_KEY_PACKET_EXTENSION = "key_packet_extension"
    const val EXTRA_KEY_PHONE = "phone"
    const val EXTRA_KEY_PUBLISH_BIZ_TYPE = "extra_publish_biz_type"
    const val EXTRA_KEY_RECALL_LIST = "key_message_recall_list"
    const val EXTRA_KEY_SHOW_MOOD = "show_mood"
    const val EXTRA_KEY_THREAD_BIZ_TYPE = "thread_biz_type"
    //主页Tab切换的position
    const val EXTRA_MAIN_TAB_POSITION = "extra_main_tab_position"

    //开始进入相册页的标志
    const val EXTRA_NEED_START_PHOTO_VIEW_ACTIVITY = "need_start_photo_view_activity"
    const val EXTRA_OPEN_INFO = "key_open_info"
    const val EXTRA_RID = "key_rid"
    //分享页面
    const val EXTRA_SHARE_EXT = "key_share_ext"
    const val EXTRA_SHARE_MODE = "key_share_mode"
    const val EXTRA_SHARE_SOURCE = "key_share_source"
    const val EXTRA_SHARE_TYPE = "key_share_type"
    const val EXTRA_START_FROM_CHAT_PHOTO_GRID_ACTIVITY = "start_from_chat_photo_grid_activity"

    //状态View的内容区域高度
    const val EXTRA_STATE_VIEW_CENTER_AREA_HEIGHT = "key_state_view_center_area_height"
    /**
     * This differs from WebExtra.EXTRA_KEY_URL, whose value is web_url.
     */
    const val EXTRA_URL = "key_url"
    const val EXTRA_USER_ITEM_INFO = "key_user_item_info"
}

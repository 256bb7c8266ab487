/*
 * Holds the extra keys for the web page screen, followed by parameter names for H5 page URLs. Some
 * names repeat ones in Extra but with different strings.
 */
package com.jaltabex.lxy.constant

object WebExtra {
    //页面参数
    const val EXTRA_KEY_APP_ID = "app_id"
    const val EXTRA_KEY_NEED_CHECK_MAINTAB_EXIST = "need_check_maintab_exist"
    const val EXTRA_KEY_PACKAGE = "extra_package"
    const val EXTRA_KEY_SHOW_RIGHT_MENU = "web_show_right_menu"
    const val EXTRA_KEY_TOP_BAR_COLOR = "top_bar_color"
    const val EXTRA_KEY_TYPE = "extra_type"
    const val EXTRA_KEY_URL = "web_url"
    const val EXTRA_KEY_URL_EXTENSION = "extra_url_extension"
    //原始URL
    const val EXTRA_KEY_URL_ORIGIN = "web_url_origin"
    const val EXTRA_KEY_WEB_SHOW_PROGRESS = "web_show_progress"
    const val EXTRA_KEY_FROM_SOURCE = "from_source"

    /**
     * This is not the same string as Extra.EXTRA_KEY_MID.
     */
    const val EXTRA_KEY_MID = "extra_key_mid"
    const val EXTRA_KEY_BIZ_TYPE = "extra_key_biz_type"

    //H5页面的URL参数
    const val EXTRA_KEY_CONTACT_INFO_ITEM = "contactInfoItem"

    /**
     * This is camelCase like contactInfoItem above, unlike the snake_case screen keys.
     */
    const val EXTRA_KEY_UID_TO = "uidTo"

    const val EXTRA_KEY_COMPLAINT_SOURCE_TYPE = "sourceType"
}

/*
 * Defines integer codes for where a report came from, grouped by hundreds as the comments mark;
 * the declaration order does not follow numeric order, so nothing should rely on it.
 */
package com.jaltabex.lxy.contact.bean

object ReportSourceType {

    //100
    const val SOURCE_PEOPLE_NEAR_BY = 101

    //500
    const val SOURCE_MENU_REPORT = 500
    const val SOURCE_BACKLIST_REPORT = 501
    const val SOURCE_MENU_REPORT_BACKLIST = 502
    const val SOURCE_MENU_REPORT_STRANGER = 503

    //300
    const val SOURCE_SINGLE_CHAT = 300
    const val SOURCE_SINGLE_CHAT_TOP = 310
    const val SOURCE_SINGLE_CHAT_MSG = 311

    //400
    const val SOURCE_GROUP_CHAT = 401
    const val SOURCE_GROUP_CHAT_DETAIL = 402
    /**
     * The group's base value 400 belongs to this constant, not to SOURCE_GROUP_CHAT, which is 401.
     */
    const val SOURCE_GROUP_CHATINFO = 400
    const val SOURCE_GROUP_CHATINFO_NEW = 410
    const val SOURCE_GROUP_CHAT_DETAIL_NEW = 411

    //600
    const val SOURCE_LINK_MOMENT = 600
    const val SOURCE_LINK_SINGLE = 601
    const val SOURCE_LINK_GROUP = 602

    //800
    const val SOURCE_STROLL_USER_MENU = 802
    const val SOURCE_PEOPLE_MATCH = 800
    const val SOURCE_PEOPLE_MATCH_CARD = 801

    //900
    //临时聊天
    const val SOURCE_TEMP_CHAT = 902

}

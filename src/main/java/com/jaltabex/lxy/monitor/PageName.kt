/*
 * Names pages by fixed lowercase strings: each entry holds its page string in value.
 */
package com.jaltabex.lxy.monitor

/**
 * value does not always equal the entry name lowercased, so code that needs the page string should
 * read value, not name.
 */
enum class PageName(val value: String) {
    /**
     * Declaration order sets each entry's ordinal, so inserting an entry here shifts the ordinals
     * of every later entry.
     */
    MSG("msg"), // 消息、来自底导的maintab响应   点击线程列表子项 触发   点击首页、通讯录|工作台tab
    MY_TAB("mytab"), // 来自底导的setting响应
    EXPLORE_TAB("exploretab"), // 来自底导的explore响应
    CONTACTS_TAB("contactstab"), // 通讯录、来自底导的contact响应

    MSG_LIST("msg_list"), // 消息列表
    HOMEPAGE("homepage"), //首页
    SOCIAL("social"), //社交首页


    // 闲逛
    STROLL_PROFILE("stroll_profile"),
    STROLL_DISCOVER("stroll_discover"),
    STROLL_FOLLOW("stroll_follow"),
    STROLL_DETAIL_PAGE("stroll_detail_page"), // 帖子详情
    STROLL_VIDEO_PAGE("stroll_video_page"), // 视频页

    // 发现tab-可能认识的人
    POSSIBLE_KNOW("possibleknow"),

    // 发现tab-想看看我
    WANT_KNOW("wantknow"), // 来自底导的explore响应

    // 发现tab-附近问候
    NEARBY("nearby"), // 来自底导的explore响应

    // thread ai chat
    AIWS_CHAT_DETAIL("aiws_chat_detail"),
    AIWS_INDEX("aiws_index"),
    AIWS_MODEL("aiws_model"),
    AIWS_GEN_LOADING("aiws_gen_loading"),
    AIWS_ADD_FRIEND("aiws_add_friend"),
    AIWS_UPLOAD_AVATAR("aiws_upload_avatar"),
    AIWS_TOKEN_PAGE("aiws_token_page"),

    // story
    STORY_RECOMMEND("story_recommend"),
    STORY_FOLLOW("story_follow"),
    STORY_FRIEND("story_friend"),
    /**
     * This entry's words are in reverse order: STORY_HOMEPAGE holds "homepage_story", so
     * name.lowercase() would give the wrong "story_homepage".
     */
    STORY_HOMEPAGE("homepage_story"),
    STORY_MY_NOTIFICATION("story_my_notification"),
    STORY_MY_FOLLOW("story_my_follow"),
    STORY_MY_FANS("story_my_fans"),
    STORY_MY("story_my"),
    STORY_INFO("story_info"),
    STORY_PINNED("story_pinned"),

    // ai工具
    AITOOLS("aitools"),
    AITOOLS_PHOTO("aitools_photo"),
    AITOOLS_CHAT("aitools_chat"),
    // aiws
    AI_FIND_FRI("ai_find_fri"),
    // 闺蜜圈
    BOSOM_FRIEND_CIRCLE("bosom_friend_circle"),

    //h5
    LZhu("lzhu");
}

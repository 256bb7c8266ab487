/*
 * Each entry holds two flags, showDeniedDialog and needShowDesOnSysProcessing, plus a string
 * resource for the usage text and a layout resource. Entries carry no permission names;
 * PermissionRequest pairs a usage with a PermissionType when it builds a PermissionWrapper. Every
 * entry sets the layout resource to 0, and many entries share a string resource.
 */
package com.jaltabex.lxy.permission2

import androidx.annotation.StringRes

/**
 * permission usage
 */
enum class PermissionUsage (

        var showDeniedDialog: Boolean,
        var needShowDesOnSysProcessing: Boolean,
        @StringRes var usageDesRes: Int,
        var usageDesLayoutRes : Int

) {
    /**
     * NONE is the only entry with no text resource (0) and the only one with
     * needShowDesOnSysProcessing false, yet it still sets showDeniedDialog true.
     */
    NONE(true,false, 0, 0),

    /**
     * Every entry after NONE sets needShowDesOnSysProcessing true and has a nonzero text resource.
     * Only showDeniedDialog varies: it is false for CONTACT, the people and personal or story
     * location entries, VOIP, CAMERA, STORY_RECORD and FACE_TO_FACE_LOCATION.
     */
    CHAT_SEND_IMAGE(true, true, R.string.per_usage_chat_send_image, 0),

    // 聊天的录音和拍照
    CHAT_SEND_FILE(true, true, R.string.per_usage_chat_enter, 0),

    // 聊天的发送位置
    CHAT_SEND_LOCATION(true, true, R.string.per_usage_chat_send_location, 0),

    CHAT_SEND_VIDEO(true, true, R.string.per_usage_chat_camera, 0),
    CHAT_SEND_AUDIO(true, true, R.string.per_usage_chat_audio, 0),
    /**
     * VIDEO_CALL_GROUP_SELECTION further down reuses the audio-call text.
     */
    CHAT_VIDEO_CALL(true, true, R.string.per_usage_chat_videocall, 0),
    CHAT_AUDIO_CALL(true, true, R.string.per_usage_chat_audiocall, 0),

    // 单图选择照相
    MEDIA_PICK_CAMERA(true, true, R.string.per_usage_media_pick_camera, 0),

    // 单图选择从相册
    MEDIA_PICK_STORAGE(true, true, R.string.per_usage_media_pick_storage, 0),

    // 通讯录
    CONTACT(false, true, R.string.per_usage_contact, 0),
    /**
     * Differs from CONTACT only in having showDeniedDialog true; both use the same contact text.
     */
    CONTACT_GUIDE(true, true, R.string.per_usage_contact, 0),

    // 附近的人
    PEOPLE_NEARBY_LOCATION(false, true, R.string.per_usage_people_nearby, 0),

    //spatal radar
    PEOPLE_RADAR_LOCATION(false, true, R.string.per_usage_people_radar, 0),

    // 好友地图 (the nearby-people text; there is no map-only text)
    PEOPLE_MAP_LOCATION(false, true, R.string.per_usage_people_nearby, 0),

    // 二维码扫描
    SCAN_CAMERA(true, true, R.string.per_usage_scan_camera, 0),

    // 动态选择附件从相册
    MOMENT_PUBLISH_STORAGE(true, true, R.string.per_usage_moment_publish_storage, 0),

    // 个人信息位置定位, 展示用的定位位置
    PERSONAL_LOCATION_INFO(false, true, R.string.per_usage_personal_location, 0),

    /**
     * Has the same flags and text resource as PERSONAL_LOCATION_INFO; only the entry itself
     * differs.
     */
    STORY_LOCATION_INFO(false, true, R.string.per_usage_personal_location, 0),

    // 动态选择图片拍照
    MEDIA_PICK_MOMENT_CAMERA(true, true, R.string.per_usage_moment_publish_storage, 0),

    // 修改头像选择从相册
    MEDIA_PICK_STORAGE_HEADICON(true,true,R.string.per_usage_media_pick_storage_headicon,0),

    // 保存图片
   MEDIA_SAVE(true,true,R.string.per_usage_chat_enter,0),

    // qrcode scan
    MEDIA_PICK_QRCODE(true, true, R.string.per_usage_read_qrcode_from_image, 0),

    // 局座选择坐标
    CIRCLE_SELECT_LOCATION(true,true,R.string.per_usage_circle_send_location,0),

    // 聊天群编辑头像选择从相册
    CIRCLE_SELECT_AVATAR_IMAGE(true, true, R.string.per_usage_circle_select_avatar_image, 0),

    // 聊天群编辑封面选择从相册
    CIRCLE_SELECT_COVER_IMAGE(true,true,R.string.per_usage_circle_select_cover_image,0),

    // 聊天群选择拍照保存图片
    CIRCLE_SELECT_SAVE_IMAGE(true, true, R.string.per_usage_circle_save_image, 0),

    // 聊天群编辑选择工具从相册
    CIRCLE_SELECT_TOOL_IMAGE(true, true, R.string.per_usage_circle_select_tool_image, 0),

    // 视频会议查找组员
    VIDEO_CALL_GROUP_SELECTION(true, true, R.string.per_usage_chat_audiocall, 0),

    // voip
    VOIP(false, true, R.string.per_usage_chat_voip, 0),

    // store拍照
    CAMERA(false, true, R.string.per_usage_story, 0),

    // store录视频
    STORY_RECORD(false, true, R.string.per_usage_story, 0),

    // story录视频所用录音
    STORY_RECORD_AUDIO(true,true, R.string.per_usage_story_audio, 0),

    // 定位分享位置
    FACE_TO_FACE_LOCATION(false, true, R.string.per_usage_face_to_face, 0)

}

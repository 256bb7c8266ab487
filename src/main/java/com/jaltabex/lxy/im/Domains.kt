package com.jaltabex.lxy.im

/**
 * The message domains: the suffix after a uid or group id in a message address ("123@youni",
 * "456@muc.youni", "123@tinder.youni"), with the thread biz type each stands for. Messages of a
 * domain marked saveInTempTable are stranger sessions of a biz scene and go into the temporary
 * message table; single chat, groups and commands go into the common one. sourceType is the
 * contact source type (ContactInfoItem.SOURCE_TYPE_*) that a contact made in that scene takes, or
 * -1 when the scene has none of its own.
 */
enum class Domains(
    val domain: String,
    val bizType: Int,
    val saveInTempTable: Boolean,
    val sourceType: Int = -1
) {
    DOMAIN_SINGLECHAT(DOMAIN, ThreadBizType.THREAD_BIZ_TYPE_MESSAGE, false),
    DOMAIN_GROUP(MUC_DOMAIN, ThreadBizType.THREAD_BIZ_TYPE_GROUP, false),
    DOMAIN_COMMAND(DOMAIN_CMD, -1, false),
    DOMAIN_VIDEO(DOMAIN_VIDEO_NAME, ThreadBizType.THREAD_BIZ_TYPE_VIDEO, true),
    DOMAIN_VOICE_ROOM(DOMAIN_VOICE_ROOM_NAME, ThreadBizType.THREAD_BIZ_TYPE_VOICE_ROOM, true),
    DOMAIN_KDY(DOMAIN_KDY_NAME, ThreadBizType.THREAD_BIZ_TYPE_KDY, true),
    DOMAIN_SQUARE(DOMAIN_SQUARE_NAME, ThreadBizType.THREAD_BIZ_TYPE_SQUARE, true),
    DOMAIN_SQUARE_NEARBY(DOMAIN_SQUARE_NEARBY_NAME, ThreadBizType.THREAD_BIZ_TYPE_SQUARE_NEARBY, true, 14),
    DOMAIN_MARRIAGE_MATCH(DOMAIN_MARRIAGE_MATCH_NAME, ThreadBizType.THREAD_BIZ_TYPE_MARRIAGE_MATCH, true),
    DOMAIN_DISCUSSION(DOMAIN_DISCUSSION_NAME, ThreadBizType.THREAD_BIZ_TYPE_DISCUSSION, false),
    DOMAIN_RECOMMEND(DOMAIN_RECOMMEND_NAME, ThreadBizType.THREAD_BIZ_TYPE_FIND_FRIEND_RECOMMEND, true, 7),
    DOMAIN_EDIT_PROFILE(DOMAIN_EDIT_PROFILE_NAME, ThreadBizType.THREAD_BIZ_TYPE_PROFILE, false),
    DOMAIN_PRIVATE(DOMAIN_PRIVATE_NAME, ThreadBizType.THREAD_BIZ_TYPE_PRIVATE_BASE, true);
}

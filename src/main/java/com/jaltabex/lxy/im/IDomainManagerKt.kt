/*
 * Declares domain strings as top-level constants. JvmName makes Java callers see them as static
 * fields on IDomainManagerKt.
 */
@file:JvmName("IDomainManagerKt")

package com.jaltabex.lxy.im

const val DOMAIN = "@youni"
/**
 * Unlike every other constant here, it has no leading @.
 */
const val DOMAIN_DIVIDER = "/"
const val DOMAIN_CMD = "@cmd.youni"
const val DOMAIN_KDY_NAME = "@tinder.youni"
const val DOMAIN_SQUARE_NAME = "@square.youni"

const val DOMAIN_RECOMMEND_NAME = "@recommend.youni"
const val DOMAIN_MARRIAGE_MATCH_NAME = "@match.youni"
const val DOMAIN_EDIT_PROFILE_NAME = "@profile.youni"
const val DOMAIN_VOICE_ROOM_NAME = "@voicehouse.youni"
const val DOMAIN_VIDEO_NAME = "@svo.youni"

const val DOMAIN_DISCUSSION_NAME = "@discussion.youni"
const val DOMAIN_PRIVATE_NAME = "@private.youni"
const val MUC_DOMAIN = "@muc.youni"
const val VOIP_DOMAIN = "@voip.youni"
const val POT_DOMAIN = "@pot.youni"
const val HOTCHAT_DOMAIN = "@hoc.youni"

const val DOMAIN_SQUARE_NEARBY_NAME = "@nearby.youni"

package com.jaltabex.lxy.stroll.model

/**
 * Media type codes. Only these two get a media suffix on comment notice text.
 */
const val STROLL_MEDIA_TYPE_IMG = 1
const val STROLL_MEDIA_TYPE_VIDEO = 2

package com.jaltabex.lxy.stroll.share

/**
 * Data payload for external platform share.
 */
data class StrollExternalShareData(
    val title: String = "",
    val intro: String = "",
    val thumbnail: String = "",
    val link: String = "",
    val copiedText: String = "",
)

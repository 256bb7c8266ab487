/*
 * Read-only moments feed settings: image long-click and notice switches, the notice interval and
 * text, a title and a read-status flag.
 */
package com.jaltabex.lxy.sync.config

interface IMomentsConfig {
    val isEnableImageLongClick: Boolean
    val isEnableImageNotice: Boolean
    val isEnableImageNoticeSwitch: Boolean
    val imageNoticeInterval: Long
    val imageNoticeContent: String?
    val nearbyHeadTitle: String?
    val isPushMessageReadStatus: Boolean
    val notifyChangeBackDuraion: Int
}

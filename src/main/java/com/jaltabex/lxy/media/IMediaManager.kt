package com.jaltabex.lxy.media

import com.jaltabex.lxy.core.IManager
import com.jaltabex.lxy.im.MsgSaveType

/**
 * mid and contactRelate are nullable, so implementations must accept null.
 */
interface IMediaManager : IManager {
    fun resetAudioPlayStatus(type: MsgSaveType?, index: Int)
    fun downloadAudioFileByMessageId(mid: String?, contactRelate: String?, isNormal: Boolean)

    /** The address a player should open for the remote video url (through a local cache proxy when there is one). */
    fun getCacheProxyUrl(url: String): String
}

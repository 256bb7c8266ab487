/*
 * Configures the base message helper for single, audio-only calls with no member list, reading the
 * room id and peer id from the model on each call so later changes are seen.
 */
package com.jaltabex.lxy.voip.v2.vm

import com.jaltabex.lxy.voip.IVoipManager
import com.jaltabex.lxy.voip.v2.msg.VoipMessageHelper

/**
 * 消息发送辅助工具
 */
internal class SingleAudioMessageSender(
    private val model: SingleAudioBaseViewModel
) : VoipMessageHelper() {
    override fun memberList(): List<String>? = null
    override fun bizType(): IVoipManager.VOIP_BIZ_TYPE = IVoipManager.VOIP_BIZ_TYPE.SINGLE
    override fun mediaType(): IVoipManager.VOIP_MEDIA_TYPE = IVoipManager.VOIP_MEDIA_TYPE.AUDIO
    override fun roomId(): String = model.roomId
    override fun toUid(): String = model.toId
}

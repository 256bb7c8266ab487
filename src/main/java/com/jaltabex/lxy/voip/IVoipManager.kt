/*
 * Entry point for calling that exposes two call managers, v1 with Long ids and v2 with String ids,
 * plus app lifecycle hooks for init, network change, logout and kick-out.
 */
package com.jaltabex.lxy.voip

import com.jaltabex.lxy.core.IManager

interface IVoipManager : IManager {

    enum class VOIP_CALL_NAME(val value: Int) {
        NONE(0),
        ALICE(1),
        BOB(2),
        CHARLIE(3)
    }

    enum class VOIP_MEDIA_TYPE(val value: Int) {
        AUDIO(1),
        VIDEO(2)
    }

    // 单聊还是群聊
    enum class VOIP_BIZ_TYPE(val value: Int) {
        SINGLE(1),
        GROUP(2)
    }

    val v1: IVoipV1Manager

    val v2: IVoipV2Manager

    fun isWorking(): Boolean

    fun init()

    fun onNetStateChanged()

    fun onLogout()

    fun onAccountKickOut()

    companion object {
        // Video is 0 here but VOIP_MEDIA_TYPE.VIDEO is 2, so the two sets of codes don't mix.
        const val EXTRA_CALL_TYPE_VIDEO = 0
        const val EXTRA_CALL_TYPE_AUDIO = 1
    }

    fun currentRoomId(): String?

    fun onPreviousPageResume()

    fun createVoipNotificationChannel(): String
}

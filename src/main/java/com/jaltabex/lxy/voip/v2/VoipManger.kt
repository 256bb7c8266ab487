/*
 * Puts two managers behind one IVoipManager, v1 and v2, each created lazily on first use.
 * Lifecycle and account events are forwarded to both. Where a single answer is needed, v1 is
 * checked first.
 */
package com.jaltabex.lxy.voip.v2

import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.voip.IVoipManager
import com.jaltabex.lxy.voip.IVoipV1Manager
import com.jaltabex.lxy.voip.IVoipV2Manager
import com.jaltabex.lxy.voip.VoipNotification
import com.jaltabex.lxy.voip.VoipV1Manager

class VoipManger(override val owner: IAppManager) : IVoipManager {
    override val v1: IVoipV1Manager by lazy { VoipV1Manager() }
    override val v2: IVoipV2Manager by lazy { VoipV2Manager() }
    override fun createVoipNotificationChannel() = VoipNotification.createVoipNotificationChannel()
    override fun init() = v2.init()
    /**
     * v1 wins if both are working; returns null when neither is.
     */
    override fun currentRoomId(): String? {
        if(v1.working){
            return v1.currentRoomId.toString()
        }
        if(v2.working){
            return v2.currentRoomId
        }
        return null
    }

    override fun onCreate() {
        v1.onCreate()
        v2.onCreate()
    }

    override fun onNetStateChanged() {
        // v1 is created again only when it has no rtcId, so a network change does not re-create a
        // live instance.
        if(v1.rtcId == null){
            v1.onCreate()
        }
    }

    override fun onLogout() {
        v1.unInitRtcSDK()
        v2.logout()
    }

    override fun onAccountKickOut() {
        v1.accountKickOut()
        v2.accountKickOut()
    }

    override fun isWorking() = v1.working || v2.working

    override fun onPreviousPageResume() {
        v1.onPreviousPageResume()
        // Same rule as onNetStateChanged: rebuild v1 only when rtcId is missing.
        if(v1.rtcId == null){
            v1.onCreate()
        }
        v2.onPreviousPageResume()
    }
}

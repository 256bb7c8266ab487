/*
 * Contract a call screen implements so call logic can reach it: peer events keyed by Long uid and
 * VoipV1UserExtension lists, room info and reconnect warnings, audio routing and handsfree state,
 * and video rendering, camera and hang-up actions.
 */
package com.jaltabex.lxy.voip

import android.content.Context
import android.graphics.SurfaceTexture

import com.media.nextrtcsdk.roomchat.roominfo.Roominfo
import com.media.nextrtcsdk.roomchat.webrtc.SurfaceTextureRenderer

import org.webrtc.SurfaceViewRenderer

interface VideoCallActivityInterface {
    /**
     * Both getters are nullable, so callers must handle a missing context or class.
     */
    fun getContext(): Context?
    fun getLocalClass(): Class<*>?
    fun onBusy(uid:Long, name:String)
    fun onHangup(uid:Long)
    fun onInviteMember(user: List<VoipV1UserExtension>)
    fun onGroupMemberChange(userList: List<VoipV1UserExtension>)
    fun onGroupInvite(user: List<VoipV1UserExtension>)
    fun onAudioDevicesUpdated()
    fun onRefuse(uid: Long)
    fun onCallerCancel(uid: Long)
    fun onLeaveRoom(uid: Long)

    fun updateRoomInfo(roomInfo: Roominfo?)
    fun peerReconnectingWarning(rtcid: String?, warning: Boolean)

    // audio methods
    fun uninitAudio()
    fun initAudio()
    fun audioDeviceUpdated(info: String?)
    fun onAudioRouteChanged(newAudioDevice: Int)
    fun switchAudioRouter(type: String?)
    fun updateHandfreeIcon()
    fun switchHandfreeIcon(on: Boolean, byVol: Boolean)
    fun getCallingTag(): Int
    fun isEarpiece(): Boolean
    fun isSpeaker(): Boolean
    fun isGroupCall(): Boolean

    // video methods
    fun setAudioVolume(feedid: String?, volume: Double)
    fun stopRingtone(bding: Boolean)
    /**
     * The three overloads take a SurfaceViewRenderer, a SurfaceTextureRenderer or a
     * SurfaceTexture; a bare null as the second argument is ambiguous in Kotlin and needs a typed
     * value.
     */
    fun setVideoRenderer(feedid: String?, renderer: SurfaceViewRenderer?)
    fun setVideoRenderer(feedid: String?, renderer: SurfaceTextureRenderer?)
    fun setVideoRenderer(feedid: String?, surface: SurfaceTexture?)
    fun doCameraSwap()
    fun doOpenAudio(mute: Boolean): Boolean
    fun doOpenVideo(mute: Boolean): Boolean
    fun doHangup(retcode: Int, local: Boolean, noResponse: Boolean, fromTimerTask: Boolean)
    fun switchToAudioCall(fromClick: Boolean)
    fun checkForegroundServiceReady(): Boolean
    fun cameraAudioGrantFail()
    fun cameraAudioSucceed()
}

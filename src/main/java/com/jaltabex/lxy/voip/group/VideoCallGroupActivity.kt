/*
 * Runs the screen for a group voice or video call. It wires the title, inviter, channel and bottom
 * views to the call, reacts to channel and VoIP callbacks from the base activity, and ends the
 * call when it times out or too few users remain. onCreate builds the views, then the listeners,
 * then the initial view state, and only then requests permissions. Most callbacks first update
 * VideoCallUserManager and then refresh channelView on the UI thread. The flags meetingStarted,
 * isHangup, isOpenAudio and isOpenCamera decide which views show and whether timeout or last-leave
 * messages are sent; doHangup leaves the channel and calls finish, which releases audio, timers
 * and views.
 */
package com.jaltabex.lxy.voip.group

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import com.media.nextrtcsdk.common.MediaType
import com.media.nextrtcsdk.common.NRS_RTCParameters
import com.media.nextrtcsdk.common.RtcVideoResolutionInfo
import com.media.nextrtcsdk.common.ToastView
import com.media.nextrtcsdk.common.utils.DeviceUtils
import com.media.nextrtcsdk.roomchat.MediaPlayerUtil
import com.media.nextrtcsdk.roomchat.ParticipantInfo
import com.media.nextrtcsdk.roomchat.ZMRoomChatImp
import com.media.nextrtcsdk.roomchat.interfaces.INextRtcChannel
import com.media.nextrtcsdk.roomchat.interfaces.INextRtcChannelEventHandler
import com.media.nextrtcsdk.roomchat.permission.PermissionRequestImp
import com.media.nextrtcsdk.roomchat.roominfo.Roominfo
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.im.VOIP_MESSAGE_SUBTYPE
import com.jaltabex.lxy.voip.IVoipManager
import com.jaltabex.lxy.voip.R
import com.jaltabex.lxy.voip.VOIP_EVENT_KEY
import com.jaltabex.lxy.voip.VideoCallBaseActivity
import com.jaltabex.lxy.voip.VideoCallGroupChannelView
import com.jaltabex.lxy.voip.VideoCallUserManager
import com.jaltabex.lxy.voip.VideoCallWaitingTextView
import com.jaltabex.lxy.voip.VoipEvent
import com.jaltabex.lxy.voip.VoipFloatView
import com.jaltabex.lxy.voip.VoipNotification
import com.jaltabex.lxy.voip.VoipV1GroupEvent
import com.jaltabex.lxy.voip.VoipV1UserExtension
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.applicationContext
import com.jaltabex.tk.kernel.core.mainThread

/**
 * Overrides the base activity's hooks to report a group call and to drive group-specific views;
 * myName, mRtcChannelInterface, meetingStarted, isHangup and the call ids are not declared here
 * and are read from the base.
 */
class VideoCallGroupActivity : VideoCallBaseActivity() {
    /**
     * Created in initView, shown by onStop while the call is still live, and removed again in
     * onResume and onDestroy.
     */
    private var floatView: VoipFloatView? = null
    private lateinit var titleView: VideoCallGroupTitleView
    private lateinit var inviterView: VideoCallGroupInviterView
    private lateinit var channelView: VideoCallGroupChannelView
    private lateinit var bottomView: VideoCallGroupBottomView
    private lateinit var globalToastView: VideoCallWaitingTextView
    private lateinit var joiningView: VideoCallWaitingTextView

    /**
     * Set in onCreate before initView, which hands it to VoipFloatView with a non-null assertion.
     */
    private var wm: WindowManager? = null

    /**
     * Set when the invite button opens member selection, so onStop does not show the float view
     * while that screen covers this one; onResume clears it.
     */
    private var invitedClicked: Boolean = false

    override fun getLocalClass(): Class<*> {
        return VideoCallGroupActivity::class.java
    }

    override fun getCallingTag(): Int {
        return 3003
    }

    override fun getPageId(): Int = 902

    /**
     * Because this is always true, every sendMessage call below picks mGroupId as the target and
     * GROUP as the business type.
     */
    override fun isGroupCall(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initView, which dereferences wm with !! when building the float view.
        wm = getSystemService(WINDOW_SERVICE) as WindowManager
        setContentView(R.layout.activity_video_call_group)

        // look for control views
        initView()

        // add click listeners
        initListener()

        // initialize audio and view state
        initData()

        // Checked only after initView, because finish is overridden and touches channelView and
        // bottomView, which must already be bound; an I_AM_NONE role ends the screen without
        // asking for permissions.
        if (myName == INextRtcChannel.MY_NAME.I_AM_NONE) {
            finish()
            return
        }

        //judge app permission
        requestPermission()
    }

    override fun onDestroy() {
        floatView?.removeView()
        super.onDestroy()
    }

    private fun initView() {
        floatView = VoipFloatView(this, wm!!)
        titleView = findViewById(R.id.group_title_view)
        inviterView = findViewById(R.id.group_inviter_view)
        channelView = findViewById(R.id.group_channel_view)
        bottomView = findViewById(R.id.group_bottom_view)
        globalToastView = findViewById(R.id.group_global_toast_view)
        joiningView = findViewById(R.id.group_joining_view)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initListener() {
        titleView.setTitleViewListener(object : VideoCallGroupTitleView.GroupTitleViewListener {
            override fun onSwapScreenClick() {
                // Without overlay permission, swapScreenClickNoPermission is set, the permission
                // prompt is shown, and the task moves to the background from the prompt's
                // callback; with permission it moves right away.
                if (!VoipFloatView.checkFloatViewPermission(this@VideoCallGroupActivity)) {
                    swapScreenClickNoPermission = true
                    VoipFloatView.showFloatAllow(this@VideoCallGroupActivity) {
                        this@VideoCallGroupActivity.moveTaskToBackSafe()
                    }
                } else {
                    this@VideoCallGroupActivity.moveTaskToBackSafe()
                }
            }

            override fun onInviteClick() {
                // Keeps onStop from showing the float view while the member selection screen is in
                // front.
                invitedClicked = true
                // Each displayed user becomes a VoipV1UserExtension with null names or icons
                // turned into empty strings, and the list goes to the app handler with the group
                // id as a GROUP_MEMBER_SELECT event.
                val displayUser = VideoCallUserManager.getDisplayUserList()
                getAppManager().appHandler.onVoipEvent(VoipEvent(VOIP_EVENT_KEY.GROUP_MEMBER_SELECT, VoipV1GroupEvent(mGroupId, arrayListOf<VoipV1UserExtension>().apply {
                    for (user in displayUser) {
                        add(VoipV1UserExtension().apply {
                            uid = user.uid
                            nickname = user.attribute.userName ?: ""
                            avatar = user.attribute.iconUrl ?: ""
                        })
                    }
                })))
            }
        }
                                       )
        bottomView.setBottomViewListener(object : VideoCallGroupBottomView.GroupBottomViewListener {
            override fun onHandFreeAreaClick() {
                // The icon is refreshed after the route change is requested, even when doHandFree
                // returned early.
                doHandFree()
                updateHandfreeIcon()
            }

            override fun onCallTime(formatCallDuration: String) {
                floatView?.updateCallTime(formatCallDuration)
            }

            override fun onAcceptAreaClick() {
                // Without a channel interface nothing happens: no joining view, no join message
                // and the ringtone keeps playing.
                if (null == mRtcChannelInterface) {
                    return
                }
                // joining view
                joiningView.visibility = View.VISIBLE

                // join channel
                mRtcChannelInterface?.joinChannel(mRoomToken)

                // stop ring
                stopRingtone(false)

                // cancel ring notification
                VoipNotification.cancelNotificationRinging()
                mainThread {
                    // Media type is AUDIO for voice calls and VIDEO otherwise; the group id and
                    // GROUP type follow from isGroupCall.
                    getAppManager().voip.v1.sendMessage(VOIP_MESSAGE_SUBTYPE.VOIP_JOIN_ROOM, if (this@VideoCallGroupActivity.isGroupCall()) mGroupId else mToId, mRoomId, if (this@VideoCallGroupActivity.isVoiceCall) IVoipManager.VOIP_MEDIA_TYPE.AUDIO else IVoipManager.VOIP_MEDIA_TYPE.VIDEO, if (this@VideoCallGroupActivity.isGroupCall()) IVoipManager.VOIP_BIZ_TYPE.GROUP else IVoipManager.VOIP_BIZ_TYPE.SINGLE, null)
                }
            }

            override fun onHangupAreaClick() {
                // Only after the meeting started, and only when the room list holds exactly one
                // entry whose uid is the local user, this side sends VOIP_GROUP_ONLINE_LAST_LEAVE
                // and destroys the room; e.g. with two users where the other already left, the
                // list is [me] and the room is closed.
                if (meetingStarted) {
                    mRtcChannelInterface?.getRoominfo()?.let {
                        if (it.userlist != null && it.userlist.size == 1) {
                            val userInfo = it.userlist[0]
                            if (userInfo != null && userInfo.uid == NRS_RTCParameters.getUserid()) {
                                mainThread {
                                    getAppManager().voip.v1.sendMessage(VOIP_MESSAGE_SUBTYPE.VOIP_GROUP_ONLINE_LAST_LEAVE, if (isGroupCall()) mGroupId else mToId, mRoomId, if (isVoiceCall) IVoipManager.VOIP_MEDIA_TYPE.AUDIO else IVoipManager.VOIP_MEDIA_TYPE.VIDEO, if (isGroupCall()) IVoipManager.VOIP_BIZ_TYPE.GROUP else IVoipManager.VOIP_BIZ_TYPE.SINGLE, null)
                                    getAppManager().voip.v1.destroyRoom(mRoomId)
                                }
                            }
                        }
                    }
                }
                // The hangup itself runs in every case, marked as a click.
                doHangup(com.media.nextrtcsdk.R.string.nrs_manychats_video_call_group_finish_call, true, false, false)
            }

            override fun onSilenceAreaClick() {
                // Toggles the mic; isOpenAudio only changes if the base accepts the change.
                doOpenAudio(!isOpenAudio)
            }

            override fun onSwapCameraAreaClick() {
                doCameraSwap()
            }

            override fun onOpenCameraAreaClick() {
                doOpenVideo(!isOpenCamera)
            }

            override fun showPermissionDenyDialog() {
                showDenyDialog()
            }
        })

        // call timeout
        bottomView.postDelayed(callTimeoutRunnable, 60000)
    }

    private val callTimeoutRunnable = Runnable {
        // Acts only if nobody has joined yet and the call was not already hung up: it sends
        // VOIP_CALL_TIMEOUT and hangs up with noResponse set.
        if (!meetingStarted && !isHangup) {
            mainThread {
                getAppManager().voip.v1.sendMessage(VOIP_MESSAGE_SUBTYPE.VOIP_CALL_TIMEOUT, if (isGroupCall()) mGroupId else mToId, mRoomId, if (isVoiceCall) IVoipManager.VOIP_MEDIA_TYPE.AUDIO else IVoipManager.VOIP_MEDIA_TYPE.VIDEO, if (isGroupCall()) IVoipManager.VOIP_BIZ_TYPE.GROUP else IVoipManager.VOIP_BIZ_TYPE.SINGLE, null)
            }
            doHangup(R.string.hangup_video_call_end, click = false, noResponse = true, onBusy = false)
        }
    }

    private fun initData() {
        // update audio status
        initAudio()
        updateBottomView()
        // Only the I_AM_ALICE role sees the waiting-for-accept text.
        bottomView.showWaitingAcceptText(myName == INextRtcChannel.MY_NAME.I_AM_ALICE)
        // I_AM_BOB starts on the inviter view with no invite button until meetingStart; other
        // roles see the channel view and invite button at once.
        if (myName == INextRtcChannel.MY_NAME.I_AM_BOB) {
            inviterView.visibility = View.VISIBLE
            channelView.visibility = View.INVISIBLE
            inviterView.update(isVoiceCall)
            titleView.showInviteButton(false)
        } else {
            inviterView.visibility = View.INVISIBLE
            channelView.visibility = View.VISIBLE
            mRtcChannelInterface?.let { channelView.update(it) }
            titleView.showInviteButton(true)
        }
    }

    /**
     * Called from updateRoomInfo once the room holds more than one user; the flag is set before
     * the UI work so the timeout runnable and hangup checks see it immediately.
     */
    private fun meetingStart() {
        meetingStarted = true
        stopRingtone(true)
        runOnUiThread {
            inviterView.visibility = View.INVISIBLE
            channelView.visibility = View.VISIBLE
            joiningView.visibility = View.INVISIBLE
            bottomView.startCallDuration()
            titleView.showInviteButton(true)
        }
    }

    private fun doHandFree() {
        // Returns early when the bottom view reports the hands-free area disabled.
        if (!bottomView.isHandFreeAreaEnable()) {
            return // can not enable hand free
        }
        // Flips the route: when the speaker is active it goes to the earpiece, otherwise to the
        // speaker.
        mNextRtcEngine?.setAudioRoute(if (isSpeaker()) "earpiece" else "speaker", "")
    }

    private fun updateBottomView() {
        // Wrapped in runOnUiThread because it is also reached from SDK callbacks.
        runOnUiThread { bottomView.update(meetingStarted, myName, isOpenCamera) }
    }

    override fun cameraAudioSucceed() {
        super.cameraAudioSucceed()
        runOnUiThread {
            // joining view
            if (myName == INextRtcChannel.MY_NAME.I_AM_ALICE || myName == INextRtcChannel.MY_NAME.I_AM_CHARLIE) {
                joiningView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * After the base handles the hangup, the UI part toasts the reason, or the default end text
     * when reason is 0, turns off mic and camera, leaves the channel and finishes.
     */
    override fun doHangup(reason: Int, click: Boolean, noResponse: Boolean, onBusy: Boolean) {
        super.doHangup(reason, click, noResponse, onBusy)
        runOnUiThread {
            ToastView.makeCenterTextView(appShared.applicationContext, if (reason == 0) R.string.hangup_video_call_end else reason, Toast.LENGTH_SHORT).show()
            doOpenAudio(false)
            doOpenVideo(false)
            mRtcChannelInterface?.leaveChannel(ZMRoomChatImp.LeaveRoomReason.USER_CALL_CLSOED.ordinal)
            finish()
        }
    }

    /**
     * Releases audio, the channel view and the call, clears the call timer and removes the pending
     * timeout; it also runs when onCreate ends early for I_AM_NONE.
     */
    override fun finish() {
        uninitAudio()
        channelView.finish()
        mRtcChannelInterface?.callFinish()
        bottomView.clearCallDuration()
        bottomView.removeCallbacks(callTimeoutRunnable)
        super.finish()
    }

    override fun doOpenAudio(open: Boolean): Boolean {
        // isOpenAudio is updated only on success, and the silence button shows its inverse, so an
        // open mic shows as not silenced.
        val ret = super.doOpenAudio(open)
        if (ret) {
            isOpenAudio = open
            runOnUiThread {
                bottomView.updateSilenceBtn(!isOpenAudio)
                channelView.update(mRtcChannelInterface!!)
            }
        }
        return ret
    }

    override fun doOpenVideo(open: Boolean): Boolean {
        try {
            // Opening without camera permission asks for it and returns false, leaving
            // isOpenCamera unchanged; closing skips this check.
            if (open && !PermissionRequestImp.checkCameraPermission(this)) {
                PermissionRequestImp.getCameraPermission(this)
                return false
            }
            // The network check applies to both opening and closing; with no network the camera
            // state stays as it was.
            if (!DeviceUtils.checkNetworkConnectedAndWarning(com.media.nextrtcsdk.R.string.nrs_manychats_video_call_group_network_disconnect)) {
                return false
            }

            var ret = super.doOpenVideo(open)
            if (ret) {
                isOpenCamera = open
                // Records the local camera state under the local rtcid so the channel view draws
                // it.
                VideoCallUserManager.setCamera(NRS_RTCParameters.getRtcid(), isOpenCamera)
                runOnUiThread {
                    updateBottomView()
                    channelView.update(mRtcChannelInterface!!)
                }
            }
            return ret
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    override fun switchHandfreeIcon(enable: Boolean, handfreeOn: Boolean) {
        runOnUiThread { bottomView.updateHandFreeIcon(enable, handfreeOn) }
    }

    override fun onJoinChannelSuccess(rtcChannelInterface: INextRtcChannel?, rtcid: Long, elapsed: Int) {
        super.onJoinChannelSuccess(rtcChannelInterface, rtcid, elapsed)
        // Ends the joining indicator shown by the accept click or cameraAudioSucceed.
        runOnUiThread { joiningView.visibility = View.INVISIBLE }
    }

    override fun onJoinChannelFailed(rtcChannel: INextRtcChannel?, err: Int) {
        super.onJoinChannelFailed(rtcChannel, err)
        runOnUiThread {
            joiningView.visibility = View.INVISIBLE
            // A failed join hangs up as if clicked, with the join-failure text.
            doHangup(com.media.nextrtcsdk.R.string.nrs_manychats_video_call_group_join_meeting_fail, true, false, false)
        }
    }

    override fun onUserOffline(rtcChannel: INextRtcChannel?, rtcid: Long, reason: Int) {
        super.onUserOffline(rtcChannel, rtcid, reason)
        runOnUiThread {
            mRtcChannelInterface?.let {
                channelView.update(it)
            }
            // While not yet in a meeting, the I_AM_BOB role refreshes the inviter view so it
            // reflects the remaining users.
            if (!meetingStarted) {
                if (myName == INextRtcChannel.MY_NAME.I_AM_BOB) {
                    inviterView.update(isVoiceCall)
                }
            }

            // close the call if fewer than two users remain
            if (VideoCallUserManager.getDisplayUserList().size < 2) {
                doHangup(R.string.hangup_video_call_end, click = false, noResponse = false, onBusy = false)
                getAppManager().voip.v1.destroyRoom(mRoomId)
            }
        }
    }

    override fun updateRoomInfo(roomInfo: Roominfo?) {
        super.updateRoomInfo(roomInfo)
        // A null room or user list returns before any view refresh.
        roomInfo?.userlist ?: return
        // E.g. a user list of size 2 starts the meeting; size 1 only refreshes the views.
        if (roomInfo.userlist.size > 1) {
            meetingStart()
        }
        updateBottomView()
        channelView.update(mRtcChannelInterface!!)
    }

    override fun onMediaServerLoginSuccess(rtcChannel: INextRtcChannel?) {
        super.onMediaServerLoginSuccess(rtcChannel)
        // Once logged in to the media server the mic is opened, and the camera only for video
        // calls.
        doOpenAudio(true)
        if (!isVoiceCall) {
            doOpenVideo(true)
        }
    }

    override fun onLeaveRoom(uid: Long) {
        super.onLeaveRoom(uid)
        // Forwarded to onHangup only while not hung up, so a finished call does not repeat the
        // user-count check.
        this@VideoCallGroupActivity.takeIf { !it.isHangup }?.onHangup(uid)
    }

    override fun onRefuse(uid: Long) {
        super.onRefuse(uid)
        this.takeIf { !it.isHangup }?.onHangup(uid)
    }

    override fun onNewLocalStream(info: ParticipantInfo) {
        super.onNewLocalStream(info)
        runOnUiThread {
            if (!isVoiceCall) {
                // A new local stream reopens the camera for video calls, on the UI thread.
                doOpenVideo(true)
            }
        }
    }

    override fun onConnectionErrorWarning(bWarning: Boolean) {
        super.onConnectionErrorWarning(bWarning)
        runOnUiThread {
            // A warning shows the network text and plays the interrupt sound; clearing it only
            // hides the text.
            if (bWarning) {
                globalToastView.setText(com.media.nextrtcsdk.R.string.nrs_manychats_video_net_warning)
                globalToastView.visibility = View.VISIBLE
                MediaPlayerUtil.playVideoAudio(this@VideoCallGroupActivity.applicationContext, "sound/call_interrupt.mp3", true, null)
            } else {
                globalToastView.visibility = View.INVISIBLE
            }
        }

    }

    /**
     * Refreshes the same views as onUserOffline and applies the same two-user minimum.
     */
    override fun onHangup(uid: Long) {
        super.onHangup(uid)
        runOnUiThread {
            channelView.update(mRtcChannelInterface!!)
            if (!meetingStarted) {
                if (myName == INextRtcChannel.MY_NAME.I_AM_BOB) {
                    inviterView.update(isVoiceCall)
                }
            }

            // close the call if fewer than two users remain
            if (VideoCallUserManager.getDisplayUserList().size < 2) {
                doHangup(R.string.hangup_video_call_end, click = false, noResponse = false, onBusy = false)
                getAppManager().voip.v1.destroyRoom(mRoomId)
            }
        }
    }

    override fun onBusy(uid: Long, name: String) {
        super.onBusy(uid, name)
        // The busy user is removed before the count, so a busy invitee no longer counts toward the
        // two-user minimum.
        VideoCallUserManager.removeUserForUid(uid)
        runOnUiThread {
            channelView.update(mRtcChannelInterface!!)

            // close the call if fewer than two users remain
            if (VideoCallUserManager.getDisplayUserList().size < 2) {
                doHangup(R.string.hangup_video_call_end, click = false, noResponse = false, onBusy = false)
                getAppManager().voip.v1.destroyRoom(mRoomId)
            }
        }
    }

    override fun onCallerCancel(uid: Long) {
        super.onCallerCancel(uid)
        // A cancel from the caller ends this side with the cancel text, not marked as a click.
        doHangup(R.string.hangup_video_cancel, false, false, false)
    }

    override fun onNewRemoteStream(rtcid: String?, feedid: String?, audios: Int, videos: Int) {
        super.onNewRemoteStream(rtcid, feedid, audios, videos)
        // Both ids are needed, since the stream is stored and rendered by feed id.
        if (null == rtcid || null == feedid) {
            return
        }

        // The feed id is stored against the numeric rtcid; rendering happens only if that rtcid
        // maps to a known user, and is keyed by that user's uid.
        VideoCallUserManager.setFeedId(rtcid.toLong(), feedid)
        VideoCallUserManager.getUserForRtcId(rtcid.toLong())?.let {
            runOnUiThread {
                channelView.update(mRtcChannelInterface!!)
                channelView.setRender(it.uid, feedid, mRtcChannelInterface!!)
            }
        }
    }

    override fun onRemoteStreamUpdated(rtcid: String?, feedid: String?, baudio: Boolean, bvideo: Boolean) {
        super.onRemoteStreamUpdated(rtcid, feedid, baudio, bvideo)
        // currently, no use this method.
    }

    override fun onAudioVolumeIndication(rtcChannel: INextRtcChannel?, speakers: Array<out INextRtcChannelEventHandler.AudioVolumeInfo>?, totalVolume: Int) {
        super.onAudioVolumeIndication(rtcChannel, speakers, totalVolume)
        // Voice activity is ignored before the meeting; afterwards each speaker with vad equal to
        // 1 is marked speaking and the others not.
        if (!meetingStarted) {
            return
        }
        speakers?.let {
            for (info in it) {
                VideoCallUserManager.setVoiceDetect(info.rtcid, info.vad == 1)
            }
            runOnUiThread {
                channelView.update(mRtcChannelInterface!!)
            }
        }
    }

    override fun onVideoResolutionChanged(rtcChannel: INextRtcChannel?, info: RtcVideoResolutionInfo?) {
        super.onVideoResolutionChanged(rtcChannel, info)
        // A null info is ignored; the resolution is stored, but the view refreshes only for a
        // known user.
        info ?: return
        VideoCallUserManager.setVideoResolutionInfo(info.rtcid.toLong(), info)
        VideoCallUserManager.getUserForRtcId(info.rtcid.toLong())?.let {
            runOnUiThread {
                channelView.update(mRtcChannelInterface!!)
            }
        }
    }

    override fun onRoomClosed(rtcChannel: INextRtcChannel?, fromrtcid: Long, fromuserid: String?, reason: Int) {
        super.onRoomClosed(rtcChannel, fromrtcid, fromuserid, reason)
        // A room closed by the server ends the call with the room-disabled text.
        doHangup(com.media.nextrtcsdk.R.string.nrs_manychats_video_call_group_room_disabled, false, false, false)
    }

    override fun onServerDisconnected(rtcChannel: INextRtcChannel?, err: Int) {
        // Losing the server keepalive ends the call with its own text.
        doHangup(com.media.nextrtcsdk.R.string.nrs_manychats_video_call_group_timeout_server_keeplive, false, false, false)
    }

    override fun onPublishLocalVideoSucceed(rtcChannelInterface: INextRtcChannel?, bpublish: Boolean) {
        super.onPublishLocalVideoSucceed(rtcChannelInterface, bpublish)
        // Without a channel there is nothing to read the local feed id from.
        if (mRtcChannelInterface == null) return

        // get feedid
        val feedid = mRtcChannelInterface!!.getFeedid(NRS_RTCParameters.getRtcid(), MediaType.camera)
        VideoCallUserManager.setFeedId(NRS_RTCParameters.getRtcid(), feedid)

        // update view
        runOnUiThread {
            channelView.update(mRtcChannelInterface!!)
            channelView.setRender(NRS_RTCParameters.getUserid(), feedid!!, mRtcChannelInterface!!)
        }
    }

    override fun onGroupMemberChange(voipUserExtensionList: List<VoipV1UserExtension>) {
        super.onGroupMemberChange(voipUserExtensionList)
        // An empty list changes nothing and skips the two-user check.
        if (voipUserExtensionList.isEmpty()) {
            return
        }

        // update user list
        VideoCallUserManager.groupMemberChange(voipUserExtensionList)
        runOnUiThread {
            channelView.update(mRtcChannelInterface!!)
            if (!meetingStarted) {
                if (myName == INextRtcChannel.MY_NAME.I_AM_BOB) {
                    inviterView.update(isVoiceCall)
                }
            }
                // close the call if fewer than two users remain
            if (VideoCallUserManager.getDisplayUserList().size < 2) {
                doHangup(R.string.hangup_video_call_end, click = false, noResponse = false, onBusy = false)
                getAppManager().voip.v1.destroyRoom(mRoomId)
            }
        }
    }

    override fun onInviteMember(voipUserExtensionList: List<VoipV1UserExtension>) {
        super.onInviteMember(voipUserExtensionList)
        // Keeps only users not already known by uid, so repeated invites of the same member are
        // dropped.
        val copy = mutableListOf<VoipV1UserExtension>()
        for (it in voipUserExtensionList) {
            if (VideoCallUserManager.getUserForUid(it.uid) != null) {
                continue
            }
            copy.add(it)
        }
        // When every user is already known, no update or refresh happens.
        if (!copy.isNullOrEmpty()) {
            VideoCallUserManager.updateUserInfo(copy)
            runOnUiThread {
                channelView.update(mRtcChannelInterface!!)
                if (!meetingStarted) {
                    if (myName == INextRtcChannel.MY_NAME.I_AM_BOB) {
                        inviterView.update(isVoiceCall)
                    }
                }
            }
        }
    }

    override fun onGroupInvite(voipUserExtensionList: List<VoipV1UserExtension>) {
        super.onGroupInvite(voipUserExtensionList)
        // The screen comes to the front even when no new user is added.
        runOnUiThread {
            moveTaskToFront()
        }

        val copy = mutableListOf<VoipV1UserExtension>()
        for (it in voipUserExtensionList) {
            if (VideoCallUserManager.getUserForUid(it.uid) != null) {
                continue
            }
            copy.add(it)
        }
        // With no new users, no invite message is sent.
        if (copy.isNullOrEmpty()) {
            return
        }
        VideoCallUserManager.updateUserInfo(copy)
        runOnUiThread {
            channelView.update(mRtcChannelInterface!!)
        }
        mainThread {
            // Invites go to every displayed user except this one, including the users just added.
            // The media type follows the call type.
            getAppManager().voip.v1
                    .sendMessage(VOIP_MESSAGE_SUBTYPE.VOIP_INVITE,
                            mGroupId,
                            mRoomId,
                            if (isVoiceCall) IVoipManager.VOIP_MEDIA_TYPE.AUDIO else IVoipManager.VOIP_MEDIA_TYPE.VIDEO,
                            IVoipManager.VOIP_BIZ_TYPE.GROUP,
                            arrayListOf<Long>().apply {
                                VideoCallUserManager.getDisplayUserList().forEach {
                                    if (it.uid != NRS_RTCParameters.getUserid()) {
                                        add(it.uid)
                                    }
                                }
                            })
        }
    }

    override fun onResume() {
        super.onResume()
        // Returning to the screen clears the invite flag and removes the float view.
        invitedClicked = false
        floatView?.removeView()
    }

    override fun onStop() {
        super.onStop()
        // While the call is live, the ongoing notification is always set with the AUDIO media
        // type, whatever the call type.
        if (!isHangup) {
            VoipNotification.setNotificationCalling(IVoipManager.VOIP_MEDIA_TYPE.AUDIO, isGroupCall(), getLocalClass())
            // The float view needs an instance, no pending member selection, and overlay
            // permission.
            if (floatView != null && !invitedClicked && VoipFloatView.checkFloatViewPermission(this)) {
                floatView!!.showFloatView(isVoiceCall, isGroupCall(), null, null, mRtcChannelInterface)
                // Before the meeting starts, the float view shows a fixed text in place of a call
                // duration.
                if (!meetingStarted) {
                    floatView!!.updateCallTime("\u7b49\u5f85\u63a5\u542c")
                }
            }
        }
    }
}

/*
 * Runs a one-to-one voice or video call screen: it reacts to RTC callbacks from the base activity,
 * binds the local and remote camera feeds to two TextureViews, and drives the bottom controls, the
 * user info area and a floating window. onCreate must bind views in initView before initListener
 * and initData touch them. initListener also arms a no-response toast and a call timeout on
 * bottomView's handler. videoViewMap, keyed by rtcid, is the state shared by the stream callbacks,
 * onResume and onStop to know which view renders which feed. Every ending path goes through
 * doHangup, which returns at once while isHangup is set; otherwise it records a local chat
 * message, closes media, leaves the channel, destroys the room and calls finish, which removes the
 * pending runnables and the timer.
 */
package com.jaltabex.lxy.voip.single

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.TextureView
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.media.nextrtcsdk.common.MediaType
import com.media.nextrtcsdk.common.NRS_RTCParameters
import com.media.nextrtcsdk.common.RtcVideoResolutionInfo
import com.media.nextrtcsdk.common.ToastView
import com.media.nextrtcsdk.common.utils.DeviceUtils
import com.media.nextrtcsdk.roomchat.IZMRoomChat
import com.media.nextrtcsdk.roomchat.MediaPlayerUtil
import com.media.nextrtcsdk.roomchat.ParticipantInfo
import com.media.nextrtcsdk.roomchat.ZMRoomChatImp
import com.media.nextrtcsdk.roomchat.interfaces.INextRtcChannel
import com.media.nextrtcsdk.roomchat.permission.PermissionRequestImp
import com.media.nextrtcsdk.roomchat.roominfo.Roominfo
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.im.VOIP_MESSAGE_SUBTYPE
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.voip.IVoipManager
import com.jaltabex.lxy.voip.R
import com.jaltabex.lxy.voip.VOIP_EVENT_KEY
import com.jaltabex.lxy.voip.VideoCallBaseActivity
import com.jaltabex.lxy.voip.VideoCallUserManager
import com.jaltabex.lxy.voip.VideoCallViewHelp
import com.jaltabex.lxy.voip.VoipEvent
import com.jaltabex.lxy.voip.VoipFloatView
import com.jaltabex.lxy.voip.VoipInsertLocalMessageEvent
import com.jaltabex.lxy.voip.VoipNotification
import com.jaltabex.tk.kernel.core.applicationContext
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.mainThread
import jp.wasabeef.glide.transformations.BlurTransformation
import unnamed.ImageLoader2
import unnamed.ImageUrlUtils
import java.util.Timer
import java.util.TimerTask

class VideoCallSingleActivity : VideoCallBaseActivity() {

    private lateinit var userInfoView: VideoCallUserInfoView
    private lateinit var bottomView: VideoCallBottomView
    private lateinit var backgroundImage: ImageView
    private lateinit var textureViewBig: TextureView
    private lateinit var textureViewSmall: TextureView
    private lateinit var tvWarningToast: TextView
    private lateinit var swapScreen: ImageView

    /**
     * True while the controls are hidden for full-screen video; only clearScreen changes it, and
     * it is forced to false in a voice call.
     */
    private var isFullScreen: Boolean = false
    /**
     * One-shot timer that hides the controls after 10 seconds; clearScreen cancels and may
     * recreate it, and finish cancels it.
     */
    private var durationTimer: Timer? = null
    /**
     * Maps rtcid to the TextureView rendering that user's feed. A new local entry starts on
     * textureViewBig and a new remote one on textureViewSmall, and the stream callbacks call
     * switchTexture when the remote is not on the big view or the local not on the small one.
     */
    private val videoViewMap = HashMap<Long, TextureView>()
    /**
     * Created in initView with wm, so onCreate must assign wm before initView or the wm!! there
     * throws.
     */
    private var floatView: VoipFloatView? = null
    private var wm: WindowManager? = null


    companion object {
        /**
         * After 20 s with no answer, callNoResponseRunnable shows the caller a "call later" toast;
         * the call stays open.
         */
        private const val NO_RESPONSE_DELAY_MS = 20_000L
        /**
         * After 60 s with no answer, callTimeoutRunnable ends the call.
         */
        private const val CALL_TIMEOUT_DELAY_MS = 60_000L
    }

    override fun getCallingTag(): Int = 3003

    override fun getLocalClass() = VideoCallSingleActivity::class.java

    override fun getPageId(): Int = 901

    /**
     * Always false here, so every isGroupCall() choice below picks mToId and VOIP_BIZ_TYPE.SINGLE.
     */
    override fun isGroupCall(): Boolean {
        return false
    }

    override fun onRoomClosed(rtcChannel: INextRtcChannel?, fromrtcid: Long, fromuserid: String?, reason: Int) {
        super.onRoomClosed(rtcChannel, fromrtcid, fromuserid, reason)
    }

    override fun onUserOffline(rtcChannel: INextRtcChannel?, rtcid: Long, reason: Int) {
        super.onUserOffline(rtcChannel, rtcid, reason)

        // Only the other party going offline ends the call; an offline event for our own rtcid is
        // ignored.
        if (rtcid != NRS_RTCParameters.getRtcid()) {
            doHangup(R.string.hangup_video_call_callee_end, false, false, false)
        }
    }

    override fun onBusy(uid: Long, name: String) {
        super.onBusy(uid, name)
        // Hangup is moved to the UI thread; onBusy = true makes insertLocalMessage pick the busy
        // text for the caller.
        runOnUiThread {
            doHangup(
                reason = R.string.video_call_msg_callee_busy_voip,
                click = false,
                noResponse = false,
                onBusy = true
            )
        }
    }

    override fun onCallerCancel(uid: Long) {
        super.onCallerCancel(uid)
        doHangup(R.string.video_call_msg_callee_cancelled, false, false, false)
    }

    override fun onNewLocalStream(info: ParticipantInfo) {
        super.onNewLocalStream(info)
        runOnUiThread {
            // isVoiceCall is read when the block runs, so a switch to audio made before then keeps
            // the camera closed.
            if (!isVoiceCall) {
                doOpenVideo(true)
            }
        }
    }

    override fun onNewRemoteStream(rtcid: String?, feedid: String?, audios: Int, videos: Int) {
        super.onNewRemoteStream(rtcid, feedid, audios, videos)

        // Both ids are needed; rtcid must be numeric, since toLong() throws on anything else.
        if (rtcid == null || feedid == null) return

        if (isHangup) {
            return
        }

        // The feed id is stored before the user lookup, so it is recorded even for ourselves or an
        // unknown rtcid.
        VideoCallUserManager.setFeedId(rtcid.toLong(), feedid)

        val user = VideoCallUserManager.getUserForRtcId(rtcid.toLong())
        if (user != null && !user.isSelf()) {

            // Only the first stream from a user sets the view; later streams reuse whatever view
            // the map holds after any swap.
            if (!videoViewMap.containsKey(rtcid.toLong())) {
                videoViewMap[rtcid.toLong()] = textureViewSmall
            }

            runOnUiThread {
                setVideoRenderer(
                    feedid,
                    videoViewMap[rtcid.toLong()]!!.surfaceTexture
                )
                // Example: first remote stream, the map gives textureViewSmall, the feed is
                // rendered there, then switchTexture runs because it is not the big view; a later
                // stream finds textureViewBig and skips the swap.
                if (videoViewMap[rtcid.toLong()] !== textureViewBig) {
                    VideoCallViewHelp.switchTexture(videoViewMap, mRtcChannelInterface!!)
                }
                // Passing false restarts the 10 s auto-hide timer without toggling full screen.
                clearScreen(false)
            }
        }
    }

    override fun onRemoteStreamUpdated(
        rtcid: String?,
        feedid: String?,
        baudio: Boolean,
        bvideo: Boolean
    ) {
        super.onRemoteStreamUpdated(rtcid, feedid, baudio, bvideo)
    }

    override fun onPublishLocalVideoSucceed(rtcChannelInterface: INextRtcChannel?, bpublish: Boolean) {
        super.onPublishLocalVideoSucceed(rtcChannelInterface, bpublish)

        mRtcChannelInterface ?: return

        if (isHangup) {
            return
        }

        val rtcid = NRS_RTCParameters.getRtcid()
        // Feed id of our own camera stream, looked up with our own rtcid.
        val feedid = mRtcChannelInterface!!.getFeedid(rtcid, MediaType.camera)

        VideoCallUserManager.setFeedId(rtcid, feedid)

        if (!videoViewMap.containsKey(rtcid)) {
            videoViewMap[rtcid] = textureViewBig
        }

        runOnUiThread {
            setVideoRenderer(feedid, videoViewMap[rtcid]!!.surfaceTexture)
            // Mirror of the remote case: the local feed is swapped until it sits on the small
            // view.
            if (videoViewMap[rtcid] !== textureViewSmall) {
                VideoCallViewHelp.switchTexture(videoViewMap, mRtcChannelInterface!!)
            }
        }
    }

    override fun onVideoResolutionChanged(
        rtcChannel: INextRtcChannel?,
        info: RtcVideoResolutionInfo?
    ) {
        super.onVideoResolutionChanged(rtcChannel, info)
        // The resolution is always stored in VideoCallUserManager, but only applied to a view if
        // that rtcid already has one in the map.
        info ?: return
        VideoCallUserManager.setVideoResolutionInfo(info.rtcid.toLong(), info)
        runOnUiThread {
            if (videoViewMap.containsKey(info.rtcid.toLong())) {
                VideoCallViewHelp.setVideoResolution(
                    videoViewMap[info.rtcid.toLong()]!!,
                    info.w,
                    info.h,
                    info.rotate,
                    0
                )
            }
        }
    }

    override fun onJoinChannelSuccess(rtcChannelInterface: INextRtcChannel?, rtcid: Long, elapsed: Int) {
        super.onJoinChannelSuccess(rtcChannelInterface, rtcid, elapsed)

        runOnUiThread {
        }
    }

    override fun onMediaServerLoginSuccess(rtcChannel: INextRtcChannel?) {
        super.onMediaServerLoginSuccess(rtcChannel)
        // After media server login audio is always opened; video is opened only for a video call.
        doOpenAudio(true)
        if (!isVoiceCall) {
            doOpenVideo(true)
        }
    }


    override fun onLeaveRoom(uid: Long) {
        super.onLeaveRoom(uid)
        // Not yet connected and we are the caller: the refuse toast follows the original media
        // type; not connected and we are the callee: the cancel toast. All flags are false, so
        // insertLocalMessage records "callee refused" for the caller and "callee cancelled"
        // without the viewed tip for the callee.
        doHangup(
            if (meetingStarted) {
                R.string.hangup_video_call_callee_end
            } else {
                if (myName == INextRtcChannel.MY_NAME.I_AM_ALICE) {
                    if (originMediaType == IZMRoomChat.CallingType.CALL_TYPE_AUDIO) {
                        R.string.hangup_toast_audio_callee_refuse
                    } else {
                        R.string.hangup_toast_video_callee_refuse
                    }
                } else {
                    R.string.hangup_video_cancel
                }
            },
            false,
            false,
            false
        )
    }

    override fun updateRoomInfo(roomInfo: Roominfo?) {
        super.updateRoomInfo(roomInfo)
        roomInfo ?: return

        val userlist = roomInfo.userlist
        // More than one user in the room means the other side has joined: the call counts as
        // started, ringing stops and the duration counter starts.
        if (userlist != null && userlist.size > 1) {
            meetingStarted = true
            stopRingtone(true)
            //语音通话
            if (isVoiceCall) {
                //语音连接状态更新
                userInfoView.updateConnectStatus(
                    false,
                    myName,
                    originMediaType
                )
            } else {
                userInfoView.hideUserInfoArea()
            }

            bottomView.startCallDuration()
        }
        // Both refreshes run on every room update, connected or not.
        updateBottomView()
        updateSwapScreenBtn()
    }

    /**
     * Toggles full screen when bClear is true and then, for a video call not in full screen,
     * schedules the next auto-hide. The pending timer is always cancelled first, so at most one is
     * queued. Example: tap the big view, isFullScreen goes from false to true and no timer is set;
     * tap again, it goes back to false and a 10 s timer will hide the controls again.
     */
    private fun clearScreen(bClear: Boolean) {
        // 计时器停止
        durationTimer?.cancel()

        // After hangup only the cancel above takes effect, so no new timer is scheduled.
        if (isHangup) {
            return
        }

        if (bClear) {
            // In a voice call this always yields false, so controls are never hidden.
            isFullScreen = !isVoiceCall && !isFullScreen
            bottomView.clearScreen(isFullScreen)
            userInfoView.clearScreen(isFullScreen)
        }

        if (!isFullScreen && !isVoiceCall) {
            durationTimer = Timer()
            // 当用户既不选择全屏，也不选择切成语聊时，10秒后即启动全屏——除非用户又做了操作
            durationTimer?.schedule(object : TimerTask() {
                override fun run() {
                    // TimerTask runs on the timer's own thread, so the view changes are posted to
                    // the UI thread.
                    runOnUiThread { clearScreen(true) }
                }
            }, 10 * 1000)
        }
    }

    /**
     * Needs the views from initView; the order follows the existing step comments.
     */
    private fun initData() {

        updateTexture()

        // 音频
        initAudio()

        // 主播
        initUserInfo()

        // 底部操作区域
        updateBottomView()

        // 最小化Icon
        updateSwapScreenBtn()

        bottomView.showShake(true)
    }

    /**
     * Posted on bottomView's handler, so it runs on the main thread 60 s after initListener, and
     * only if the call is still unanswered and not hung up. The caller tells the other side with
     * VOIP_CALL_TIMEOUT before hanging up; both sides hang up with noResponse = true, which gives
     * the caller the "no response" message and the callee a message without the viewed tip.
     */
    private val callTimeoutRunnable = Runnable {
        if (!meetingStarted && !isHangup) {
            if (myName == INextRtcChannel.MY_NAME.I_AM_ALICE) {
                mainThread {
                    appManager.voip.v1.sendMessage(
                        VOIP_MESSAGE_SUBTYPE.VOIP_CALL_TIMEOUT,
                        if (isGroupCall()) mGroupId else mToId,
                        mRoomId,
                        if (isVoiceCall == true) IVoipManager.VOIP_MEDIA_TYPE.AUDIO else IVoipManager.VOIP_MEDIA_TYPE.VIDEO,
                        if (isGroupCall() == true) IVoipManager.VOIP_BIZ_TYPE.GROUP else IVoipManager.VOIP_BIZ_TYPE.SINGLE,
                        null
                    )
                }
                doHangup(com.media.nextrtcsdk.R.string.video_call_msg_callee_no_action, false, true, false)
            } else {
                doHangup(com.media.nextrtcsdk.R.string.video_call_hangupped, false, true, false)
            }
        }
    }
    /**
     * Only the caller sees this, and only while the call is unanswered and not hung up.
     */
    private val callNoResponseRunnable = Runnable {
        if (myName == INextRtcChannel.MY_NAME.I_AM_ALICE && !meetingStarted && !isHangup) {
            ToastView.makeCenterTextView(appShared.applicationContext, R.string.video_call_call_later, Toast.LENGTH_LONG)
                .show()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initListener() {
        // 底部操作区域
        bottomView.setBottomViewListener(object : VideoCallBottomView.BottomViewListener {
            // Accepting needs a channel: it joins with mRoomToken, stops the shake and the
            // ringtone, clears the ringing notification and sends VOIP_JOIN_ROOM to the other
            // side.
            override fun onAcceptAreaClick() {
                mRtcChannelInterface ?: return

                mRtcChannelInterface?.joinChannel(mRoomToken)
                bottomView.showShake(false)
                stopRingtone(false)
                VoipNotification.cancelNotificationRinging()

                mainThread {
                    appManager.voip.v1.sendMessage(
                        VOIP_MESSAGE_SUBTYPE.VOIP_JOIN_ROOM,
                        if (isGroupCall()) mGroupId else mToId,
                        mRoomId,
                        if (isVoiceCall == true) IVoipManager.VOIP_MEDIA_TYPE.AUDIO else IVoipManager.VOIP_MEDIA_TYPE.VIDEO,
                        if (isGroupCall() == true) IVoipManager.VOIP_BIZ_TYPE.GROUP else IVoipManager.VOIP_BIZ_TYPE.SINGLE,
                        null
                    )
                }
            }

            override fun onAudioAcceptAreaClick() {
                // Joins first, then switches to audio as the user's own action and tells the other
                // side.
                onAcceptAreaClick()
                switchToAudioCall(true)
                sendSwitchAudioMessage()
            }

            override fun onHangupAreaClick() {
                // Before the call connects, the caller's hangup is a cancel; otherwise it is an
                // end. click = true makes the local message read "cancelled" for the caller or
                // "refused" for the callee.
                val msg = if (meetingStarted) {
                    R.string.hangup_video_call_end
                } else {
                    if (myName == INextRtcChannel.MY_NAME.I_AM_ALICE) {
                        R.string.hangup_video_cancel
                    } else {
                        R.string.hangup_video_call_end
                    }
                }
                doHangup(msg, true, false, false)
            }

            override fun showPermissionDenyDialog() {
                showDenyDialog()
            }


            override fun onSwitchAudioAreaClick() {
                switchToAudioCall(true)
                sendSwitchAudioMessage()
            }

            override fun onSilenceAreaClick() {
                // Toggles the mic; isOpenAudio only changes if the base call succeeds, as
                // doOpenAudio shows.
                doOpenAudio(!isOpenAudio)
            }

            override fun onHandFreeAreaClick() {
                doHandFree()
                updateHandfreeIcon()
            }

            override fun onSwapCameraAreaClick() {
                doCameraSwap()
            }

            // The bottom view reports each formatted duration, and it is copied to the floating
            // window if one exists.
            override fun onCallTime(formatCallDuration: String) {
                floatView?.updateCallTime(formatCallDuration)
            }
        })

        textureViewSmall.setOnTouchListener(VideoCallViewHelp.getSmallTextureTouchListener(this))

        // switchTexture gets mRtcChannelInterface!!, so a tap before the channel exists throws.
        textureViewSmall.setOnClickListener {
            // 交换 TextureView，本地远端切换(其实是修改map对应关系而已)
            VideoCallViewHelp.switchTexture(videoViewMap, mRtcChannelInterface!!)
        }

        textureViewBig.setOnClickListener {
            // Tapping the big view only toggles full screen once the call has connected.
            if (meetingStarted) {
                clearScreen(true)
            }
        }

        swapScreen.setOnClickListener {
            // Without overlay permission the flag is recorded and the permission dialog is shown;
            // its callback moves the task to the background.
            if (!VoipFloatView.checkFloatViewPermission(this)) {
                swapScreenClickNoPermission = true
                VoipFloatView.showFloatAllow(this) {
                    moveTaskToBackSafe()
                }
            } else {
                moveTaskToBackSafe()
            }
        }

        // Both run from creation and are removed in finish, so they cannot fire after the screen
        // closes.
        bottomView.postDelayed(callNoResponseRunnable, NO_RESPONSE_DELAY_MS)
        bottomView.postDelayed(callTimeoutRunnable, CALL_TIMEOUT_DELAY_MS)
    }

    private fun initUserInfo() {
        val userList = VideoCallUserManager.getDisplayUserList()
        // Each non-self user writes into the same info view and background, so in a one-to-one
        // call the other party sets them.
        if (userList.isNotEmpty()) {
            userList.forEach {
                if (!it.isSelf()) {
                    userInfoView.updateUserInfo(originMediaType, it.attribute.userName, it.attribute.iconUrl)
                    userInfoView.updateConnectStatus(true, myName, originMediaType)
                    ImageLoader2.with(appShared.applicationContext)
                        .load(ImageUrlUtils.resolveUrl(it.attribute.iconUrl))
                        .transform(BlurTransformation(14, 3))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(backgroundImage)
                }
            }
        }
    }

    private fun initView() {
        // Depends on wm, which onCreate sets before calling here.
        floatView = VoipFloatView(this, wm!!)
        userInfoView = findViewById(R.id.user_info_view)
        bottomView = findViewById(R.id.video_bottom_view)
        tvWarningToast = findViewById(R.id.tv_warning_toast)
        textureViewBig = findViewById(R.id.texture_view_big)
        textureViewSmall = findViewById(R.id.texture_view_small)
        swapScreen = findViewById(R.id.swap_screen_btn)
        textureViewBig.setTag(R.id.tag_video_call_single_big_texture_view, true)
        backgroundImage = findViewById(R.id.background_image)
    }

    /**
     * Builds the summary line stored in the chat and whether it shows the viewed tip. A connected
     * call records its duration; otherwise the text depends on role and flags, for example the
     * caller with noResponse = true gets "callee no response". showViewedTip is true in every case
     * except a callee whose hangup was not a click.
     */
    private fun insertLocalMessage(click: Boolean, isCallNoResponse: Boolean, onBusy: Boolean) {
        val showViewedTip: Boolean
        // formatCallDuration is read now, before finish clears the duration.
        val msg: String = if (meetingStarted) {
            showViewedTip = true
            "${getString(R.string.video_call_msg_chat_duration)} ${bottomView.formatCallDuration}"
        } else {
            if (myName == INextRtcChannel.MY_NAME.I_AM_ALICE) {
                showViewedTip = true
                if (click) {
                    getString(R.string.video_call_msg_cancelled)
                } else {
                    if (isCallNoResponse) {
                        getString(R.string.video_call_msg_callee_no_response)
                    } else {
                        if (onBusy) {
                            getString(R.string.video_call_msg_callee_busy_voip)
                        } else {
                            getString(R.string.video_call_msg_callee_refused)
                        }
                    }
                }
            } else {
                if (click) {
                    showViewedTip = true
                    getString(R.string.video_call_msg_refused)
                } else {
                    showViewedTip = false
                    if (isCallNoResponse) {
                        getString(R.string.video_call_msg_callee_cancelled)
                    } else {
                        getString(R.string.video_call_msg_callee_cancelled)
                    }
                }
            }
        }

        // Maps our role to the VOIP_CALL_NAME used in the event; any other role becomes NONE.
        val origin = if (myName == INextRtcChannel.MY_NAME.I_AM_ALICE) {
            IVoipManager.VOIP_CALL_NAME.ALICE
        } else if (myName == INextRtcChannel.MY_NAME.I_AM_BOB) {
            IVoipManager.VOIP_CALL_NAME.BOB
        } else if (myName == INextRtcChannel.MY_NAME.I_AM_CHARLIE) {
            IVoipManager.VOIP_CALL_NAME.CHARLIE
        } else {
            IVoipManager.VOIP_CALL_NAME.NONE
        }

        // Uses originMediaType, so a video call switched to audio is still recorded as video; any
        // non-video type counts as audio.
        val mediaType = if (originMediaType == IZMRoomChat.CallingType.CALL_TYPE_VIDEO) {
            IVoipManager.VOIP_MEDIA_TYPE.VIDEO
        } else {
            IVoipManager.VOIP_MEDIA_TYPE.AUDIO
        }

        // Only the event post is deferred to the UI thread; the text is built before it.
        runOnUiThread {
            appManager.appHandler.onVoipEvent(VoipEvent(
                VOIP_EVENT_KEY.INSERT_LOCAL_MESSAGE,
                VoipInsertLocalMessageEvent(
                    mToId.toString(),
                    msg,
                    origin,
                    mediaType,
                    showViewedTip
                )
            ))
        }
    }

    private fun sendSwitchAudioMessage() {
        mainThread {
            // Tells the other side this call has switched to audio.
            appManager.voip.v1.sendMessage(
                VOIP_MESSAGE_SUBTYPE.VOIP_SWITCH_AUDIO,
                if (isGroupCall()) mGroupId else mToId,
                mRoomId,
                if (isVoiceCall == true) IVoipManager.VOIP_MEDIA_TYPE.AUDIO else IVoipManager.VOIP_MEDIA_TYPE.VIDEO,
                if (isGroupCall() == true) IVoipManager.VOIP_BIZ_TYPE.GROUP else IVoipManager.VOIP_BIZ_TYPE.SINGLE,
                null
            )
        }
    }

    private fun updateBottomView() {
        // Posted to the UI thread because RTC callbacks call this from other threads.
        runOnUiThread {
            bottomView.update(
                meetingStarted,
                isVoiceCall,
                myName,
                isOpenCamera
            )
        }
    }

    private fun updateSwapScreenBtn() {
        // The minimise button is always shown in a voice call, and in a video call only once
        // connected.
        if (isVoiceCall) {
            swapScreen.visibility = View.VISIBLE
        } else if (meetingStarted) {
            swapScreen.visibility = View.VISIBLE
        } else {
            swapScreen.visibility = View.GONE
        }
    }

    private fun updateTexture() {
        // Voice calls hide both video views; video calls show both.
        if (isVoiceCall) {
            textureViewSmall.visibility = View.GONE
            textureViewBig.visibility = View.GONE
        } else {
            textureViewSmall.visibility = View.VISIBLE
            textureViewBig.visibility = View.VISIBLE
        }
    }

    /**
     * Returns at once while isHangup is set. Otherwise base cleanup runs first, then the local
     * message is built while the call duration is still readable. Then, on the UI thread, it shows
     * the toast (0 means the default end text), closes audio and video, leaves the channel,
     * destroys the room and finishes.
     */
    override fun doHangup(reason: Int, click: Boolean, noResponse: Boolean, onBusy: Boolean) {
        if (isHangup) {
            return
        }
        super.doHangup(reason, click, noResponse, onBusy)
        insertLocalMessage(click, noResponse, onBusy)

        runOnUiThread {
            ToastView.makeCenterTextView(
                appShared.applicationContext,
                if (reason == 0) R.string.hangup_video_call_end else reason,
                Toast.LENGTH_SHORT
            ).show()
            doOpenAudio(false)
            doOpenVideo(false)

            mRtcChannelInterface?.leaveChannel(ZMRoomChatImp.LeaveRoomReason.USER_CALL_CLSOED.ordinal)
            appManager.voip.v1.destroyRoom(mRoomId)
            finish()
        }
    }

    override fun doOpenAudio(open: Boolean): Boolean {
        // State and the silence button change only when the base call reports success; the button
        // shows muted while isOpenAudio is false.
        val ret = super.doOpenAudio(open)
        if (ret) {
            isOpenAudio = open
            runOnUiThread {
                bottomView.updateSilenceBtn(!isOpenAudio)
            }
        }
        return ret
    }

    override fun doOpenVideo(open: Boolean): Boolean {
        try {
            // Opening without camera permission starts a permission request and fails; closing
            // skips this check.
            if (open && !PermissionRequestImp.checkCameraPermission(this)) {
                PermissionRequestImp.getCameraPermission(this)
                return false
            }

            // Without a network connection video is neither opened nor closed and false is
            // returned; any exception also gives false.
            if (DeviceUtils.checkNetworkConnectedAndWarning(com.media.nextrtcsdk.R.string.nrs_manychats_video_call_group_network_disconnect)) {
                val ret = super.doOpenVideo(open)
                if (ret) {
                    isOpenCamera = open
                    updateBottomView()
                }
                return ret
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * click = true makes this failure record the same local message as a user hangup.
     */
    override fun onJoinChannelFailed(rtcChannel: INextRtcChannel?, err: Int) {
        doHangup(
            reason = com.media.nextrtcsdk.R.string.nrs_manychats_video_call_group_join_meeting_fail,
            click = true,
            noResponse = false,
            onBusy = false
        )
    }

    override fun onServerDisconnected(rtcChannel: INextRtcChannel?, err: Int) {
        doHangup(
            reason = com.media.nextrtcsdk.R.string.nrs_manychats_video_call_group_timeout_server_keeplive,
            click = false,
            noResponse = false,
            onBusy = false
        )
    }

    override fun onHangup(uid: Long) {
        super.onHangup(uid)
        doHangup(
            reason = R.string.hangup_video_call_callee_end,
            click = false,
            noResponse = false,
            onBusy = false
        )
    }

    /**
     * A warning shows the network text and plays the interrupt sound; clearing it uses INVISIBLE,
     * so the view keeps its layout space.
     */
    override fun onConnectionErrorWarning(bWarning: Boolean) {
        super.onConnectionErrorWarning(bWarning)
        runOnUiThread {
            if (bWarning) {
                tvWarningToast.setText(com.media.nextrtcsdk.R.string.nrs_manychats_video_net_warning)
                tvWarningToast.visibility = View.VISIBLE
                MediaPlayerUtil.playVideoAudio(
                    applicationContext,
                    "sound/call_interrupt.mp3",
                    true,
                    null
                )
            } else {
                tvWarningToast.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Reached from doHangup and from onCreate; it releases audio, tells the channel, clears the
     * duration and drops both delayed runnables and the timer, so none fire on a finished screen.
     */
    override fun finish() {
        uninitAudio()
        mRtcChannelInterface?.callFinish()
        // 计时器停止
        bottomView.clearCallDuration()
        bottomView.removeCallbacks(callTimeoutRunnable)
        bottomView.removeCallbacks(callNoResponseRunnable)

        durationTimer?.cancel()
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // wm must be set before initView, which builds floatView with it.
        super.onCreate(savedInstanceState)
        wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        setContentView(R.layout.activity_video_call_single)
        initView()
        initListener()
        initData()

        // A call with no role is closed right after setup; finish removes the runnables
        // initListener already posted.
        if (myName == INextRtcChannel.MY_NAME.I_AM_NONE) {
            finish()
            return
        }
        // 权限申请
        requestPermission()

        // 主播
        val displayList = VideoCallUserManager.getDisplayUserList()
        // Reports the page show with the first non-self display user's uid, or null if there is
        // none.
        appManager.monitor.event.onEvent(
            EventId.KX_VOICECALL_PAGE_SHOW,
            EventReportType.SHOW,
            mapOf("type" to "normal", "tuid" to displayList.firstOrNull { !it.isSelf() }?.uid)
        )
    }

    override fun onResume() {
        super.onResume()
        // Coming back to the screen removes any floating window shown in onStop.
        floatView?.removeView()

        // The local entry is the one matching our own rtcid, and any other key is taken as remote.
        // Renders are rebuilt only when both are known, each in the view the map holds for it.
        var localRtcId: Long? = null
        var remoteRtcId: Long? = null
        videoViewMap.forEach {
            if (it.key == NRS_RTCParameters.getRtcid()) {
                localRtcId = it.key
            } else {
                remoteRtcId = it.key
            }
        }

        if (!isVoiceCall && mRtcChannelInterface != null && localRtcId != null && remoteRtcId != null) {
            // After a 100 ms delay all renders are cleared and both feeds are rebound to their
            // mapped views.
            textureViewBig.postDelayed({
                mRtcChannelInterface?.clearVideoRenders()
                VideoCallViewHelp.updateTextureView(mRtcChannelInterface!!, localRtcId!!, videoViewMap[localRtcId!!] ?: textureViewSmall)
                VideoCallViewHelp.updateTextureView(mRtcChannelInterface!!, remoteRtcId!!, videoViewMap[remoteRtcId!!] ?: textureViewBig)
            }, 100)
        }
    }

    override fun onStop() {
        super.onStop()
        // 只有在未挂断的情况下才显示浮窗
        if (!isHangup) {
            if (isVoiceCall) {
                VoipNotification.setNotificationCalling(IVoipManager.VOIP_MEDIA_TYPE.AUDIO, isGroupCall(), getLocalClass())
            } else {
                VoipNotification.setNotificationCalling(IVoipManager.VOIP_MEDIA_TYPE.VIDEO, isGroupCall(), getLocalClass())
            }
            if (floatView != null && VoipFloatView.checkFloatViewPermission(this)) {
                // Either id stays null if that feed has not arrived yet, and is passed to the
                // floating window as null.
                var localRtcId: Long? = null
                var remoteRtcId: Long? = null
                videoViewMap.forEach {
                    if (it.key == NRS_RTCParameters.getRtcid()) {
                        localRtcId = it.key
                    } else {
                        remoteRtcId = it.key
                    }
                }
                floatView!!.showFloatView(
                    isVoiceCall,
                    isGroupCall(),
                    localRtcId,
                    remoteRtcId,
                    mRtcChannelInterface
                )
                if (!meetingStarted) {
                    // Before the call connects, the floating window shows a fixed label instead of
                    // a duration.
                    floatView!!.updateCallTime("\u7b49\u5f85\u63a5\u542c")
                }
            }
        }
    }

    override fun onDestroy() {
        // Removes any floating window and stops the shake before the base teardown.
        floatView?.removeView()
        bottomView.showShake(false)
        super.onDestroy()
    }

    private fun doHandFree() {
        // Only acts when the hand-free control is enabled, and flips the audio route between
        // speaker and earpiece based on isSpeaker().
        if (bottomView.isHandFreeAreaEnable()) {
            if (!isSpeaker()) {
                mNextRtcEngine?.setAudioRoute("speaker", "")
            } else {
                mNextRtcEngine?.setAudioRoute("earpiece", "")
            }
        }
    }


    override fun switchHandfreeIcon(enable: Boolean, handfreeOn: Boolean) {
        runOnUiThread {
            bottomView.updateHandFreeIcon(enable, handfreeOn)
        }
    }

    /**
     * Does nothing if already in voice mode. isVoiceCall is set before the UI block runs, so
     * callbacks that arrive in between already see an audio call.
     */
    override fun switchToAudioCall(click: Boolean) {
        if (isVoiceCall) {
            return
        }
        isVoiceCall = true

        runOnUiThread {
            // With isVoiceCall now true, clearScreen(true) sets isFullScreen to false and brings
            // the controls back. Example: full screen true becomes false and no timer is
            // scheduled.
            if (isFullScreen) {
                clearScreen(true)
            }

            var tip = R.string.switch_to_audio_toast
            // A switch the user made gets its own toast text; one started by the other side gets
            // the generic text.
            if (click) {
                tip = R.string.switch_to_audio_myself_toast
            }
            ToastView.makeCenterTextView(
                appShared.applicationContext,
                tip,
                Toast.LENGTH_SHORT
            ).show()

            isOpenCamera = false
            updateTexture()
            updateSwapScreenBtn()
            userInfoView.switchToAudioCall()
            bottomView.update(
                meetingStarted,
                isVoiceCall,
                myName,
                isOpenCamera
            )
            // The camera is closed last, after the views are hidden; doOpenVideo(false) skips the
            // permission check.
            doOpenVideo(false)
        }

    }

}

/*
 * Base activity for one voice or video call. It reads the call's room, peer, role and media type
 * from the launching intent, creates an RTC channel for that room from the SDK engine, and starts
 * a foreground VoipService. Permission results move the call forward: a grant leads through
 * cameraAudioSucceed to onCameraPermissionOK, which attaches this activity as the channel's event
 * handler and, for the ALICE and CHARLIE roles, joins the channel and sends a join message.
 * App-wide VoIP events arrive through EventBus and are filtered by mRoomId or mGroupId before they
 * reach the hangup, refuse, leave and group hooks. onDestroy and finish both clear the shared
 * voip.v1 working flag and current room id, most SDK callbacks only log, and the UI hooks are
 * empty here.
 */
package com.jaltabex.lxy.voip

import android.app.ActivityManager
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import android.widget.Toast

import com.media.nextrtcsdk.common.JsonTool
import com.media.nextrtcsdk.common.MediaPlayerHelper
import com.media.nextrtcsdk.common.MediaType
import com.media.nextrtcsdk.common.NRS_RTCParameters
import com.media.nextrtcsdk.common.RtcVideoResolutionInfo
import com.media.nextrtcsdk.common.SDKEnums
import com.media.nextrtcsdk.roomchat.IZMRoomChat
import com.media.nextrtcsdk.roomchat.ParticipantInfo
import com.media.nextrtcsdk.roomchat.interfaces.INextRtcChannel
import com.media.nextrtcsdk.roomchat.interfaces.INextRtcChannelEventHandler
import com.media.nextrtcsdk.roomchat.interfaces.INextRtcEngine
import com.media.nextrtcsdk.roomchat.interfaces.RtcSDKCallingInterfaceImpl
import com.media.nextrtcsdk.roomchat.roominfo.Roominfo
import com.media.nextrtcsdk.roomchat.webrtc.SurfaceTextureRenderer
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.im.VOIP_MESSAGE_SUBTYPE
import com.jaltabex.lxy.permission2.PermissionCallback
import com.jaltabex.lxy.permission2.PermissionRequest
import com.jaltabex.lxy.permission2.PermissionType
import com.jaltabex.lxy.permission2.PermissionUsage
import com.jaltabex.lxy.router.IntentData
import com.jaltabex.lxy.router.api.generate.app.PageLink
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.uikit.widget.MaterialDialogBuilder
import com.jaltabex.materialdialog.MaterialDialog
import com.jaltabex.tk.kernel.core.mainThread
import com.jaltabex.tk.kernel.jvm.Logger

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.webrtc.SurfaceViewRenderer

import unnamed.ActivityInitHelper
import unnamed.CustomToast
import unnamed.DisplayUtils

/**
 * 音视频通话基类，处理RTC通道回调与通话消息
 *
 */
abstract class VideoCallBaseActivity : BaseActionBarActivity(), VideoCallActivityInterface,
        INextRtcChannelEventHandler {

    /**
     * Timing constants for the calling flow, in milliseconds.
     */
    companion object {

        private const val TAG = "BaseActionBarActivity"

        /**
         * 5 * 1000 * 12 = 60000 ms. onCameraPermissionOK divides it by 1000 and hands 60 seconds
         * to the channel as both the calling and the receiving timeout.
         */
        const val callTimeout = 5 * 1000 * 12L //呼叫超时
        /**
         * 5 * 1000 * 4 = 20000 ms.
         */
        const val callNoResponseTips = 5 * 1000 * 4L //未接听提示

    }

    /**
     * Set from "extra_room_id" in initIntent, with 0 as that extra's default, so -1 only remains
     * until onCreate runs initIntent. Every room-scoped event in onMessageEvent is compared
     * against this value.
     */
    var mRoomId: Long = -1 //呼叫房间号

    /**
     * Passed to joinChannel in onCameraPermissionOK. Defaults to 0 when the intent has no
     * "extra_room_token".
     */
    var mRoomToken: Long = 0//呼叫房间密钥

    /**
     * Used as the message target for group calls and as the filter for group invite events. It is
     * also passed with mRoomId when the channel is created.
     */
    var mGroupId: Long = 0//群组id

    /**
     * Message target for one-to-one calls. Whenever isGroupCall() is false, doHangup and
     * onCameraPermissionOK send to this id instead of mGroupId.
     */
    var mToId: Long = 0 //单聊 对方 id

    /**
     * Role mapped from "extra_my_name". ALICE is treated as the caller: it sets the is_caller flag
     * for the service and sends CALLER_CANCEL on an early hangup. ALICE and CHARLIE join the
     * channel themselves, and CHARLIE gets no ringtone.
     */
    var myName: INextRtcChannel.MY_NAME = INextRtcChannel.MY_NAME.I_AM_NONE  //当前用户角色

    var originMediaType: IZMRoomChat.CallingType =
            IZMRoomChat.CallingType.CALL_TYPE_AUDIO

    /**
     * Parsed from the intent, but the join and hangup messages derive their biz type from
     * isGroupCall(), not from this field.
     */
    var bizType: IVoipManager.VOIP_BIZ_TYPE = IVoipManager.VOIP_BIZ_TYPE.SINGLE


    var isOpenAudio = true
    var isOpenCamera = false

    /**
     * True unless "extra_call_type" equals the VIDEO value. It picks the media type in every
     * outgoing message and, for one-to-one calls, keeps initAudioRouter off the speaker.
     */
    var isVoiceCall = true

    /**
     * Set at the end of doHangup, after the leave message has been queued.
     */
    var isHangup = false

    /**
     * Read by doHangup: once true, a clicked hangup sends VOIP_HANGUP instead of a cancel or a
     * refusal. Nothing in this class sets it.
     */
    var meetingStarted = false

    /**
     * Created in onCreate from the engine for mGroupId/mRoomId. It stays null if the engine
     * returns no channel, and every use below is null-safe, so those calls become no-ops.
     */
    var mRtcChannelInterface: INextRtcChannel? = null//音视频通道

    /**
     * Taken from RtcSDKCallingInterfaceImpl in onCreate. When it is null, the activity shows a
     * toast and finishes without creating a channel.
     */
    var mNextRtcEngine: INextRtcEngine? = null //RTC服务引擎

    /**
     * Cleared after a successful open in doOpenVideo and set again after a successful close.
     */
    var mFirstOpenVideo = true


    /**
     * Built lazily once by showDenyDialog and reused on later calls, so repeated denials never
     * stack dialogs.
     */
    var denyDialog: Dialog? = null


    /**
     * Must run before the channel is created in onCreate, because createNextRtcChannel uses the
     * mGroupId and mRoomId read here. It also publishes the room id app-wide and seeds the user
     * list.
     */
    private fun initIntent() {
        // Unknown or missing role values fall through to I_AM_NONE. That role neither joins the
        // channel in onCameraPermissionOK nor is treated as caller.
        val name =
                intent.getIntExtra("extra_my_name", IVoipManager.VOIP_CALL_NAME.NONE.value)
        myName = when (name) {
            IVoipManager.VOIP_CALL_NAME.ALICE.value -> INextRtcChannel.MY_NAME.I_AM_ALICE
            IVoipManager.VOIP_CALL_NAME.BOB.value -> INextRtcChannel.MY_NAME.I_AM_BOB
            IVoipManager.VOIP_CALL_NAME.CHARLIE.value -> INextRtcChannel.MY_NAME.I_AM_CHARLIE
            else -> INextRtcChannel.MY_NAME.I_AM_NONE
        }

        // Only the GROUP value maps to GROUP; any other value, or a missing extra, gives SINGLE.
        bizType = when (intent.getIntExtra("extra_biz_type",
                IVoipManager.VOIP_BIZ_TYPE.SINGLE.value)) {
            IVoipManager.VOIP_BIZ_TYPE.GROUP.value -> IVoipManager.VOIP_BIZ_TYPE.GROUP
            else -> IVoipManager.VOIP_BIZ_TYPE.SINGLE
        }

        // Example: extra_call_type equal to the VIDEO value gives CALL_TYPE_VIDEO. Any other
        // value, or no extra at all, gives CALL_TYPE_AUDIO.
        originMediaType =
                if (intent.getIntExtra("extra_call_type", IVoipManager.VOIP_MEDIA_TYPE.AUDIO.value)
                        == IVoipManager.VOIP_MEDIA_TYPE.VIDEO.value) {
                    IZMRoomChat.CallingType.CALL_TYPE_VIDEO
                } else {
                    IZMRoomChat.CallingType.CALL_TYPE_AUDIO
                }

        isVoiceCall = originMediaType == IZMRoomChat.CallingType.CALL_TYPE_AUDIO

        mRoomId = intent.getLongExtra("extra_room_id", 0L)
        // Records the active room in the shared voip manager. onDestroy and finish reset it to
        // null.
        getAppManager().voip.v1.currentRoomId = mRoomId
        mRoomToken = intent.getLongExtra("extra_room_token", 0L)
        mGroupId = intent.getLongExtra("extra_group_id", 0L)
        mToId = intent.getLongExtra("extra_to_id", 0L)

        // When the intent carries no user list, the user manager is left as it was.
        val extensionList =
                intent.getParcelableArrayListExtra<VoipV1UserExtension>("extra_user_list")
        if (extensionList != null) {
            VideoCallUserManager.updateUserInfo(extensionList)
        }

    }


    /**
     * Calling progress callbacks: the base class only logs them.
     */
    override fun onCallingDuration(d_ms: Long) {
        Logger.info(TAG, "onCallingDuration(d_ms=${d_ms})")
    }

    override fun onCallingTimeout() {
        Logger.info(TAG, "onCallingTimeout")
    }

    /**
     * Busy and caller-cancel signals do nothing in the base class; only hangup, refuse and leave
     * remove the user.
     */
    override fun onBusy(uid: Long, name: String) {}


    /**
     * Drops the user by account uid. Events reach this only after onMessageEvent has matched the
     * room id.
     */
    override fun onHangup(uid: Long) {
        VideoCallUserManager.removeUserForUid(uid)
    }


    override fun onRefuse(uid: Long) {
        VideoCallUserManager.removeUserForUid(uid)
    }

    override fun onCallerCancel(uid: Long) {}

    /**
     * Same removal as onHangup and onRefuse, keyed by uid.
     */
    override fun onLeaveRoom(uid: Long) {
        VideoCallUserManager.removeUserForUid(uid)
    }

    /**
     * Cleared by moveTaskToFront and set by onResume. If the activity has not resumed within 500
     * ms of a relaunch, the task is pushed forward through ActivityManager.
     */
    var moveTaskToFrontSuccess = false
    /**
     * One-shot flag: an ON_PREVIOUS_PAGE_RESUME event brings the call back to front only while it
     * is true, and onResume clears it.
     */
    var swapScreenClickNoPermission = false

    /**
     * Sends the whole task to the background. If moveTaskToBack throws, the activity is finished
     * instead, so the call screen does not stay stuck in front.
     */
    fun moveTaskToBackSafe() {
        try {
            moveTaskToBack(true)
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
        }
    }

    /**
     * Two-step bring-to-front. First it starts getLocalClass() as a new-task activity. Then it
     * checks 500 ms later and, if onResume has not run by then, falls back to
     * ActivityManager.moveTaskToFront on this task id.
     */
    fun moveTaskToFront() {
        runOnUiThread {
            // Reset before the launch, so only an onResume that comes after this launch can mark
            // it as done.
            moveTaskToFrontSuccess = false
            val frontIntent = Intent(this, getLocalClass())
            frontIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(frontIntent)
            // 启动未生效时再通过ActivityManager切到前台
            Handler(Looper.getMainLooper()).postDelayed({
                if (!moveTaskToFrontSuccess) {
                    Logger.info(TAG, "moveTaskToFront from ActivityManager")
                    try {
                        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                        activityManager.moveTaskToFront(taskId, ActivityManager.MOVE_TASK_NO_USER_ACTION)
                    } catch (e: Exception) {
                        Logger.error(TAG, e)
                    }
                }
            }, 500L)
        }
    }

    /**
     * Called for VoipEventMessage posts through greenrobot EventBus; ThreadMode.MAIN delivers it
     * on the main thread. Room-scoped cases return early when event.roomId is null or differs from
     * mRoomId, so events for other calls are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VoipEventMessage) {
        Logger.info(TAG, "onMessageEvent(eventType=${event.type})")
        // Matches the event by equality against the VoipEventMessage constants. A type with no
        // branch does nothing.
        when (event) {
            VoipEventMessage.AUDIO_DEVICE_CHANGED -> {
                audioDeviceUpdated(mNextRtcEngine?.getAudioRoutes())
            }
            VoipEventMessage.AUDIO_ROUTE_CHANGED -> {
                // The payload must be an Int route mode, or this cast throws.
                val mode = event.obj as Int
                onAudioRouteChanged(mode)
            }
            // A kicked-out account ends the call without sending a user-initiated hangup message;
            // doHangup still sends the leave message.
            VoipEventMessage.ACCOUNT_KICK_OUT -> {
                doHangup(R.string.hangup_video_call_end, false, false, false)
            }
            VoipEventMessage.ON_HANGUP -> {
                if (event.roomId == null || event.roomId != mRoomId) {
                    return
                }
                // fromUid must be a non-null Long here; the same holds for the refuse, cancel,
                // leave and busy branches.
                onHangup(event.fromUid as Long)
            }
            VoipEventMessage.ON_REFUSE -> {
                if (event.roomId == null || event.roomId != mRoomId) {
                    return
                }
                onRefuse(event.fromUid as Long)
            }
            VoipEventMessage.ON_CALLER_CANCEL -> {
                if (event.roomId == null || event.roomId != mRoomId) {
                    return
                }
                onCallerCancel(event.fromUid as Long)
            }
            VoipEventMessage.ON_LEAVE_ROOM -> {
                if (event.roomId == null || event.roomId != mRoomId) {
                    return
                }
                onLeaveRoom(event.fromUid as Long)
            }
            VoipEventMessage.ON_SWITCH_AUDIO -> {
                if (event.roomId == null || event.roomId != mRoomId) {
                    return
                }
                switchToAudioCall(false)
            }
            VoipEventMessage.ON_CALL_BUSY -> {
                if (event.roomId == null || event.roomId != mRoomId) {
                    return
                }
                // fromName must be non-null for busy events, or the !! throws.
                onBusy(event.fromUid as Long, event.fromName!!)
            }
            VoipEventMessage.ON_CALL_TIMEOUT -> {
                if (event.roomId == null || event.roomId != mRoomId) {
                    return
                }
                // A timeout ends only one-to-one calls, passing noResponse = true. Group calls
                // ignore it.
                if (!isGroupCall()) {
                    doHangup(com.media.nextrtcsdk.R.string.video_call_hangupped, false, true, false)
                }
            }
            VoipEventMessage.ON_PREVIOUS_PAGE_RESUME -> {
                // Acts once: the flag is cleared before refocusing, so a later resume of the
                // previous page does nothing.
                if (swapScreenClickNoPermission) {
                    swapScreenClickNoPermission = false
                    moveTaskToFront()
                }
            }
            VoipEventMessage.MOVE_TASK_TO_FRONT -> {
                moveTaskToFront()
            }
            VoipEventMessage.ON_GROUP_INVITE -> {
                // Group events require a matching mGroupId, a group call and a non-null invite
                // list. For a one-to-one call they are always dropped, because isGroupCall() is
                // false.
                if (event.groupId == null || event.groupId != mGroupId || !isGroupCall() || event.inviteList == null) {
                    return
                }
                runOnUiThread {
                    onGroupInvite(event.inviteList!!)
                }
            }
            VoipEventMessage.ON_INVITE_MEMBER -> {
                if (event.groupId == null || event.groupId != mGroupId || !isGroupCall() || event.inviteList == null) {
                    return
                }
                runOnUiThread {
                    onInviteMember(event.inviteList!!)
                }
            }
            VoipEventMessage.ON_GROUP_ONLINE_LAST_LEAVE -> {
                // When the last online group member leaves, the call ends with the cancel text,
                // and no user-initiated message is sent.
                if (event.roomId == null || event.roomId != mRoomId || !isGroupCall()) {
                    return
                }
                doHangup(R.string.hangup_video_cancel, false, false, false)
            }
            VoipEventMessage.ON_GROUP_MEMBER_CHANGE -> {
                if (event.roomId == null || event.roomId != mRoomId || !isGroupCall() || event.groupMemberChangeList == null) {
                    return
                }
                runOnUiThread {
                    onGroupMemberChange(event.groupMemberChangeList!!)
                }
            }
        }
    }

    /**
     * Returns false here. That makes every group branch in onMessageEvent a no-op, and makes
     * messages target mToId with SINGLE biz type.
     */
    override fun isGroupCall(): Boolean {
        return false
    }

    /**
     * Group hooks are empty here. onMessageEvent calls them on the UI thread with non-null lists.
     */
    override fun onGroupInvite(voipUserExtensionList: List<VoipV1UserExtension>) {

    }

    override fun onGroupMemberChange(voipUserExtensionList: List<VoipV1UserExtension>) {

    }

    override fun onInviteMember(voipUserExtensionList: List<VoipV1UserExtension>) {

    }


    /**
     * Set when the user denies the VoIP permissions. onResume then rechecks RECORD_AUDIO and
     * CAMERA, which catches a grant made in system settings.
     */
    private var hasDoRefusePermission = false
    /**
     * Gate for doOpenVideo and doOpenAudio: both return false without touching the channel until a
     * grant is recorded.
     */
    private var hasPermissionGranted = false

    /**
     * Asks for the VOIP permission group. A grant continues the call through cameraAudioSucceed,
     * and a denial goes through cameraAudioGrantFail, which shows the settings dialog.
     */
    fun requestPermission() {
        PermissionRequest(this)
                .permission(PermissionType.VOIP, PermissionUsage.VOIP)
                .request(object : PermissionCallback() {
                    // Every denial, permanent or not, is handled the same way; the granted and
                    // denied lists are not inspected.
                    override fun onDeny(grantedList: List<String>, deniedList: List<String>,
                            isPermanent: Boolean) {
                        hasDoRefusePermission = true
                        hasPermissionGranted = false
                        cameraAudioGrantFail()
                    }

                    override fun onGranted() {
                        hasDoRefusePermission = false
                        hasPermissionGranted = true
                        cameraAudioSucceed()
                    }
                })
    }


    /**
     * Shows a non-cancelable tips dialog whose positive button opens the app detail settings.
     * Returning from there triggers onResume, which rechecks the permissions.
     */
    fun showDenyDialog() {
        if (denyDialog == null) {

            val content = getString(com.jaltabex.lxy.permission2.R.string.string_permission_videocall)

            denyDialog = MaterialDialogBuilder(this)
                    .title(com.jaltabex.lxy.uikit.R.string.tips)
                    .content(content)
                    .negativeText(com.jaltabex.lxy.uikit.R.string.alert_dialog_cancel)
                    .positiveText(com.jaltabex.lxy.uikit.R.string.settings_item_shezhi)
                    .callback(object : MaterialDialog.ButtonCallback() {
                        override fun onNegative(dialog: MaterialDialog) {
                            super.onNegative(dialog)
                            dialog.dismiss()
                        }

                        override fun onPositive(dialog: MaterialDialog) {
                            super.onPositive(dialog)
                            dialog.dismiss()
                            getAppManager().appHandler.jumpToAppDetailSetting()
                        }
                    }).cancelable(false).build()
        }
        // A dialog that is already visible is not shown again.
        if (!denyDialog!!.isShowing) {
            denyDialog?.show()
        }
    }

    /**
     * Returns the activity itself as the Context for the VideoCallActivityInterface.
     */
    override fun getContext(): Context? {
        return this
    }


    /**
     * Setup order matters: the window flags let the call screen show and stay lit over a locked,
     * dimmed screen, initIntent fills the ids, and only then is EventBus registered and the
     * channel created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        // Runs before super.onCreate.
        ActivityInitHelper.init(this)

        super.onCreate(savedInstanceState)

        DisplayUtils.setStatusBarColor(window, getAppManager().appHandler.getStatusBarColor())

        DisplayUtils.setStatusBarDarkIcons(window, false)
        window.navigationBarColor = Color.BLACK
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)


        // Marks a call as active in the shared voip manager. Both onDestroy and finish set it back
        // to false.
        getAppManager().voip.v1.working = true
        initIntent()

        // Registered after initIntent, so room filtering in onMessageEvent compares against the
        // real mRoomId. It is unregistered in onDestroy.
        EventBusHelper.getInstance().register(this)

        // 取 RTC service
        mNextRtcEngine = RtcSDKCallingInterfaceImpl.getRtcEngineInterface()
        // With an engine, a channel is created, tuned and stored, and the foreground service
        // starts. Without one, the user sees a toast and the activity closes.
        mNextRtcEngine?.let { engine ->
            //创建一个音视频通道
            val channelInterface = engine.createNextRtcChannel(mGroupId, mRoomId)
            // A null channel is still stored, which leaves mRtcChannelInterface null so later
            // channel calls do nothing.
            if (channelInterface != null) {
                // Capture volume 20 and the broadcaster role are applied before any join.
                channelInterface.setAudioCapturerVolume(20)
                channelInterface.setClientRole(SDKEnums.ClientRole.broadcaster)
            }
            mRtcChannelInterface = channelInterface
            NRS_RTCParameters.setSDKVersionExt(".lxy")
            startVoipService()
        } ?: kotlin.run {
            CustomToast.makeBottomCharSequence(this, "音视频通话组件未初始化", Toast.LENGTH_SHORT)
                    .show()
            // finish is posted to the main looper, so it runs only after onCreate has returned.
            Handler(Looper.getMainLooper()).post {
                finish()
            }
        }
    }


    /**
     * Starts VoipService with the foreground action, passing whether this user is the caller
     * (ALICE), whether it is a voice call and whether it is a group call.
     */
    private fun startVoipService() {
        //启动前台服务
        try {
            val voipServiceIntent = Intent(this, VoipService::class.java)
            voipServiceIntent.action = "voip.action.foreground"
            voipServiceIntent.putExtra("is_caller", myName === INextRtcChannel.MY_NAME.I_AM_ALICE)
            voipServiceIntent.putExtra("is_voice_call", isVoiceCall)
            voipServiceIntent.putExtra("is_group_call", isGroupCall())
            // Android 8.0 (API 26) and later require startForegroundService to start a service
            // that will run in the foreground; older versions use startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(voipServiceIntent)
            } else {
                startService(voipServiceIntent)
            }
            // Only set when the start did not throw, so stopVoipService skips the stop if the
            // start failed.
            isForegroundServiceOn = true
        } catch (e: Exception) {
            Logger.info(TAG, e)
        }
    }

    /**
     * Always true in this class.
     */
    override fun checkForegroundServiceReady(): Boolean {
        return true
    }

    /**
     * Stops the service only if startVoipService succeeded, then clears the flag so a second call
     * does nothing. Exceptions are logged.
     */
    private fun stopVoipService() {
        try {
            if (isForegroundServiceOn) {
                stopService(Intent(this, VoipService::class.java))
                isForegroundServiceOn = false
            }
        } catch (e: Exception) {
            Logger.info(TAG, e)
        }
    }


    /**
     * Links startVoipService and stopVoipService.
     */
    var isForegroundServiceOn = false

    /**
     * Each resume confirms that any pending moveTaskToFront worked and clears the one-shot refocus
     * flag. After an earlier denial it also rechecks the permissions.
     */
    override fun onResume() {
        super.onResume()
        moveTaskToFrontSuccess = true
        swapScreenClickNoPermission = false
        // Only runs after a denial. If both permissions are now held, the call goes on through
        // cameraAudioSucceed, as a fresh grant would.
        if (hasDoRefusePermission) {
            if (!getAppManager().permission.hasSelfPermissions("android.permission.RECORD_AUDIO",
                            "android.permission.CAMERA")) {
                showDenyDialog()
                hasPermissionGranted = false
            } else {
                hasDoRefusePermission = false
                hasPermissionGranted = true
                cameraAudioSucceed()
            }
        }
    }

    /**
     * Clears the shared call state and stops the foreground service. EventBus is unregistered
     * first, so no event reaches a destroyed activity.
     */
    override fun onDestroy() {
        EventBusHelper.getInstance().unregister(this)
        getAppManager().voip.v1.working = false
        getAppManager().voip.v1.currentRoomId = null
        stopVoipService()

        VoipNotification.cancelNotificationCall()
        super.onDestroy()
    }


    /**
     * Destroys the RTC channel and clears the shared call state before closing. If the main tab is
     * no longer alive, it reopens it, so the user does not land outside the app.
     */
    override fun finish() {
        mRtcChannelInterface?.destroy()
        getAppManager().voip.v1.working = false
        getAppManager().voip.v1.currentRoomId = null
        VoipNotification.cancelNotificationCall()
        // Any exception from finishAndRemoveTask is swallowed, so super.finish still runs.
        runCatching {
            finishAndRemoveTask()
        }

        if (!getAppManager().lifeStatus.isMainTabExist) {
            getAppManager().router.open(IntentData().apply {
                pageId = PageLink.PAGE_ID.MAIN_TAB.value
                model = PageLink.MainTabParam()
            })
        }

        super.finish()
    }

    /**
     * Back is swallowed without calling super, so the call screen only closes through hangup or
     * finish.
     */
    override fun onBackPressed() {
    }


    /**
     * Initial route choice on the engine's route string, by substring checks in priority order:
     * bluetooth, headset, speaker, earpiece. Example: a one-to-one voice call whose routes list
     * speaker and earpiece gets earpiece. A video or group call with the same routes gets speaker.
     */
    private fun initAudioRouter() {
        try {
            val audioRoutes = mNextRtcEngine?.getAudioRoutes()
            if (audioRoutes?.contains("bluetooth") == true ||
                    audioRoutes?.contains("bluetoothheadset") == true) {
                mNextRtcEngine?.setAudioRoute("bluetooth", "")
            } else if (audioRoutes?.contains("headset") == true) {
                mNextRtcEngine?.setAudioRoute("headset", "")
            } else if (!(isVoiceCall && !isGroupCall()) && (audioRoutes?.contains("speaker") == true ||
                            audioRoutes?.contains("speakerphone") == true)) {
                mNextRtcEngine?.setAudioRoute("speaker", "")
            } else if (audioRoutes?.contains("earpiece") == true) {
                mNextRtcEngine?.setAudioRoute("earpiece", "")
            }
        } catch (e: Exception) {
            Logger.info(e)
        }
    }

    /**
     * Same priority as initAudioRouter, but without the voice-call exception: speaker wins over
     * earpiece whenever it is listed. Example: unplugging a headset during a one-to-one voice call
     * with speaker and earpiece available switches to speaker.
     */
    override fun onAudioDevicesUpdated() {
        try {
            val audioRoutes = mNextRtcEngine?.getAudioRoutes()
            if (audioRoutes?.contains("bluetooth") == true ||
                    audioRoutes?.contains("bluetoothheadset") == true) {
                mNextRtcEngine?.setAudioRoute("bluetooth", "")
            } else if (audioRoutes?.contains("headset") == true) {
                mNextRtcEngine?.setAudioRoute("headset", "")
            } else if (audioRoutes?.contains("speaker") == true ||
                    audioRoutes?.contains("speakerphone") == true) {
                mNextRtcEngine?.setAudioRoute("speaker", "")
            } else if (audioRoutes?.contains("earpiece") == true) {
                mNextRtcEngine?.setAudioRoute("earpiece", "")
            }
        } catch (e: Exception) {
            Logger.info(e)
        }
    }


    /**
     * Stops whatever MediaPlayerHelper is playing and plays the close sound once. Failures are
     * only printed.
     */
    override fun uninitAudio() {
        try {
            MediaPlayerHelper.stop()
            MediaPlayerHelper.play("sound/close.mp3", false, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets the route first, then starts the looping ringtone for everyone except CHARLIE, then
     * updates the hands-free icon for the chosen route.
     */
    override fun initAudio() {
        initAudioRouter()
        // Passed as the second play argument, so caller and callee ring with different settings.
        val isAlice = myName === INextRtcChannel.MY_NAME.I_AM_ALICE
        if (myName !== INextRtcChannel.MY_NAME.I_AM_CHARLIE) {
            MediaPlayerHelper.play("sound/voip_ringtone.mp3", isAlice, true)
        }
        updateHandfreeIcon()
    }

    /**
     * Compares the engine's current router name; with no engine it returns false.
     */
    override fun isEarpiece(): Boolean {
        return mNextRtcEngine?.getCurrentRouter() == "earpiece"
    }

    override fun isSpeaker(): Boolean {
        return mNextRtcEngine?.getCurrentRouter() == "speaker"
    }

    /**
     * Empty here; routing changes go through onAudioDevicesUpdated.
     */
    override fun switchAudioRouter(router: String?) {

    }

    /**
     * Maps the current route to switchHandfreeIcon(enable, handfreeOn). Speaker gives (true,
     * true), earpiece gives (true, false), and bluetooth, headset or no engine gives (false,
     * false).
     */
    override fun updateHandfreeIcon() {
        if (isSpeaker()) {
            switchHandfreeIcon(true, true)
        } else if (isEarpiece()) {
            switchHandfreeIcon(true, false)
        } else {
            switchHandfreeIcon(false, false)
        }
    }


    /**
     * The base switchToAudioCall, getLocalClass and getCallingTag return defaults: nothing, null
     * and 0.
     */
    override fun switchToAudioCall(click: Boolean) {
    }

    override fun getLocalClass(): Class<*>? {
        return null
    }


    /**
     * Passed to the channel as its business id in onCameraPermissionOK.
     */
    override fun getCallingTag(): Int {
        return 0
    }

    /**
     * From here on, most SDK channel callbacks only log. The exceptions are peer connection state,
     * new publishers, offline users, HD audio and room info, which update state or forward to
     * hooks.
     */
    override fun onMediaServerInfoUpdate(c: INextRtcChannel?, addr: String?) {
        Logger.info(TAG, "onMediaServerInfoUpdate(rtcChannel=" + c + ", addr=" + addr + ")")
    }

    override fun onConnectionErrorWarning(bWarning: Boolean) {
        Logger.info(TAG, "onConnectionErrorWarning(bWarning=$bWarning)")
    }

    override fun onRoomCreated(roomid: Long, roomtoken: Long) {
        Logger.info(TAG, "onRoomCreated(roomid=$roomid, roomtoken=$roomtoken)")
    }

    override fun onPeerConnecting(c: INextRtcChannel?, rtcid: String?, bReconnect: Boolean,
            err: Int) {
        Logger.info(TAG,
                "onPeerConnecting(rtcChannel=" + c + ", rtcid=" + rtcid + ", bReconnect=" + bReconnect + ", err=" + err + ")")

        // A peer that starts (re)connecting raises the warning; onPeerConnected clears it for the
        // same rtcid.
        peerReconnectingWarning(rtcid,true)
    }

    override fun onPeerConnected(c: INextRtcChannel?, rtcid: String?, bReconnect: Boolean) {
        Logger.info(TAG,
                "onPeerConnected(rtcChannel=" + c + ", rtcid=" + rtcid + ", bReconnect=" + bReconnect + ")")

        peerReconnectingWarning(rtcid,false)

    }

    /**
     * Empty here; it receives true from onPeerConnecting and false from onPeerConnected.
     */
    override fun peerReconnectingWarning(rtcid: String?, reconnecting: Boolean) {

    }

    override fun onServiceReconnecting(c: INextRtcChannel?, err: Int) {
        Logger.info(TAG, "服务重连中")
    }

    override fun onServiceReconnected(c: INextRtcChannel?) {
        Logger.info(TAG, "服务重连成功")
    }

    override fun onServerDisconnected(c: INextRtcChannel?, err: Int) {
        Logger.info(TAG, "服务器断开连接:$err")
    }

    override fun onFirstFrame(
            rtcid: String?,
            feedid: String?) {
        Logger.info(TAG, "onFirstFrame(rtcid=$rtcid, feedid=$feedid)")
    }

    @Deprecated("Deprecated in Java")
    override fun onFirstFrame(id: Long) {
        Logger.info(TAG, "onFirstFrame(id=$id)")
    }

    /**
     * The SDK asks the call to go to background; this is handled by moveTaskToBackSafe, which
     * finishes the activity if that fails.
     */
    override fun onGotoBackground() {
        Logger.info(TAG, "onGotoBackground")
        moveTaskToBackSafe()
    }

    override fun onPublishing(c: INextRtcChannel?, rtcid: String?,
            mediaType: MediaType?) {
        Logger.info(TAG,
                "onPublishing(rtcChannel=" + c + ", rtcid=" + rtcid + ", mediaType=" + mediaType + ")")
    }

    override fun onPublishSuccess(c: INextRtcChannel?, rtcid: String?,
            mediaType: MediaType?) {
        Logger.info(TAG,
                "onPublishSuccess(rtcChannel=" + c + ", rtcid=" + rtcid + ", mediaType=" + mediaType + ")")
    }

    override fun onPublishFailed(c: INextRtcChannel?, rtcid: String?,
            mediaType: MediaType?, err: Int) {
        Logger.info(TAG,
                "onPublishFailed(rtcChannel=" + c + ", rtcid=" + rtcid + ", mediaType=" + mediaType + ", err=" + err + ")")
    }

    override fun onRoomCreateFailed(err: Int) {
        Logger.info(TAG, "onRoomCreateFailed(err=$err)")
    }

    override fun onRoomClosed(c: INextRtcChannel?, fromrtcid: Long,
            fromuserid: String?, reason: Int) {
        Logger.info(TAG,
                "onRoomClosed(fromrtciderr=$fromrtcid, fromuserid=$fromuserid, reason=$reason)")
    }

    override fun onPublishLocalVideoFailed(err: Int, bpublish: Boolean) {

        Logger.info(TAG, "onPublishLocalVideoFailed(err=$err, bpublish=$bpublish)")
    }

    override fun onPublishLocalVideoSucceed(c: INextRtcChannel?, bpublish: Boolean) {
        Logger.info(TAG,
                "onPublishLocalVideoSucceed(rtcChannelInterface=" + c + ", bpublish=" + bpublish + ")")
    }

    override fun onPublishLocalAudioFailed(err: Int, bpublish: Boolean) {
        Logger.info(TAG, "onPublishLocalAudioFailed(err=$err, bpublish=$bpublish)")
    }

    override fun onPublishLocalAudioSucceed(c: INextRtcChannel?, bpublish: Boolean) {
        Logger.info(TAG,
                "onPublishLocalAudioSucceed(rtcChannelInterface=" + c + ", bpublish=" + bpublish + ")")
    }

    @Deprecated("Deprecated in Java")
    override fun onPublishLocalScreenFailed(err: Int, bpublish: Boolean) {
        Logger.info(TAG, "onPublishLocalScreenFailed(err=$err, bpublish=$bpublish)")
    }

    override fun onPublishLocalScreenVideoFailed(err: Int, bpublish: Boolean) {
        Logger.info(TAG, "onPublishLocalScreenVideoFailed(err=$err, bpublish=$bpublish)")
    }

    override fun onPublishLocalScreenVideoSucceed(c: INextRtcChannel?, bpublish: Boolean) {
        Logger.info(TAG,
                "onPublishLocalScreenVideoSucceed(rtcChannelInterface=" + c + ", bpublish=" + bpublish + ")")
    }

    override fun onStartScreenCaptureFailed(err: Int, bpublish: Boolean) {
        Logger.info(TAG, "onStartScreenCaptureFailed(err=$err, bpublish=$bpublish)")
    }

    override fun onStartScreenCaptureSucceed(c: INextRtcChannel?, bpublished: Boolean) {
        Logger.info(TAG,
                "onStartScreenCaptureSucceed(rtcChannelInterface=" + c + ", bpublished=" + bpublished + ")")
    }

    override fun onPublishLocalScreenAudioFailed(err: Int, bpublish: Boolean) {
        Logger.info(TAG, "onPublishLocalScreenAudioFailed(err=$err, bpublish=$bpublish)")
    }

    override fun onPublishLocalScreenAudioSucceed(c: INextRtcChannel?, bpublish: Boolean) {
        Logger.info(TAG,
                "onPublishLocalScreenAudioSucceed(rtcChannelInterface=" + c + ", bpublish=" + bpublish + ")")
    }

    override fun onUpdateUsers() {
        Logger.info(TAG, "onUpdateUsers")
    }

    override fun onJoinBanned(banned: Boolean) {
        Logger.info(TAG, "onJoinBanned(banned=$banned)")
    }

    override fun onVideoBanned(banned: Boolean) {
        Logger.info(TAG, "onVideoBanned(banned=$banned)")
    }

    override fun onVoiceBanned(banned: Boolean) {
        Logger.info(TAG, "onVoiceBanned(banned=$banned)")
    }

    @Deprecated("Deprecated in Java")
    override fun onVoiceDetect(rtcid: Long, det: Boolean) {
        Logger.info(TAG, "onVoiceDetect(rtcid=$rtcid, det=$det)")
    }

    override fun onScreenshareBanned(banned: Boolean) {
        Logger.info(TAG, "onScreenshareBanned(banned=$banned)")
    }

    override fun onLeaveChannel(c: INextRtcChannel?) {
        Logger.info(TAG, "onLeaveChannel(rtcChannelInterface=$c)")
    }

    override fun onNewLocalStream(info: ParticipantInfo) {
        Logger.info(TAG, "onNewLocalStream")
    }

    /**
     * A null info is ignored. Otherwise the remote stream is subscribed and the publisher's feed
     * id is recorded against its rtc id, so later per-feed calls can find the user.
     */
    override fun onNewPublisher(info: ParticipantInfo?) {
        Logger.info(TAG, "onNewPublisher(info=$info)")

        if(info ==null){
            return
        }

        mRtcChannelInterface?.subscribeRemoteStream(info)
        // The rtc id is converted with toLong() to key the user manager.
        VideoCallUserManager.setFeedId(info.rtcid.toLong(),info.feedid)
    }

    override fun onUserJoined(c: INextRtcChannel?, rtcid: Long, elapsed: Int, userinfo: String?) {
        Logger.info(TAG,
                "onUserJoined(rtcChannel=" + c + ", rtcid=" + rtcid + ", elapsed=" + elapsed + ", userinfo=" + userinfo + ")")
    }

    /**
     * Removes the user by rtc id, while the EventBus hangup and leave paths remove by account uid.
     */
    override fun onUserOffline(c: INextRtcChannel?, rtcid: Long, reason: Int) {
        Logger.info(TAG, "onUserOffline(rtcChannel=" + c + ", rtcid=" + rtcid + ", reason=" + reason + ")")

        VideoCallUserManager.removeUserForRtcId(rtcid)
    }

    override fun onUnPublish(rtcid: Long, feedId: String?) {
        Logger.info(TAG, "onUnPublish(rtcid=$rtcid, feedId=$feedId)")
    }

    override fun onSubscribeFailed(c: INextRtcChannel?, rtcid: String?,
            mediaType: MediaType?, err: Int) {
        Logger.info(TAG,
                "onSubscribeFailed(rtcChannel=" + c + ", rtcid=" + rtcid + ", mediaType=" + mediaType + ", err=" + err + ")")
    }

    override fun onSubscribing(c: INextRtcChannel?, rtcid: String?,
            mediaType: MediaType?) {
        Logger.info(TAG,
                "onSubscribing(rtcChannel=" + c + ", rtcid=" + rtcid + ", mediaType=" + mediaType + ")")

    }

    override fun onSubscribeSuccess(c: INextRtcChannel?, rtcid: String?,
            mediaType: MediaType?) {
        Logger.info(TAG,
                "onSubscribeSuccess(rtcChannel=" + c + ", rtcid=" + rtcid + ", mediaType=" + mediaType + ")")
    }

    @Deprecated("Deprecated in Java")
    override fun onSDKDisabled() {
        Logger.info(TAG, "onSDKDisabled")
    }

    @Deprecated("Deprecated in Java")
    override fun onServiceDisabled() {
        Logger.info(TAG, "onServiceDisabled")
    }

    override fun onJoinChannelSuccess(rtcChannelInterface: INextRtcChannel?, rtcid: Long,
            elapsed: Int) {
        Logger.info(TAG,
                "onJoinChannelSuccess(rtcChannelInterface=" + rtcChannelInterface + ", rtcid=" + rtcid + ", elapsed=" + elapsed + ")")
    }

    override fun onJoinChannelFailed(c: INextRtcChannel?, err: Int) {
        Logger.info(TAG, "onJoinChannelFailed(rtcChannel=" + c + ", err=" + err + ")")
    }

    override fun onMediaServerLoginSuccess(c: INextRtcChannel?) {
        Logger.info(TAG, "onMediaServerLoginSuccess")
    }

    override fun onMediaServerLoginFailed(err: Int) {
        Logger.info(TAG, "onMediaServerLoginFailed(err=$err)")
    }

    override fun onFrameRendering(rtcid: String?, feedid: String?) {
        Logger.info(TAG, "onFrameRendering(rtcid=$rtcid, feedid=$feedid)")
    }

    override fun onAudioVolumeIndication(c: INextRtcChannel?,
            speakers: Array<out INextRtcChannelEventHandler.AudioVolumeInfo>?, totalVolume: Int) {
        Logger.info(TAG,
                "onAudioVolumeIndication(rtcChannel=" + c + ", speakers=" + speakers + ", totalVolume=" + totalVolume + ")")
    }

    override fun onCallingRefused(fromrtcid: Long, userid: String?,
            reason: INextRtcChannelEventHandler.RefuseReason?) {
        Logger.info(TAG,
                "onAccepted(fromrtcid=" + fromrtcid + ", userid=" + userid + ", reason=" + reason + ")")
    }

    override fun onAccepted() {
        Logger.info(TAG, "onAccepted")
    }

    override fun onAcceptFailed(err: Int) {
        Logger.info(TAG, "onAcceptFailed(err=$err)")
    }

    override fun onReceivingTimeout() {
        Logger.info(TAG, "onReceivingTimeout")
    }

    override fun onNewRemoteStream(rtcid: String?, feedid: String?, audios: Int, videos: Int) {
        Logger.info(TAG,
                "onNewRemoteStream(rtcid=" + rtcid + ", feedid=" + feedid + ", audios=" + audios + ", videos=" + videos + ")")
    }

    @Deprecated("Deprecated in Java")
    override fun onNewRemoteScreenStream(rtcid: String?, feedid: String?, audios: Int, videos: Int) {
        Logger.info(TAG,
                "onNewRemoteScreenStream(rtcid=" + rtcid + ", feedid=" + feedid + ", audios=" + audios + ", videos=" + videos + ")")
    }

    @Deprecated("Deprecated in Java")
    override fun onRemoteScreenRemoved(rtcid: String?, feedid: String?) {
        Logger.info(TAG, "onRemoteScreenRemoved(rtcid=$rtcid, feedid=$feedid)")
    }

    override fun onRemoteStreamUpdated(rtcid: String?, feedid: String?, baudio: Boolean,
            bvideo: Boolean) {
        Logger.info(TAG,
                "onRemoteStreamUpdated(rtcid=" + rtcid + ", feedid=" + feedid + ", baudio=" + baudio + ", bvideo=" + bvideo + ")")
    }

    override fun onRemoteAudioStateChanged(c: INextRtcChannel?, rtcid: Long, state: Int, reason: Int,
            elapsed: Int) {
        Logger.info(TAG,
                "onRemoteAudioStateChanged(rtcChannel=" + c + ", rtcid=" + rtcid + ", state=" + state + ", reason=" + reason + ", elapsed=" + elapsed + ")")
    }

    override fun onRemoteVideoStateChanged(c: INextRtcChannel?, rtcid: Long, state: Int, reason: Int,
            elapsed: Int) {
        Logger.info(TAG,
                "onRemoteVideoStateChanged(rtcChannel=" + c + ", rtcid=" + rtcid + ", state=" + state + ", reason=" + reason + ", elapsed=" + elapsed + ")")
    }

    override fun onUserSubStreamAvailable(rtcid: String?, feedid: String?, available: Boolean) {
        Logger.info(TAG,
                "onUserSubStreamAvailable(rtcid=" + rtcid + ", feedid=" + feedid + ", available=" + available + ")")
    }

    override fun onVideoResolutionChanged(c: INextRtcChannel?, info: RtcVideoResolutionInfo?) {
        Logger.info(TAG,
                "onVideoResolutionChanged(rtcChannel=" + c + ", info=" + info + ")")
    }

    override fun onBroadcastSucceed() {
        Logger.info(TAG, "onBroadcastSucceed")
    }

    override fun onBroadcastFailed(err: Int) {
        Logger.info(TAG, "onBroadcastFailed")
    }

    override fun onBroadcastEvent(fromuid: Long, fromrtcid: Long, str: String?) {
        Logger.info(TAG,
                "Received a BROADCAST message \" $str\" from $fromuid $fromrtcid")

    }

    override fun onUnicastSucceed() {
        Logger.info(TAG, "onUnicastSucceed")
    }

    override fun onUnicastFailed(err: Int) {
        Logger.info(TAG, "onUnicastFailed")
    }

    override fun onUnicastEvent(fromuid: Long, fromrtcid: Long, str: String?) {
        Logger.info(TAG,
                "Received a UNICAST message \" $str\" from $fromuid $fromrtcid")
    }

    override fun onControlSucceed() {
        Logger.info(TAG, "onControlSucceed")
    }

    override fun onControlFailed(err: Int) {
        Logger.info(TAG, "onControlFailed(err=$err)")
    }

    override fun onControlMembersSucceed() {
        Logger.info(TAG, "onControlMembersSucceed")
    }

    override fun onControlMembersFailed(err: Int) {
        Logger.info(TAG, "onControlMembersFailed(err=$err)")
    }

    @Deprecated("Deprecated in Java")
    override fun onPeerReconnecting(c: INextRtcChannel?, rtcid: String?, err: Int) {
        Logger.info(TAG,
                "onPeerReconnecting(rtcChannel=" + c + ", rtcid=" + rtcid + ", err=" + err + ")")
    }

    @Deprecated("Deprecated in Java")
    override fun onPeerReconnected(c: INextRtcChannel?, rtcid: String?) {
        Logger.info(TAG, "onPeerReconnected(rtcChannel=" + c + ", rtcid=" + rtcid + ")")
    }

    /**
     * Enables or disables Bluetooth HD audio on the same channel that reported availability. A
     * null channel is skipped.
     */
    override fun onHDAudioAvailable(c: INextRtcChannel?, available: Boolean) {
        Logger.info(TAG, "onHDAudioAvailable(rtcChannel=" + c + ", available=" + available + ")")
        c?.enableBluetoothHDAudio(available)
    }

    override fun onAudioDisabled(c: INextRtcChannel?, disabled: Boolean, errCode: Int) {
        Logger.info(TAG, "Audio has been disabled \" $disabled(err:$errCode)")
    }

    override fun onPermissionRequested(c: INextRtcChannel?, type: SDKEnums.PermissionType?,
            bgranted: Boolean, data: Any?) {
        Logger.info(TAG,
                "onPermissionRequested(rtcChannel=" + c + ", type=" + type + ", bgranted=" + bgranted + ", data=" + data + ")")
    }

    /**
     * Full room snapshot: the JSON is parsed into Roominfo, pushed into the user manager with the
     * false flag, then handed to updateRoomInfo on the UI thread. Unparseable input, where
     * fromJson returns null, changes nothing.
     */
    override fun onRoomInfoSyncEvent(c: INextRtcChannel?, roominfo: String?) {
        Logger.info(TAG, "onRoomInfoSyncEvent(rtcChannel=" + c + ", roominfo=" + roominfo + ")")
        val info = JsonTool.fromJson(roominfo, Roominfo::class.java)
        if (info != null) {
            VideoCallUserManager.updateUserInfo(info,false)
            runOnUiThread {
                updateRoomInfo(info)
            }
        }
    }

    /**
     * Empty here; onRoomInfoSyncEvent calls it on the UI thread after the user manager has been
     * updated.
     */
    override fun updateRoomInfo(info: Roominfo?) {

    }

    /**
     * Does not parse the increment payload. It reads the channel's whole current room info,
     * serializes it to JSON and sends it through onRoomInfoSyncEvent, so both events share one
     * update path.
     */
    override fun onRoomInfoIncrementEvent(c: INextRtcChannel?, userinfos: String?) {
        Logger.info(TAG,
                "onRoomInfoIncrementEvent(rtcChannel=" + c + ", userinfos=" + userinfos + ")")

        val channelInterface = c ?: return
        //所有用户增量数据变化
        onRoomInfoSyncEvent(c, JsonTool.toJson(channelInterface.getRoominfo()))
    }

    override fun onStates(c: INextRtcChannel?, states: String?) {
        Logger.info(TAG, "onStates(rtcChannel=" + c + ", states=" + states + ")")
    }

    override fun onWboUpdated(c: INextRtcChannel?, json: String?) {
        Logger.info(TAG, "onWboUpdated(rtcChannel=" + c + ", json=" + json + ")")
    }

    /**
     * Entry point once permissions are held. It wires this activity into the channel and sets the
     * timeouts and business id. Only ALICE and CHARLIE then join with the room token and announce
     * VOIP_JOIN_ROOM to the group or peer; BOB and NONE do not join here.
     */
    override fun onCameraPermissionOK() {
        Logger.info(TAG, "onCameraPermissionOK")

        mRtcChannelInterface?.let {
            it.setRtcChannelEventHandler(this)
            // 60000 / 1000 = 60, so both timeouts are 60 seconds.
            it.setCallingTimeout((callTimeout / 1000).toInt())//发起呼叫超时时间
            it.setReceivingTimeout((callTimeout / 1000).toInt())//设置呼叫超时时间
            it.setBusinessId(getCallingTag())
        }
        if (myName === INextRtcChannel.MY_NAME.I_AM_ALICE || myName === INextRtcChannel.MY_NAME.I_AM_CHARLIE) {
            mRtcChannelInterface?.joinChannel(mRoomToken)
            mainThread {
                getAppManager().voip.v1.sendMessage(VOIP_MESSAGE_SUBTYPE.VOIP_JOIN_ROOM,
                        if (isGroupCall()) mGroupId else mToId,
                        mRoomId,
                        if (isVoiceCall) IVoipManager.VOIP_MEDIA_TYPE.AUDIO else IVoipManager.VOIP_MEDIA_TYPE.VIDEO,
                        if (isGroupCall()) IVoipManager.VOIP_BIZ_TYPE.GROUP else IVoipManager.VOIP_BIZ_TYPE.SINGLE,
                        null)
            }
        }
    }

    /**
     * The permission grant path, from requestPermission or from the onResume recheck, ends here.
     */
    override fun cameraAudioSucceed() {
        onCameraPermissionOK()
    }

    /**
     * Tries to close the camera and shows the settings dialog.
     */
    override fun cameraAudioGrantFail() {
        doOpenVideo(false)
        showDenyDialog()
    }

    override fun setAudioVolume(feedid: String?, volume: Double) {
        mRtcChannelInterface?.setAudioVolume(feedid, volume.toDouble())
    }

    /**
     * All three setVideoRenderer overloads bind a renderer type to a feed on the channel; with no
     * channel they do nothing.
     */
    override fun setVideoRenderer(feedid: String?, renderer: SurfaceViewRenderer?) {
        mRtcChannelInterface?.setVideoRenderer(feedid, renderer)
    }

    override fun setVideoRenderer(feedid: String?, renderer: SurfaceTextureRenderer?) {
        mRtcChannelInterface?.setVideoRenderer(feedid, renderer)
    }

    override fun setVideoRenderer(feedid: String?, surfaceTexture: SurfaceTexture?) {
        mRtcChannelInterface?.setVideoRenderer(feedid, surfaceTexture)
    }

    /**
     * Returns true only if permissions were granted and the channel returned 0. With no channel,
     * ret takes a nonzero fallback code, so the call counts as failed.
     */
    override fun doOpenVideo(open: Boolean): Boolean {
        if(!hasPermissionGranted){
            return false
        }
        var ret = mRtcChannelInterface?.publishLocalCamera(open) ?: 0x03E9
        if (ret != 0) {
            Logger.info(TAG, "publish video fail:$ret")
        } else {
            // Example: a successful open(true) sets it to false, and a successful open(false) sets
            // it back to true. Failures leave it unchanged.
            mFirstOpenVideo = !open
        }
        return ret == 0
    }

    /**
     * Same gate and result rule as doOpenVideo, without the first-open flag.
     */
    override fun doOpenAudio(open: Boolean): Boolean {
        if(!hasPermissionGranted){
            return false
        }
        var ret = mRtcChannelInterface?.publishLocalAudio(open) ?: 0x03E9
        if (ret != 0) {
            Logger.info(TAG, "publish audio fail:$ret")
        }
        return ret == 0
    }

    override fun doCameraSwap() {
        mNextRtcEngine?.switchCamera()
    }

    /**
     * Route and device changes both end by updating the icon. A device change first re-picks the
     * route through onAudioDevicesUpdated.
     */
    override fun onAudioRouteChanged(mode: Int) {
        updateHandfreeIcon()
    }

    override fun audioDeviceUpdated(devices: String?) {
        onAudioDevicesUpdated()
        updateHandfreeIcon()
    }

    /**
     * Empty here; updateHandfreeIcon is its caller.
     */
    override fun switchHandfreeIcon(enable: Boolean, handfreeOn: Boolean) {
    }

    /**
     * Only click changes what is sent. A user-initiated hangup first sends HANGUP, CALLER_CANCEL
     * or REFUSE. Every path then sends VOIP_LEAVE_ROOM and sets isHangup.
     */
    override fun doHangup(reason: Int, click: Boolean, noResponse: Boolean, onBusy: Boolean) {
        if (click) {
            // Example: before meetingStarted is set, ALICE clicking hangup sends CALLER_CANCEL,
            // while BOB, CHARLIE or NONE send REFUSE.
            val hungupType = if (meetingStarted) {
                VOIP_MESSAGE_SUBTYPE.VOIP_HANGUP
            } else if (myName === INextRtcChannel.MY_NAME.I_AM_ALICE) {
                VOIP_MESSAGE_SUBTYPE.VOIP_CALLER_CANCEL
            } else {
                VOIP_MESSAGE_SUBTYPE.VOIP_REFUSE
            }
            mainThread {
                getAppManager().voip.v1.sendMessage(hungupType,
                        if (isGroupCall()) mGroupId else mToId,
                        mRoomId,
                        if (isVoiceCall) IVoipManager.VOIP_MEDIA_TYPE.AUDIO else IVoipManager.VOIP_MEDIA_TYPE.VIDEO,
                        if (isGroupCall()) IVoipManager.VOIP_BIZ_TYPE.GROUP else IVoipManager.VOIP_BIZ_TYPE.SINGLE,
                        null)
            }

            //群聊主叫取消时删除房间
            if (isGroupCall() && hungupType == VOIP_MESSAGE_SUBTYPE.VOIP_CALLER_CANCEL) {
                // A group caller who cancels before the call starts also destroys the room.
                getAppManager().voip.v1.destroyRoom(mRoomId)
            }
        }
        // 离开房间
        mainThread {
            // Sent on every hangup path, including timeouts, kick-outs and last-member-left, so
            // the other side always learns that this user left.
            getAppManager().voip.v1.sendMessage(VOIP_MESSAGE_SUBTYPE.VOIP_LEAVE_ROOM,
                    if (isGroupCall()) mGroupId else mToId,
                    mRoomId,
                    if (isVoiceCall) IVoipManager.VOIP_MEDIA_TYPE.AUDIO else IVoipManager.VOIP_MEDIA_TYPE.VIDEO,
                    if (isGroupCall()) IVoipManager.VOIP_BIZ_TYPE.GROUP else IVoipManager.VOIP_BIZ_TYPE.SINGLE,
                    null)
        }
        isHangup = true
    }

    /**
     * Stops the current ringtone, and plays the close sound once only when bding is true.
     */
    override fun stopRingtone(bding: Boolean) {
        MediaPlayerHelper.stop()
        if (bding) {
            MediaPlayerHelper.play("sound/close.mp3", false, false)
        }
    }
}

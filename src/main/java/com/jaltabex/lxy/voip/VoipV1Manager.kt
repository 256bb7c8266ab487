/*
 * Sets up an RTC calling engine for the logged-in user and turns call signalling into requests,
 * call screens and EventBus posts. A handler on its own thread runs engine initialisation, and the
 * engine's event handler supplies rtcId once the engine starts. An outgoing call first asks the
 * gateway for a room (aliceCall) and then opens the single or group call screen (call). Incoming
 * signalling callbacks mostly write fields on a shared VoipEventMessage value and post it. The
 * working and currentRoomId fields decide whether calls and busy toasts go ahead, but this class
 * never assigns them.
 */
package com.jaltabex.lxy.voip

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import android.text.TextUtils
import android.widget.Toast
import com.media.nextrtcsdk.common.JsonTool
import com.media.nextrtcsdk.common.NRS_RTCParameters
import com.media.nextrtcsdk.roomchat.interfaces.INextRtcChannel
import com.media.nextrtcsdk.roomchat.interfaces.INextRtcEngine
import com.media.nextrtcsdk.roomchat.interfaces.INextRtcEngineEventHandler
import com.media.nextrtcsdk.roomchat.interfaces.RtcSDKCallingInterfaceImpl
import com.media.nextrtcsdk.roomchat.roominfo.Callinginfo
import com.jaltabex.lxy.api.rtc.ApiRtcCreateRoom
import com.jaltabex.lxy.api.rtc.ApiRtcSendMessage
import com.jaltabex.lxy.api.rtc.ApiRtcTerminateRoom
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.im.VOIP_MESSAGE_SUBTYPE
import com.jaltabex.lxy.voip.IVoipManager.VOIP_BIZ_TYPE
import com.jaltabex.lxy.voip.IVoipManager.VOIP_CALL_NAME
import com.jaltabex.lxy.voip.IVoipManager.VOIP_MEDIA_TYPE
import com.jaltabex.lxy.voip.group.VideoCallGroupActivity
import com.jaltabex.lxy.voip.single.VideoCallSingleActivity
import com.jaltabex.tk.kernel.core.applicationContext
import com.jaltabex.tk.kernel.core.getAppShared
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.core.ioThread
import com.jaltabex.tk.kernel.core.mainThread
import com.jaltabex.tk.kernel.jvm.APP_CONFIG
import com.jaltabex.tk.kernel.jvm.CodesException
import com.jaltabex.tk.kernel.jvm.Logger
import im.youni.iccs.iprotobuf.domain.MessageProto
import kotlinx.coroutines.delay
import unnamed.CustomToast
import unnamed.HandlerThreadFactory
import unnamed.LogUtil
import unnamed.IntentUtils

/**
 * Methods that need the engine check rtcId, not engineInterface, to tell whether the SDK is ready.
 */
class VoipV1Manager : IVoipV1Manager {
    /**
     * Set only after createRtcEngineInterface returns, and cleared in unInitRtcSDK. A null value
     * together with a non-empty uid makes the init handler run initialisation again.
     */
    private var engineInterface: INextRtcEngine? = null
    /**
     * Assigned only in onInitEngineSucceed and cleared in unInitRtcSDK. While it is null,
     * aliceCall and call ask for a new init through onCreate and drop the request.
     */
    override var rtcId: Long? = null
    override var currentRoomId: Long? = null

    /**
     * Default limit; nothing inside this class reads it.
     */
    override var maxMemberOfGroup: Int = 9

    // 是否处于通话中
    override var working = false

    /**
     * True from the moment initRtcSDK is started until onInitEngineSucceed runs, or until one
     * deferred handler cycle has cleared it. While it is true, a new init message is put off by
     * 200 ms instead of starting a second initialisation.
     */
    private var initFlag = false

    /**
     * Created and started on first use of rtcHandler, so engine initialisation runs on this thread
     * and not on the caller's thread.
     */
    private val handlerThread: HandlerThread by lazy {
        HandlerThreadFactory.create("voip_init").apply { start() }
    }

    /**
     * 初始化SDK
     */
    private val rtcHandler: Handler by lazy {
        // Handles message 0. Example: onCreate runs twice in quick succession. The first message
        // sees initFlag false, sets it and starts init. The second message sees initFlag true, so
        // it posts itself again 200 ms later and clears the flag. If onInitEngineSucceed has set
        // rtcId by then, the delayed message finds nothing to do. If not, it starts init again.
        Handler(handlerThread.looper) {
            if (initFlag) {
                Logger.info("voip", "initFlag delay 200L")
                rtcHandler.sendEmptyMessageDelayed(0, 200L)
                initFlag = false
            } else {
                // An empty uid means nobody is logged in, so no init happens. The uid must parse
                // as a Long for the uid.toLong() argument below.
                val uid = getAppManager().user.uid
                if (uid.isNotEmpty() && (rtcId == null || engineInterface == null)) {
                    Logger.info("voip", "do voip_init")
                    initFlag = true
                    initRtcSDK(getAppShared().applicationContext,
                            APP_CONFIG.IS_DEVELOP,
                            "release",
                            getAppShared().applicationContext.getString(R.string.app_name),
                            "CN-HD-DX-0100",
                            0, // RTC appId
                            "YOUR_RTC_APP_KEY",
                            uid.toLong()
                    )
                    Logger.info("voip", "end voip_init")
                }
            }
            // Returning true marks the message as handled, so the Handler's own handleMessage is
            // not called.
            true
        }
    }

    /**
     * removeMessages(0) drops any queued or delayed init message, including a pending 200 ms
     * retry, so only one fresh request is waiting.
     */
    override fun onCreate() {
        // 当前未登录
        if (!getAppManager().user.logined) return
        // 重新初始化
        rtcHandler.removeMessages(0)
        rtcHandler.sendEmptyMessage(0)
    }

    // 清理sdk相关
    override fun accountKickOut() {
        // Teardown also posts ACCOUNT_KICK_OUT through unInitRtcSDK.
        unInitRtcSDK()
    }

    /**
     * Intentionally empty; engine setup starts from onCreate.
     */
    override fun init() {
    }

    /**
     * 初始化 RTC SDK
     *
     * @param context   上下文
     * @param enableLog 是否开启日志
     * @param buildType 服务器类型
     * @param appName   应用名称
     * @param netArea   网络区域
     * @param appId     appId
     * @param appKey    appKey
     * @param uid       用户id
     */
    override fun initRtcSDK(context: Context, enableLog: Boolean, buildType: String, appName: String, netArea: String,
                   appId: Int, appKey: String, uid: Long) {

        try {
            // Reinitialising goes through the full teardown. It posts ACCOUNT_KICK_OUT and clears
            // rtcId before the new engine is created.
            if (engineInterface != null) unInitRtcSDK()

            // These static SDK parameters are set before createRtcEngineInterface below, so the
            // engine is created with them.
            NRS_RTCParameters.bEnableLog = enableLog
            NRS_RTCParameters.setAppContext(context)
            NRS_RTCParameters.setAppName(appName)
            NRS_RTCParameters.setServerType(buildType)
            NRS_RTCParameters.setEnableInternalCallnotify(false) // 关闭SDK内部来电通知
            NRS_RTCParameters.setServerConnectTimeout(NRS_RTCParameters.SERVE_RECONNECT_NO_TIMEOUT) // 断网重连机制

            // The JSON user extension holds the current user's uid, nickname and avatar. The
            // avatar goes through a string template, so it is always stored as text.
            NRS_RTCParameters.setUserextension(
                JsonTool.toJson(VoipV1UserExtension().apply {
                    getAppManager().user.current.info.let {
                        this.uid = it.uid.toLong()
                        nickname = it.nickname
                        avatar = "${it.avatarIcon}"
                    }
                })
            )

            // initHandler receives this engine's callbacks. rtcId is not set here; it is filled in
            // only when onInitEngineSucceed is called.
            val engine = RtcSDKCallingInterfaceImpl.createRtcEngineInterface(context, appId, appKey, uid, initHandler)
            engineInterface = engine
            // If creation returns null, the !! throws. The catch below logs it and leaves
            // engineInterface null, so a later onCreate tries again.
            Logger.info("voip", engine!!.audioRoutes)
        } catch (e: Exception) {
            Logger.info("voip", e)
        }
    }

    // 反初始化
    override fun unInitRtcSDK() {
        try {
            // The kick-out event is posted before the engine is destroyed, and on every teardown,
            // including the one initRtcSDK starts.
            EventBusHelper.getInstance().post(VoipEventMessage.ACCOUNT_KICK_OUT)
            RtcSDKCallingInterfaceImpl.destroyRtcEngine()
            // Clearing both fields makes the handler's condition true again, so the next onCreate
            // rebuilds the engine.
            engineInterface = null
            rtcId = null
        } catch (e: Exception) {
            Logger.info("voip", e)
        }
    }

    /**
     * from and to are used only for the log line. Parsing and dispatch are left to
     * Voip.parseVoipMessage, keyed by subType.
     */
    override fun processVoipMessage(packet: MessageProto.Message, fromSync: Boolean) {
        val extensionIn = packet.extension
        val from = packet.from
        val to = Global.appManager.domain.getContactIDFromMessage(packet.to)
        LogUtil.log(
            "VOIP_LOG",
            "[processVoipMessage] mid = ${packet.mid} subType = ${packet.subType} " +
                    "fromSync = $fromSync from = $from to = $to extension = $extensionIn"
        )
        Voip.parseVoipMessage(packet.subType, packet.extension)
    }

    override suspend fun sendMessage(
        type: VOIP_MESSAGE_SUBTYPE,
        to: Long,
        roomId: Long,
        mediaType: VOIP_MEDIA_TYPE,
        bizType: VOIP_BIZ_TYPE,
        memberList: List<Long>?
    ): Boolean {

        // VoipStartEvent is posted before the request is sent, so it fires even if sending then
        // fails.
        if (type == VOIP_MESSAGE_SUBTYPE.VOIP_JOIN_ROOM) {
            EventBusHelper.getInstance().post(VoipStartEvent())
        }

        return try {

            getAppManager().network.gateway.let { gw ->
                ApiRtcSendMessage().apply {
                    // Codes are 2 for group and 1 for single, then 2 for video and 1 for audio.
                    // For example, a group audio call sends voipType 2 and mediaStatus 1.
                    model.voipType = if (bizType == VOIP_BIZ_TYPE.GROUP) 2 else 1
                    model.subType = type.value
                    model.to = to
                    model.member = memberList
                    model.mediaStatus = if (mediaType == VOIP_MEDIA_TYPE.VIDEO) 2 else 1
                    model.rtcRoomId = roomId
                }.let {
                    // The response is thrown away. Success only means that no CodesException was
                    // raised.
                    ioGet {
                        gw.request(it, com.jaltabex.lxy.api.generate.all.api.kxrtc.kxrtc.ApiRtcSendMessage.Response::class)
                    }
                }
            }

            Logger.info("VOIP_LOG rtc message send success - ${type.value}")
            true

        } catch (e: CodesException) {
            Logger.info("VOIP_LOG rtc message ${e.message}")
            false
        }
    }

    /**
     * 呼叫 alice （接口申请房间）
     */
    override fun aliceCall(
        context: Context,
        toId: Long,
        groupId: Long,
        mediaType: VOIP_MEDIA_TYPE,
        bizType: VOIP_BIZ_TYPE,
        memberList: ArrayList<VoipV1UserExtension>
    ) {
        // The requested call is dropped after init is kicked off; the caller has to try again
        // later.
        if (rtcId == null) {
            Logger.info("SDK未初始化")
            onCreate()
            return
        }

        // 如果正在通话中，提示并返回
        if (working) {
            CustomToast.makeCenterString(getAppShared().applicationContext, "正在通话中", Toast.LENGTH_SHORT).show()
            return
        }
        // This block can suspend (onCallBusy calls delay inside mainThread), so the room-creation
        // result from ioGet is awaited here before call runs.
        mainThread {
            try {
                getAppManager().network.gateway.let { gw ->
                    // 先创建房间获取 房间信息
                    ApiRtcCreateRoom().apply {
                        // rtcId is read again through the app manager. If it has become null since
                        // the check above, the !! throws and the catch shows a toast.
                        model.rtcid = getAppManager().voip.v1.rtcId!!
                        model.voipType = if (bizType == VOIP_BIZ_TYPE.GROUP) 2 else 1
                        // Group calls address the group id; single calls address the peer id.
                        model.to = if (bizType == VOIP_BIZ_TYPE.GROUP) groupId else toId
                        model.mediaStatus = if (mediaType == VOIP_MEDIA_TYPE.VIDEO) 2 else 1
                        val members = ArrayList<Long>()
                        memberList.forEach {
                            // The caller's own uid is left out of the server member list. For
                            // example, members 10 (self), 20 and 30 become [20, 30]. The
                            // unfiltered memberList still goes to call.
                            if (it.uid != NRS_RTCParameters.getUserid()) {
                                //自己不参与
                                members.add(it.uid)
                            }
                        }
                        model.member = members
                    }.let {
                        ioGet {
                            gw.request(it, com.jaltabex.lxy.api.generate.all.api.kxrtc.kxrtc.ApiRtcCreateRoom.Response.Data::class)
                        }
                    }
                }.model.also { data ->
                    // 再调用呼叫
                    call(
                        context,
                        data.rtcRoomId,
                        data.rtcRoomToken,
                        toId,
                        groupId,
                        VOIP_CALL_NAME.ALICE,
                        mediaType,
                        bizType,
                        memberList
                    )
                }
            } catch (e: Exception) {
                // Any failure, including a null rtcId, is logged and its message is shown as a
                // toast.
                Logger.info("voip", e)
                CustomToast.makeCenterString(getAppShared().applicationContext, e.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     *  呼叫 Alice or Bob
     */
    override fun call(
        context: Context,
        roomId: Long,
        roomToken: Long,
        toId: Long,
        groupId: Long,
        callName: VOIP_CALL_NAME,
        mediaType: VOIP_MEDIA_TYPE,
        bizType: VOIP_BIZ_TYPE,
        memberList: ArrayList<VoipV1UserExtension>
    ) {
        if (rtcId == null) {
            Logger.info("SDK未初始化")
            onCreate()
            return
        }

        // 如果正在通话中，提示并返回
        if (working) {
            // Unlike aliceCall, a busy state here is only logged and no toast is shown.
            Logger.info("正在通话中")
            return
        }
        // Runs right away on the calling thread, before the activity launch that mainThread
        // schedules.
        VideoCallUserManager.clear()
        mainThread {
            Intent(
                context,
                if (bizType == VOIP_BIZ_TYPE.GROUP) VideoCallGroupActivity::class.java
                else VideoCallSingleActivity::class.java
            ).apply {
                // Starting an activity from a non-Activity Context, such as the application
                // context, needs NEW_TASK.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // The launched call activities read these extra keys, so renaming one breaks that
                // link.
                putExtra("extra_room_id", roomId)
                putExtra("extra_room_token", roomToken)
                putExtra("extra_to_id", toId)
                putExtra("extra_biz_type", bizType.value)
                putExtra("extra_group_id", groupId)
                putExtra("extra_my_name", callName.value)
                putExtra("extra_call_type", mediaType.value)
                putParcelableArrayListExtra("extra_user_list", memberList)
            }.let {
                IntentUtils.prepareIntent(it)
                context.startActivity(it)

                // Only the BOB role gets a ringing notification, built from the same intent as the
                // screen.
                if (callName == VOIP_CALL_NAME.BOB) {
                    // 发起通知
                    VoipNotification.setNotificationRinging(callName, mediaType, bizType == VOIP_BIZ_TYPE.GROUP, it)
                }
            }
        }
    }

    /**
     * 通知服务端销毁房间
     */
    override fun destroyRoom(roomId: Long) {
        // The response is thrown away. Only CodesException is caught; the result is logged and
        // nothing is reported back.
        mainThread {
            try {
                getAppManager().network.gateway.let { gw ->
                    ApiRtcTerminateRoom().also {
                        it.model.rtcRoomId = roomId
                    }.let {
                        ioGet {
                            gw.request(it, com.jaltabex.lxy.api.generate.all.api.kxrtc.kxrtc.ApiRtcTerminateRoom.Response::class)
                        }
                    }
                }
            } catch (e: CodesException) {
                Logger.info(e)
            }
        }
    }

    /**
     * 群成员变动广播，通知房间内人员更新列表
     */
    override fun onGroupMemberChange(
        groupId: Long, roomId: Long, roomToken: Long, memberList: List<VoipV1UserExtension>?
    ) {
        // Two separate events are posted: a keyed VoipEvent carrying a change object, and the
        // shared ON_GROUP_MEMBER_CHANGE message.
        EventBusHelper.getInstance().post(
            VoipEvent(
                VOIP_EVENT_KEY.GROUP_MEMBER_CHANGE, VoipV1GroupMemberChangeEvent(
                    groupId, roomId, roomToken, memberList
                )
            )
        )

        // The same message constant is written and posted each time, so its fields always hold the
        // values from the most recent call.
        VoipEventMessage.ON_GROUP_MEMBER_CHANGE.also { message ->
            message.roomId = roomId
            message.groupMemberChangeList = memberList
            EventBusHelper.getInstance().post(message)
        }
    }

    /**
     * 群邀请广播
     */
    override fun groupInvite(groupId: Long, memberList: List<VoipV1UserExtension>) {
        // Same pattern: fields are written on the shared constant and then it is posted.
        VoipEventMessage.ON_GROUP_INVITE.also { message ->
            message.groupId = groupId
            message.inviteList = memberList
            EventBusHelper.getInstance().post(message)
        }
    }

    /**
     * 收到邀请：通话中则广播邀请成员，否则发起呼叫
     */
    override fun onInvite(
        context: Context,
        roomId: Long,
        roomToken: Long,
        toId: Long,
        groupId: Long,
        callName: VOIP_CALL_NAME,
        mediaType: VOIP_MEDIA_TYPE,
        bizType: VOIP_BIZ_TYPE,
        memberList: ArrayList<VoipV1UserExtension>
    ) {
        // During a call, the invite list goes out as an event to the current call screen.
        // Otherwise the invite becomes a new incoming call through call.
        if (working) {
            VoipEventMessage.ON_INVITE_MEMBER.also { message ->
                message.groupId = groupId
                message.inviteList = memberList
                EventBusHelper.getInstance().post(message)
            }
        } else {
            call(context, roomId, roomToken, toId, groupId, callName, mediaType, bizType, memberList)
        }
    }

    /**
     * 群在线最后一人离开广播
     */
    override fun onGroupOnlineLastLeave(roomId: Long, fromId: Long) {
        // Posts the shared message with the room and the departing uid.
        VoipEventMessage.ON_GROUP_ONLINE_LAST_LEAVE.also { message ->
            message.roomId = roomId
            message.fromUid = fromId
            EventBusHelper.getInstance().post(message)
        }
    }

    /**
     * 人员离开房间广播
     */
    override fun onLeaveRoom(roomId: Long, fromId: Long) {
        // Same shared-message pattern as the other leave and hangup callbacks.
        VoipEventMessage.ON_LEAVE_ROOM.also { message ->
            message.roomId = roomId
            message.fromUid = fromId
            EventBusHelper.getInstance().post(message)
        }
    }

    /**
     * 群：房间关闭推送
     */
    override fun onCloseRoom(roomId: Long) {
        // Room close uses a keyed VoipEvent carrying only the room id, not a VoipEventMessage.
        EventBusHelper.getInstance().post(VoipEvent(VOIP_EVENT_KEY.ROOM_CLOSE, roomId))
    }

    /**
     * Shared message: roomId and fromUid are written, then it is posted.
     */
    override fun onSwitchAudio(roomId: Long, fromId: Long) {
        VoipEventMessage.ON_SWITCH_AUDIO.also { message ->
            message.roomId = roomId
            message.fromUid = fromId
            EventBusHelper.getInstance().post(message)
        }
    }

    /**
     * 接受方拒绝
     */
    override fun onRefuse(roomId: Long, fromId: Long) {
        // Same fields as onHangup, posted on the ON_REFUSE constant.
        VoipEventMessage.ON_REFUSE.also { message ->
            message.roomId = roomId
            message.fromUid = fromId
            EventBusHelper.getInstance().post(message)
        }
    }

    /**
     * 忙线广播，影响UI展示
     */
    override fun onCallBusy(roomId: Long, fromId: Long, fromName: String, isGroupCall: Boolean) {

        // 群通知
        if (isGroupCall && !TextUtils.isEmpty(fromName)) {
            // Checks up to 30 times, 100 ms apart (about 3 s), for this room to become the current
            // working room. wait++ < 30 lets through the values 0 to 29. The toast appears at most
            // once, then the loop stops.
            ioThread {
                var wait = 0
                while (wait++ < 30) {
                    if (working && currentRoomId != null && roomId == currentRoomId) {
                        mainThread {
                            CustomToast.makeCenterString(
                                getAppShared().applicationContext,
                                "$fromName" + "忙",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        break
                    }
                    delay(100)
                }
            }
        }
        // 忙线事件
        mainThread {
            // The busy event is posted 2 s later on its own, whether or not the toast loop above
            // found the room.
            delay(2000)
            VoipEventMessage.ON_CALL_BUSY.also { message ->
                message.roomId = roomId
                message.fromUid = fromId
                message.fromName = fromName
                EventBusHelper.getInstance().post(message)
            }
        }
    }

    /**
     * 挂断广播，影响UI展示
     */
    override fun onHangup(roomId: Long, fromId: Long) {
        // Shared message: roomId and fromUid are written, then it is posted.
        VoipEventMessage.ON_HANGUP.also { message ->
            message.roomId = roomId
            message.fromUid = fromId
            EventBusHelper.getInstance().post(message)
        }
    }

    /**
     * 呼叫超时广播
     */
    override fun onCallTimeout(roomId: Long, fromId: Long) {
        // Same shared-message pattern, posted on ON_CALL_TIMEOUT.
        VoipEventMessage.ON_CALL_TIMEOUT.also { message ->
            message.roomId = roomId
            message.fromUid = fromId
            EventBusHelper.getInstance().post(message)
        }
    }

    /**
     * 对方取消
     */
    override fun onCallerCancel(roomId: Long, fromId: Long) {
        // Same shared-message pattern, posted on ON_CALLER_CANCEL.
        VoipEventMessage.ON_CALLER_CANCEL.also { message ->
            message.roomId = roomId
            message.fromUid = fromId
            EventBusHelper.getInstance().post(message)
        }
    }

    override fun onPreviousPageResume() {
        // Posted without setting any fields.
        EventBusHelper.getInstance().post(VoipEventMessage.ON_PREVIOUS_PAGE_RESUME)
    }

    // 事件监听
    private val initHandler: INextRtcEngineEventHandler = object : INextRtcEngineEventHandler {
        // The SDK's routing code is passed on unchanged in obj.
        override fun onAudioRouteChanged(routing: Int) {
            Logger.info("voip", "onAudioRouteChanged (routing=$routing)")
            VoipEventMessage.AUDIO_ROUTE_CHANGED.also { message ->
                message.obj = routing
                EventBusHelper.getInstance().post(message)
            }
        }

        override fun onAudioOutputDeviceChanged() {
            Logger.info("voip", "onAudioOutputDeviceChanged")
            EventBusHelper.getInstance().post(VoipEventMessage.AUDIO_DEVICE_CHANGED)
        }

        override fun onInitEngineSucceed(rtcid: Long) {
            Logger.info("voip", "onInitEngineSucceed (rtcid=$rtcid)")
            // This is the only place rtcId is set. Clearing initFlag lets the next init message
            // run without the 200 ms wait.
            rtcId = rtcid
            initFlag = false
        }

        override fun onInitEngineFailed(errCode: Int) {
            // Only logged. rtcId stays null and initFlag stays set, so the next onCreate waits 200
            // ms once and then tries init again.
            Logger.info("voip", "onInitEngineFailed (errCode=$errCode)")
        }

        override fun onRoomCreateFailed(errCode: Int) {
            Logger.info("voip", "onRoomCreateFailed (errCode=$errCode)")
        }

        override fun onRoomCreated(roomid: Long, roomtoken: Long) {
            Logger.info("voip", "onRoomCreated (roomid:$roomid , roomToken=$roomtoken)")
        }

        override fun onSDKDisabled() {
            Logger.info("voip", "onSDKDisabled")
        }

        override fun onServiceDisabled() {
            Logger.info("voip", "onServiceDisabled")
        }

        override fun onChannelCreated(rtcChannelInterface: INextRtcChannel?) {
            Logger.info("voip", "onChannelCreated (rtcChannelInterface=$rtcChannelInterface)")
        }

        override fun onChannelCreateFailed(errCode: Int) {
            Logger.info("voip", "onChannelCreateFailed (errCode=$errCode)")
        }

        override fun onReceiveCalling(callinginfo: Callinginfo?) {
            // Only logged. Call screens are started through call and onInvite, and the SDK's own
            // call notification is turned off in initRtcSDK.
            Logger.info("voip", "onReceiveCalling(callinginfo=$callinginfo)")
        }

        override fun onServerDisconnected(errCode: Int) {
            Logger.info("voip", "onServerDisconnected (errCode=$errCode)")
        }
    }
}

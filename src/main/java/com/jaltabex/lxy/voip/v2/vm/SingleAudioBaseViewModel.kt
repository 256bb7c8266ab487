/*
 * Runs the shared logic of a one-to-one audio call on a LiveKit room. Construction reads the room
 * id from the Intent, marks a call as working, starts device routing and the foreground service,
 * and starts watching for a failed connection. The main path is joinRoom, then connectToRoom and
 * checkOrGenRoomToken, then getRoom, which creates the room and calls flowRegister, then connect.
 * Once connected, room flows drive the rest: a second participant starts the meeting and the call
 * timer, local metadata drives the power value and the free-call countdown, and each CONNECTED
 * state enables the microphone and drains queued hang-up events. Every end of the call goes
 * through doHangUp, which is guarded by _hangUp, while onCleared releases the room, timers,
 * handler messages and global flags.
 */
package com.jaltabex.lxy.voip.v2.vm

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.twilio.audioswitch.AudioDevice
import com.jaltabex.lxy.api.gift.apiUserPowerQuery
import com.jaltabex.lxy.api.livekit.apiLiveKitTokenCreate
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.im.VOIP_MESSAGE_SUBTYPE
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.permission.NetworkDns
import com.jaltabex.lxy.permission.request
import com.jaltabex.lxy.voip.IVoipManager
import com.jaltabex.lxy.voip.VoipStartEvent
import com.jaltabex.lxy.voip.v2.R
import com.jaltabex.lxy.voip.v2.event.VoipV2EventMessage
import com.jaltabex.lxy.voip.v2.msg.VoipMessageHelper
import com.jaltabex.lxy.voip.v2.option.RoomOptionManager
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.jvm.APP_CONFIG
import com.jaltabex.tk.kernel.jvm.Logger
import io.livekit.android.AudioOptions
import io.livekit.android.LiveKit
import io.livekit.android.LiveKitOverrides
import io.livekit.android.audio.AudioSwitchHandler
import io.livekit.android.audio.NoAudioHandler
import io.livekit.android.room.Room
import io.livekit.android.room.participant.LocalParticipant
import io.livekit.android.room.participant.Participant
import io.livekit.android.util.flow
import io.livekit.android.util.LoggingLevel
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

/**
 * 单聊音频通话基类 ViewModel
 *
 * 封装与 LiveKit 房间交互的主要逻辑：房间的创建与连接、状态管理、
 * 音频输出切换、通话计时、挂断处理以及免费通话倒计时。
 *
 * 这是一个抽象基类，具体的语音通话 ViewModel 继承此类并实现抽象方法。
 *
 * @param action [ForegroundServiceAction] 前台服务管理接口
 * @param intent [Intent] 页面启动时的 Intent，包含通话相关参数
 * @param application [Application] 应用实例
 */
abstract class SingleAudioBaseViewModel(
  private val action: ForegroundServiceAction,
  val intent: Intent,
  application: Application
) : AndroidViewModel(application) {

  // ==================== 常量定义 ====================

  companion object {
    /** 房间连接超时时间（毫秒） */
    const val ROOM_CONNECT_TIMEOUT = 10000L
    /** 等待重连超时时间（毫秒） */
    const val WAITING_RECONNECT_TIMEOUT = 3000L
    /** 消息：呼叫无响应 */
    const val MESSAGE_CALL_NO_RESPONSE = 12346
    /** 消息：等待参与者返回或挂断 */
    const val MESSAGE_WAITING_PARTICIPANT_BACK_OR_HANG_UP = 12347
    /** 呼叫无响应延迟时间（毫秒） */
    const val CALL_NO_RESPONSE_DELAY = 20000L
    /** 消息：呼叫超时 */
    const val MESSAGE_CALL_TIMEOUT = 12345
    /** 呼叫超时时间（毫秒） */
    const val CALL_TIMEOUT_DELAY = 60000L

    /**
     * 格式化通话时长
     *
     * 将秒数格式化为 "mm:ss" 格式。
     *
     * @param duration 通话时长（秒）
     * @return 格式化的时间字符串 "mm:ss"
     */
    fun formatCallDuration(duration: Long): String {
      // Minutes are not capped at 59. For example, 125 gives 2 and 5, shown as "02:05", and 3725
      // gives "62:05".
      val minutes = duration / 60
      val seconds = duration % 60
      return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
    }
  }

  // ==================== 辅助工具 ====================

  /**
   * 处理器
   *
   * 用于处理延迟消息，如呼叫超时和重连提醒。
   */
  val handler: Handler by lazy {
    // Runs on the main looper. The callback returns true for every message, so the Handler's own
    // handleMessage is never reached. startCallStateCheck posts the timeout message, and onCleared
    // removes all three message kinds.
    Handler(Looper.getMainLooper()) { msg ->
      when (msg.what) {
        MESSAGE_CALL_TIMEOUT -> {
          // The timeout ends the call only while no remote participant has joined and no hang-up
          // has happened. The reason passed is CALL_TIME_OUT, which getHangUpToastMessage maps to
          // 0.
          if (!mMeetingStarted && !_hangUp.value) {
            doHangUp(HangUpFrom.CALL_TIME_OUT)
          }
        }

        MESSAGE_CALL_NO_RESPONSE -> {
          viewModelScope.launch { }
        }

        MESSAGE_WAITING_PARTICIPANT_BACK_OR_HANG_UP -> {
          viewModelScope.launch { }
        }
      }
      true
    }
  }

  /**
   * Gson 实例
   *
   * 用于解析 Metadata 中的 JSON 数据。
   */
  val gson: Gson by lazy {
    Gson().newBuilder().create()
  }

  /**
   * 音频切换管理器
   *
   * 管理音频输出设备的切换（扬声器、听筒、蓝牙等）。
   */
  private val audioHandler by lazy {
    // Created on first access, which is the start() call in init. The room itself is given
    // NoAudioHandler in createRoomInstance, so output routing is decided only by this handler and
    // toggleHandsFreeState.
    AudioSwitchHandler(application).apply {
      loggingEnabled = APP_CONFIG.COMMONLOG
      // 优先使用蓝牙耳机，其次有线耳机
      preferredDeviceList = listOf(
        AudioDevice.BluetoothHeadset::class.java,
        AudioDevice.WiredHeadset::class.java,
        AudioDevice.Earpiece::class.java,
        AudioDevice.Speakerphone::class.java,
      )
      // Each selection is published to curAudioDevices. Any device other than the speakerphone is
      // remembered, so that turning hands-free off can return to it.
      audioDeviceChangeListener = { _, selectedAudioDevice ->
        _curAudioDevices.value = selectedAudioDevice
        // 记录最近一次使用的非扬声器设备，供切换免提时恢复
        if (selectedAudioDevice != null && selectedAudioDevice !is AudioDevice.Speakerphone) {
          _lastNoSpeakerphoneDevice = selectedAudioDevice
        }
      }
    }
  }

  /** 最近一次使用的非扬声器设备 */
  internal var _lastNoSpeakerphoneDevice: AudioDevice? = null

  /** 当前音频设备状态 */
  internal val _curAudioDevices = MutableStateFlow<AudioDevice?>(null)
  val curAudioDevices = _curAudioDevices.hide()

  /** 是否已连接会议 */
  internal val _meetingStart = MutableStateFlow(false)
  val meetingStart = _meetingStart.hide()

  /** 是否已挂断 */
  val _hangUp = MutableStateFlow(false)
  val hangUp = _hangUp.hide()

  /**
   * 横幅消息列表
   *
   * 显示在通话界面顶部的提示信息。
   * Pair<String, String> 表示 (标题, 内容)。
   */
  val _banner = MutableStateFlow(listOf("小贴士" to "通话不足5秒免计费，超过5秒不足1分钟，按照1分钟计费"))
  val banner = _banner.hide()

  /** 房间实例 */
  internal var _room: Room? = null

  /**
   * 房间创建完成状态
   *
   * 当 LiveKit 房间实例创建完成时通知。
   */
  private val _roomCreated = MutableStateFlow(false)
  val roomCreated = _roomCreated.hide()

  /** 当前房间 ID */
  var roomId: String = ""

  /** 会议是否已开始 */
  var mMeetingStarted: Boolean = false

  /** 麦克风启用状态 */
  lateinit var micEnabled: StateFlow<Boolean>

  /** 参与者列表 Flow */
  internal lateinit var participants: Flow<List<Participant>>

  /** 通话时长（秒） */
  internal val _callDuration = MutableStateFlow(0L)
  val callDuration = _callDuration.hide()

  /** Toast 消息资源 ID */
  internal val _toast = MutableStateFlow(-1)
  val toast = _toast.hide()

  /** 用户权益 */
  private val _power = MutableStateFlow<Int?>(null)
  val power = _power.hide()

  /** 房间连接质量状态 */
  val _connectionState = MutableStateFlow(ConnectState.QUALITY_UNKNOWN)
  val connectionQuality = _connectionState.hide()

  /** 房间操作码 */
  internal val _roomAction = MutableStateFlow<RoomActionCode>(RoomActionCode.NONE)
  internal val roomAction = _roomAction.hide()

  /** 免费通话倒计时状态 */
  internal val _freeTimeOutCountDown = MutableStateFlow<String?>(null)
  val freeTimeOutCountDown = _freeTimeOutCountDown.hide()

  /** 通话计时器 */
  private var mTimer: Timer? = null

  /** 免费通话倒计时定时器 */
  private var countDownTimer: CountDownTimer? = null

  /** 标记初始设置麦克风是否成功 */
  private var initSetMicrophoneSuccess = false

  /** 触发提示的权益值 */
  internal var tipInvokePower = -1

  /** 用户提示 */
  internal val _tip = MutableStateFlow<String?>(null)
  val tip = _tip.hide()

  /**
   * 我的角色名称
   *
   * @return [IVoipManager.VOIP_CALL_NAME] Alice（发起方）、Bob、Charlie，无法识别时为 NONE
   */
  private val myName: IVoipManager.VOIP_CALL_NAME by lazy {
    // A missing or unknown extra maps to NONE. isInitiator is true only for ALICE.
    when (intent.getIntExtra("extra_my_name", IVoipManager.VOIP_CALL_NAME.NONE.value)) {
      IVoipManager.VOIP_CALL_NAME.ALICE.value -> IVoipManager.VOIP_CALL_NAME.ALICE
      IVoipManager.VOIP_CALL_NAME.BOB.value -> IVoipManager.VOIP_CALL_NAME.BOB
      IVoipManager.VOIP_CALL_NAME.CHARLIE.value -> IVoipManager.VOIP_CALL_NAME.CHARLIE
      else -> IVoipManager.VOIP_CALL_NAME.NONE
    }
  }

  /** 目标用户 ID */
  val toId: String by lazy { intent.getStringExtra("extra_to_id") ?: "" }

  /** 消息发送器 */
  internal val messageSender: VoipMessageHelper by lazy {
    // Each override reads the view model's current fields at call time. A roomId set after the
    // helper is created is therefore still used in later messages.
    object : VoipMessageHelper() {
      override fun roomId(): String = this@SingleAudioBaseViewModel.roomId

      override fun toUid(): String = this@SingleAudioBaseViewModel.toId

      // this view model runs one-to-one voice calls only
      override fun mediaType(): IVoipManager.VOIP_MEDIA_TYPE = IVoipManager.VOIP_MEDIA_TYPE.AUDIO

      override fun bizType(): IVoipManager.VOIP_BIZ_TYPE = IVoipManager.VOIP_BIZ_TYPE.SINGLE

      override fun memberList(): List<String>? = null
    }
  }

  /** 待处理的挂断事件队列 */
  private val eventQueue by lazy { ArrayDeque<VoipV2EventMessage>() }

  /** 上一次的元数据 */
  internal var lastMetaInfo: MetaInfo? = null

  init {
    // 初始化房间 ID
    roomId = (intent.getStringExtra("extra_room_id") ?: "").also {
      if (it.isNotEmpty()) {
        appManager.voip.v2.currentRoomId = it
      }
    }

    // 设置日志级别
    LiveKit.loggingLevel = if (APP_CONFIG.COMMONLOG) {
      LoggingLevel.DEBUG
    } else {
      LoggingLevel.OFF
    }
    LiveKit.enableWebRTCLogging = APP_CONFIG.COMMONLOG

    // 标记通话进行中
    appManager.voip.v2.working = true

    // 启动音频切换
    audioHandler.start()

    // 启动前台 Service
    action.startForegroundService()

    // The collector lives as long as viewModelScope. A FAILED_TO_CONNECT code set by
    // checkOrGenRoomToken ends the call with the matching reason.
    viewModelScope.launch {
      // 监听房间操作码，连接失败时挂断
      launch {
        roomAction.collect { code ->
          if (code == RoomActionCode.FAILED_TO_CONNECT) {
            doHangUp(HangUpFrom.FAILED_TO_CONNECT)
          }
        }
      }
    }
  }

  /**
   * 获取房间地址和 Token
   *
   * 优先使用 Intent 中携带的地址和 Token，缺失时向服务端申请，
   * 之后调用 [connectAction] 进行实际的房间连接。
   *
   * @param connectAction 连接回调，接收 URL 和 Token
   */
  private suspend fun checkOrGenRoomToken(
    connectAction: (url: String, token: String) -> Unit
  ) {
    // Values carried in the Intent win. The server is asked only when either the URL or the token
    // is missing.
    var url = intent.getStringExtra("extra_room_url") ?: ""
    var token = intent.getStringExtra("extra_room_token") ?: ""
    if (url.isEmpty() || token.isEmpty()) {
      // Intent 中没有地址或 Token 时向服务端申请
      kotlin.runCatching {
        val server = appManager.network.gateway
        val api = apiLiveKitTokenCreate()
        api.model.rtcRoomId = roomId
        // Both values are replaced together, and only when the response names the same room. A
        // mismatch keeps the Intent values, and the check below then decides.
        val response = ioGet { server.request(api) }
        val data = response.model
        if (roomId == data.rtcRoomId) {
          url = data.livekitUrl
          token = data.rtcRoomToken
        }
        response
      }.onFailure {
        Logger.debug("voip-v2", " failed create token for $roomId")
      }
    }
    // Without both a URL and a token the connection is reported as failed and not attempted.
    if (url.isEmpty() || token.isEmpty()) {
      _roomAction.value = RoomActionCode.FAILED_TO_CONNECT
      return
    }
    connectAction(url, token)
  }

  /**
   * 连接到 LiveKit 房间
   *
   * 获取 Token 后在 IO 线程中创建房间并连接。
   */
  open suspend fun connectToRoom() {
    // The connect runs in a separately launched IO coroutine. This method returns once the token
    // step is done, not when the room is connected.
    checkOrGenRoomToken { url, token ->
      viewModelScope.launch(Dispatchers.IO) {
        // 创建房间并尝试连接
        getRoom().connect(url, token)
      }
    }
  }

  /**
   * 取消免费通话倒计时
   */
  internal fun cancelFreeCountDown() {
    countDownTimer?.cancel()
    countDownTimer = null
  }

  /**
   * 创建免费倒计时定时器
   *
   * @param mills 倒计时毫秒数
   * @return [CountDownTimer] 定时器实例
   */
  private fun createCountDownTimer(mills: Long): CountDownTimer {
    // Ticks about once a second with the remaining milliseconds. onFinish passes -1 to
    // startFreeCountDown, which clears the display and drops the timer.
    return object : CountDownTimer(mills, 1000) {
      override fun onTick(remain: Long) {
        updateTimerDisplay(remain)
      }

      override fun onFinish() {
        startFreeCountDown(-1)
      }
    }
  }

  /**
   * 创建 LiveKit 房间实例
   *
   * 使用房间默认选项和带 HTTP DNS 的 OkHttp 客户端。
   *
   * @return [Room] LiveKit 房间实例
   */
  private fun createRoomInstance(): Room {
    Logger.debug("voip-v2", "creating room start")
    // The OkHttp client resolves hosts through NetworkDns.HTTP_DNS. NoAudioHandler leaves audio
    // device control to audioHandler.
    return LiveKit.create(
      appContext = Global.appShared.application,
      options = RoomOptionManager.getRoomOptions(),
      overrides = LiveKitOverrides(
        okHttpClient = OkHttpClient.Builder()
          .dns(NetworkDns.HTTP_DNS).build(),
        audioOptions = AudioOptions(
          audioHandler = NoAudioHandler()
        )
      )
    ).also {
      Logger.debug("voip-v2", "creating room end")
    }
  }

  /**
   * 启用麦克风
   *
   * 麦克风未启用时尝试启用，成功后不再重复设置。
   */
  internal suspend fun enableMicroPhoneWithConfirm(): Result<Unit> {
    // Errors from setMicrophoneEnabled are captured in the Result instead of thrown. With no room
    // or local participant, the call succeeds and does nothing.
    return kotlin.runCatching {
      _room?.localParticipant?.let { l: LocalParticipant ->
        if (initSetMicrophoneSuccess || l.isMicrophoneEnabled) return@let
        val enabled = l.setMicrophoneEnabled(true)
        if (enabled) {
          initSetMicrophoneSuccess = true
        }
      }
    }
  }

  /**
   * 注册房间事件流
   *
   * 将 LiveKit 的属性转换为 Flow 并开始监听。
   *
   * @param it 房间实例
   */
  private fun flowRegister(it: Room) {
    // micEnabled and participants are lateinit and assigned inside this coroutine. Reading them
    // before getRoom has run throws UninitializedPropertyAccessException.
    viewModelScope.launch {
      // 麦克风启用状态
      micEnabled = it.localParticipant::isMicrophoneEnabled.flow
      // 参与者列表
      participants = it::remoteParticipants.flow.map { remoteParticipants ->
        listOf<Participant>(it.localParticipant) + remoteParticipants.values
      }

      // 参与者监听
      launch {
        // The list always starts with the local participant. A size above 1 therefore means at
        // least one remote participant, which sets meetingStart, and nothing here sets it back to
        // false.
        participants.collect { list ->
          if (list.size > 1) {
            _meetingStart.value = true
          }
        }
      }
      // 本地元数据监听
      launch {
        // Metadata that is null or fails to parse reaches updateLocalMetadata as null, which
        // ignores it.
        it.localParticipant::metadata.flow.collect { metadata ->
          updateLocalMetadata(metadata?.let { json -> parserMeta(json) })
        }
      }
      // 房间状态监听
      launch {
        // Every CONNECTED emission, including one after a reconnect, enables the microphone and
        // drains queued hang-up events.
        it::state.flow.collect { state ->
          if (state == Room.State.CONNECTED) {
            enableMicroPhoneWithConfirm()
            handleHangUpEventQueue()
          }
        }
      }
      // 通话状态监听
      launch {
        // mMeetingStarted mirrors the flow for synchronous checks in the handler,
        // getHangUpToastMessage and startFreeCountDown. startUpdateCallTimer returns early if a
        // timer already exists.
        meetingStart.collect { started ->
          if (started) {
            mMeetingStarted = true
            startUpdateCallTimer()
          }
        }
      }
    }
  }

  /**
   * 获取房间实例
   *
   * 如果房间未创建，会先创建房间实例。
   *
   * @return [Room] 房间实例
   */
  internal suspend fun getRoom(): Room {
    // The room instance is created only once. Each call, however, registers flow collectors again
    // and sets roomCreated to true.
    if (_room == null) {
      _room = createRoomInstance()
      flowRegister(_room!!)
      _roomCreated.emit(true)
    } else {
      flowRegister(_room!!)
      _roomCreated.emit(true)
    }
    return _room!!
  }

  /**
   * 处理挂断事件
   *
   * 如果房间 ID 为空或当前正在连接房间，将事件放入队列等待处理；
   * 否则直接处理事件。
   *
   * @param event 挂断事件消息
   */
  private fun handleOrStoreHangUpEvent(event: VoipV2EventMessage) {
    // Events are stored while the room id is empty or the room is CONNECTING. Otherwise they are
    // acted on at once.
    if (roomId.isEmpty() || _room?.state == Room.State.CONNECTING) {
      eventQueue.add(event)
    } else {
      // Events for another room are dropped. handleMsgHangUpEvent still reports them as handled.
      if (event.roomId != roomId) {
        return
      }
      when (event) {
        VoipV2EventMessage.ON_HANGUP -> doHangUp(HangUpFrom.MSG_PARTICIPANT_HANG_UP)
        VoipV2EventMessage.ON_REFUSE -> doHangUp(HangUpFrom.MSG_PARTICIPANT_REFUSED)
        VoipV2EventMessage.ON_LEAVE_ROOM -> doHangUp(HangUpFrom.MSG_PARTICIPANT_LEAVE_ROOM)
        VoipV2EventMessage.ON_CALL_BUSY -> doHangUp(HangUpFrom.MSG_PARTICIPANT_BUSY)
        VoipV2EventMessage.ON_CALL_TIMEOUT -> doHangUp(HangUpFrom.MSG_PARTICIPANT_CALL_TIME_OUT)
        VoipV2EventMessage.ON_CALLER_CANCEL -> doHangUp(HangUpFrom.MSG_CALL_CANCELED)
        else -> {}
      }
    }
  }

  /**
   * 解析元数据
   *
   * @param json JSON 字符串
   * @return [MetaInfo] 解析后的元数据对象，解析失败时返回 null
   */
  internal fun parserMeta(json: String?): MetaInfo? {
    return try {
      // Gson returns null for a null input, and any parse exception is also turned into null, so
      // callers see only a MetaInfo or null.
      gson.fromJson(json, MetaInfo::class.java)
    } catch (e: Exception) {
      null
    }
  }

  /**
   * 启动免费通话倒计时
   *
   * @param remainTime 剩余时间（秒），负数表示停止倒计时
   */
  internal fun startFreeCountDown(remainTime: Long) {
    // Free time that arrives before the meeting starts is ignored. The next metadata change after
    // the start has to supply it again.
    if (!mMeetingStarted) return

    // Seconds are converted to milliseconds. For example, 90 becomes 90000 and shows
    // "免费通话时长：01分30秒". Any negative value clears the display and cancels the timer.
    val mills = 1000 * remainTime
    if (mills < 0) {
      viewModelScope.launch {
        _freeTimeOutCountDown.emit(null)
      }
      cancelFreeCountDown()
      return
    }
    viewModelScope.launch {
      updateTimerDisplay(mills)
    }
    // A value of 0 shows "00分00秒" and stops any countdown without starting a new one.
    if (mills == 0L) {
      cancelFreeCountDown()
      return
    }

    // Both branches end with one fresh timer started from the new value, so each metadata update
    // restarts the countdown from the server's figure.
    if (countDownTimer == null) {
      countDownTimer = createCountDownTimer(mills)
      countDownTimer?.start()
    } else {
      cancelFreeCountDown()
      countDownTimer = createCountDownTimer(mills)
      countDownTimer?.start()
    }
  }

  /**
   * 启动通话计时器
   *
   * 每秒更新通话时长。
   */
  internal fun startUpdateCallTimer() {
    // The check makes repeated calls harmless. The count starts one period after scheduling, so
    // after three ticks callDuration is 3. The task runs on the Timer's own thread, and only
    // onCleared stops it.
    if (mTimer != null) return
    var elapsed = 0L
    val period = 1000L
    val timer = Timer()
    timer.schedule(object : TimerTask() {
      override fun run() {
        elapsed += period
        _callDuration.value = elapsed / 1000
      }
    }, period, period)
    mTimer = timer
  }

  /**
   * 停止通话计时器
   */
  private fun stopUpdateCallTimer() {
    mTimer?.cancel()
    mTimer = null
  }

  /**
   * 更新倒计时显示
   *
   * @param mills 剩余毫秒数
   */
  internal fun updateTimerDisplay(mills: Long) {
    // For example, 65000 ms gives minutes 1 and seconds 5, shown as "01分05秒". Minutes are not
    // reduced modulo 60.
    val minutes: Long = TimeUnit.MILLISECONDS.toMinutes(mills)
    val seconds = TimeUnit.MILLISECONDS.toSeconds(mills) % 60
    viewModelScope.launch {
      _freeTimeOutCountDown.emit(timerDisplayDesc(minutes, seconds))
    }
  }

  /**
   * 生成计时器显示文本
   *
   * @param minutes 分钟
   * @param seconds 秒
   * @return 格式化的文本
   */
  internal fun timerDisplayDesc(minutes: Long, seconds: Long): String {
    val timeStr = String.format(Locale.getDefault(), "%02d分%02d秒", minutes, seconds)
    return "免费通话时长：$timeStr"
  }

  /**
   * 更新本地元数据
   *
   * 从元数据中获取用户权益和免费通话倒计时。
   *
   * @param metaInfo 元数据对象
   */
  internal suspend fun updateLocalMetadata(metaInfo: MetaInfo?) {
    Logger.debug("voip-v2", "updateLocalMetadata : $metaInfo")
    if (metaInfo == null) return
    lastMetaInfo = metaInfo
    // A null totalPower counts as -1 and leaves power unchanged. With tipInvokePower at its
    // default of -1, any non-negative power clears the tip.
    val localTotalPower = metaInfo.totalPower ?: -1
    if (localTotalPower >= 0) {
      if (localTotalPower > tipInvokePower) {
        _tip.emit(null)
      }
      _power.emit(localTotalPower)
    }
    // A null or negative value clears the countdown text. Any other value is handed to
    // startFreeCountDown, which needs the meeting to have started.
    val localCall = metaInfo.freeCallSeconds ?: -1
    if (localCall < 0) {
      _freeTimeOutCountDown.emit(null)
    } else {
      startFreeCountDown(localCall)
    }
  }

  /**
   * 接听通话
   *
   * 加入 LiveKit 房间。
   */
  fun acceptCall() {
    joinRoom()
  }

  /**
   * 执行挂断
   *
   * @param from 按钮类型或挂断原因
   */
  fun doHangUp(from: HangUpFrom) {
    Logger.debug("voip-v2", "doHangUp $from")
    // Once hangUp is true, later calls return at once, so the first reason is the one sent, shown
    // and reported.
    if (_hangUp.value) return

    // The steps run in this order: send the leave message, insert the local message, set the
    // toast, mute the microphone, destroy the room through the manager, set hangUp, then report.
    // The Room object is disconnected only in onCleared.
    onHangUpSendMessage(from)
    // 本地插入系统消息
    onHandUpInsertLocalMessage(getApplication<Application>(), from)
    val tipReason = getHangUpToastMessage(from)
    viewModelScope.launch {
      // A result of 0 means there is no specific text, and the generic call-ended string is shown
      // instead.
      _toast.emit(if (tipReason == 0) R.string.hangup_video_call_end else tipReason)
    }

    viewModelScope.launch(Dispatchers.IO) {
      // setMicrophoneEnabled is a suspend call, so it runs in its own IO coroutine and does not
      // block the rest of the hang-up.
      _room?.localParticipant?.setMicrophoneEnabled(false)
    }
    appManager.voip.v2.destroyRoom(this.roomId, this.toId, from.traceMsg)

    viewModelScope.launch {
      _hangUp.emit(true)
    }

    // The duration is the whole seconds counted by startUpdateCallTimer. It is 0 if the meeting
    // never started.
    appManager.monitor.event.onEvent(
      EventId.KX_VOICECALL_HANGUP,
      EventReportType.STATUS,
      mapOf(
        "tuid" to toId,
        "re" to from.traceMsg,
        "duration" to _callDuration.value
      )
    )
  }

  /**
   * 挂断时插入本地消息，由子类处理
   *
   * @param from [HangUpFrom]
   */
  abstract fun onHandUpInsertLocalMessage(context: Context, from: HangUpFrom)

  /**
   * 获取挂断提示
   *
   * @param from 挂断原因
   * @return 提示资源 ID
   */
  open fun getHangUpToastMessage(from: HangUpFrom): Int {
    return when (from) {
      // The hang-up button gives "call ended" once a remote participant has joined, and
      // "cancelled" before that.
      HangUpFrom.HANG_UP_BTN -> {
        if (mMeetingStarted) {
          R.string.hangup_video_call_end
        } else {
          R.string.hangup_video_cancel
        }
      }

      HangUpFrom.ACCOUNT_KICK_OUT -> R.string.hangup_video_call_end
      HangUpFrom.MSG_PARTICIPANT_HANG_UP -> R.string.hangup_video_call_callee_end
      HangUpFrom.MSG_PARTICIPANT_REFUSED -> R.string.hangup_toast_audio_callee_refuse
      HangUpFrom.MSG_PARTICIPANT_BUSY -> R.string.video_call_msg_callee_busy_voip
      HangUpFrom.MSG_PARTICIPANT_CALL_TIME_OUT -> R.string.video_call_hangupped
      HangUpFrom.MSG_CALL_CANCELED -> R.string.video_call_msg_callee_cancelled
      HangUpFrom.CONNECT_TIMEOUT -> R.string.nrs_manychats_video_call_group_timeout_server_keeplive
      HangUpFrom.FAILED_TO_CONNECT -> R.string.nrs_manychats_video_call_group_join_meeting_fail
      else -> 0
    }
  }

  fun toggleHandsFreeState() {
    // Does nothing when no device is selected. For example, from a Bluetooth headset it switches
    // to the speakerphone. From the speakerphone it goes back to the remembered device if that
    // device is still available, otherwise to the earpiece.
    audioHandler.selectedAudioDevice?.let { current: AudioDevice ->
      val wantSpeakerphone = current !is AudioDevice.Speakerphone
      val preferredDevice = if (wantSpeakerphone) {
        audioHandler.availableAudioDevices.firstOrNull { it is AudioDevice.Speakerphone }
      } else {
        // A null remembered device is never in the available list, so this also falls back to the
        // earpiece.
        if (!audioHandler.availableAudioDevices.contains(_lastNoSpeakerphoneDevice)) {
          // 上次的非扬声器设备已不可用时，切回听筒
          audioHandler.availableAudioDevices.firstOrNull { it is AudioDevice.Earpiece }
        } else {
          _lastNoSpeakerphoneDevice
        }
      }
      // If no matching device is available, the selection stays as it is.
      preferredDevice?.let { device: AudioDevice ->
        audioHandler.selectDevice(device)
      }
    }
  }

  /** 会议是否已开始 */
  fun isMeetStarted() = mMeetingStarted

  /** 是否为发起方 */
  fun isInitiator() = myName == IVoipManager.VOIP_CALL_NAME.ALICE

  /** 免费通话链接类型，缺省为 0 */
  fun getFreeCallLinkType() = lastMetaInfo?.freeCallLinkType ?: 0

  /** 获取用户资产 */
  fun fetchPower() {
    // Request errors are swallowed. The result shares power with updateLocalMetadata, and
    // whichever writes last is shown.
    viewModelScope.launch(Dispatchers.IO) {
      runCatching {
        val server = appManager.network.gateway
        val api = apiUserPowerQuery()
        val data = ioGet { server.request(api) }.model
        _power.emit(data.ownPower)
        data
      }
    }
  }

  /**
   * 切换麦克风状态
   *
   * 房间已连接时在子线程中执行。
   */
  fun toggleMicrophoneState() {
    // The state check happens before switching to IO. When the room is not CONNECTED, nothing
    // happens. The new microphone state is the opposite of the one read at toggle time.
    viewModelScope.launch {
      if (_room?.state == Room.State.CONNECTED) {
        viewModelScope.launch(Dispatchers.IO) {
          _room?.localParticipant?.let { participant ->
            participant.setMicrophoneEnabled(!participant.isMicrophoneEnabled)
          }
        }
      }
    }
  }

  /**
   * 当权限授予时的回调
   *
   * 子类应该重写此方法来处理权限授予后的操作。
   */
  open fun onPermissionGranted() {
  }

  /**
   * 开始呼叫状态检查
   *
   * 延迟发送呼叫超时消息。
   */
  open fun startCallStateCheck() {
    // After 60 s the handler ends the call unless the meeting has started or the call has already
    // been hung up. Each call to this method posts another message, and onCleared removes any that
    // are pending.
    handler.sendEmptyMessageDelayed(
      MESSAGE_CALL_TIMEOUT,
      CALL_TIMEOUT_DELAY
    )
  }

  /**
   * 发送挂断消息
   *
   * 子类可以重写此方法来发送各自的挂断消息。
   */
  open fun onHangUpSendMessage(from: HangUpFrom) {
    // The helper fills in the current roomId and toId with audio media and single business types.
    messageSender.send(VOIP_MESSAGE_SUBTYPE.VOIP_LEAVE_ROOM)
  }

  /**
   * 处理已存储的挂断状态事件
   */
  fun handleHangUpEventQueue(): Boolean {
    // The queue is cleared before the loop. Events that handleOrStoreHangUpEvent stores again, for
    // example while still connecting, therefore stay queued for the next drain. The result is true
    // if any queued event was one of the hang-up kinds.
    if (eventQueue.isEmpty()) return false
    var isHandle = false
    val pending = eventQueue.reversed()
    eventQueue.clear()
    for (event in pending) {
      // The newest queued event is handled first.
      if (handleMsgHangUpEvent(event)) {
        isHandle = true
      }
    }
    return isHandle
  }

  /**
   * 处理挂断状态消息
   *
   * @param event 挂断事件消息
   * @return `true` 表示事件已被处理，`false` 表示未处理
   */
  fun handleMsgHangUpEvent(event: VoipV2EventMessage): Boolean {
    // Returns true for the six hang-up kinds even when the event is only queued or dropped for a
    // different room. Any other event gives false.
    var isHandle = true
    when (event) {
      VoipV2EventMessage.ON_HANGUP,
      VoipV2EventMessage.ON_REFUSE,
      VoipV2EventMessage.ON_LEAVE_ROOM,
      VoipV2EventMessage.ON_CALL_BUSY,
      VoipV2EventMessage.ON_CALL_TIMEOUT,
      VoipV2EventMessage.ON_CALLER_CANCEL -> {
        handleOrStoreHangUpEvent(event)
      }

      else -> {
        isHandle = false
      }
    }
    return isHandle
  }

  /**
   * 加入房间
   *
   * 连接到 LiveKit 房间，开始通话。
   */
  fun joinRoom() {
    // 发送通话开始事件
    EventBusHelper.getInstance().post(VoipStartEvent())
    // 连接房间
    viewModelScope.launch(Dispatchers.IO) {
      // This runs on IO because connectToRoom suspends on the token request.
      connectToRoom()
    }
  }

  public override fun onCleared() {
    super.onCleared()
    Logger.debug("voip-v2", "room disconnect & release")
    // The steps run in this order. Room teardown has its own runCatching, so an exception there
    // does not stop the steps after it.
    kotlin.runCatching {
      _room?.disconnect()
      _room?.release()
    }
    // Runs after room teardown even if that step threw. It reverses what init set up: device
    // routing, the foreground service, the working flag and the global room id.
    kotlin.runCatching {
      audioHandler.stop()
      handler.removeMessages(MESSAGE_WAITING_PARTICIPANT_BACK_OR_HANG_UP)
      handler.removeMessages(MESSAGE_CALL_TIMEOUT)
      handler.removeMessages(MESSAGE_CALL_NO_RESPONSE)
      stopUpdateCallTimer()
      cancelFreeCountDown()
      // 停止前台 Service
      action.stopForegroundService()
      appManager.voip.v2.working = false
      appManager.voip.v2.currentRoomId = null
    }
  }
}

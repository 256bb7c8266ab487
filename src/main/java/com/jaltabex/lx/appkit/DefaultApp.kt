/*
 * Sets up the application at startup. It registers the app registry when the object is built,
 * traces the attach and create phases, and on create subscribes itself to EventBus and runs core
 * initialization. Main-process-only work is gated by the lazily resolved process name: caches,
 * status manager, lifecycle, metrics, OAuth, services, push and wallet. Service setup waits for a
 * permission-allowed signal when permission is not yet granted. After startup it reacts on the
 * main thread to login-finished events by routing to the main tab. It reacts to VoIP events by
 * opening group member selection or by writing a local call record on a worker thread.
 */
package com.jaltabex.lx.appkit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.text.TextUtils
import com.elbebex.auth.openapi.BuildInfo
import com.elbebex.auth.openapi.OAuthApi
import com.jaltabex.lx.startup.AllInOneInitializer
import com.jaltabex.lx.startup.MdidInitializer
import com.jaltabex.lxy.core.APPCONTEXT_SIGNALS
import com.jaltabex.lxy.router.api.generate.app.PageLink.MainTabParam
import com.jaltabex.lxy.router.api.generate.app.PageLink.PAGE_ID
import com.jaltabex.lxy.user.LOGIN_EVENT_KEY
import com.jaltabex.lxy.voip.IVoipManager
import com.jaltabex.lxy.voip.VOIP_EVENT_KEY
import com.jaltabex.lxy.voip.VoipEvent
import com.jaltabex.lxy.voip.VoipGroupEvent
import com.jaltabex.lxy.voip.VoipInsertLocalMessageEvent
import com.jaltabex.lxy.voip.group.select.VideoCallGroupSelectionActivity
import com.jaltabex.palmchat.AppContext
import com.jaltabex.palmchat.Vo.MessageVo
import com.jaltabex.palmchat.redpacket.pay.SPWalletUtils
import com.jaltabex.palmchat.thirdpush.PushTokenManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AccountUtils
import unnamed.ActivityTracker
import unnamed.AppHolder
import unnamed.AppInitHelper
import unnamed.AppRegistry
import unnamed.AppRegistryImpl
import unnamed.DebugUtils
import unnamed.DefaultWaitingManager
import unnamed.EarlyInitializer
import unnamed.ElapsedTime
import unnamed.InitStages
import unnamed.LXCoreManager
import unnamed.Logger
import unnamed.LoginEvent
import unnamed.MessageIdGenerator
import unnamed.ProcessUtils
import unnamed.RouteRequest
import unnamed.SignalUtils
import unnamed.StartupTrace
import unnamed.StreamUtils
import unnamed.TimeUtils
import unnamed.WaitingManager
import unnamed.WorkerThread

abstract class DefaultApp : AppContext() {

    /**
     * Resolved once on first access and cached; both getProcessName and mainProcess read it.
     */
    private val _processName: String by lazy {
        ProcessUtils.getCurrentProcessName(this)
    }

    /**
     * An empty process name counts as main, so an unresolved name still gets main-process
     * initialization; otherwise the name must equal the package name, e.g. "<package>:remote" is
     * not main.
     */
    private val mainProcess: Boolean by lazy {
        TextUtils.isEmpty(getProcessName()) || getProcessName() == packageName
    }

    /**
     * Runs during construction, before attachBaseContext and onCreate, so AppRegistry.get() works
     * in every later lifecycle step.
     */
    init {
        AppRegistry.register(AppRegistryImpl())
    }

    /**
     * Created on the first getWaitingManager call, from the application context.
     */
    private val _waitingManager: DefaultWaitingManager by lazy {
        DefaultWaitingManager(applicationContext)
    }

    override fun attachBaseContext(base: Context) {
        StartupTrace.getInstance().beginAttach()
        // super.attachBaseContext comes first so the Application has a context before
        // AppInitHelper.onAttach receives it; the trace calls bracket the whole attach phase.
        super.attachBaseContext(base)
        AppInitHelper.getInstance().onAttach(this)
        EarlyInitializer.init()
        StartupTrace.getInstance().endAttach()
    }

    fun initCoreComponents() {
        // Caches and the status manager are built before InitStages.onCachesReady marks them
        // ready, then lifecycle and metrics start; all of this happens only in the main process.
        InitStages.onStart()
        if (isMainProcess()) {
            // init dns
            initDNSCache()
            // init contact
            initContactsCache()
            initPhoneContactsCache()
            // init status manager
            initStatusManager()
            InitStages.onCachesReady()

            AppRegistry.get().getLifecycleComponent().onCreate()
            AppRegistry.get().getMonitor().getMetrics().init()
            AppRegistry.get().getMonitor().getMetrics().start()
        }

        // If permission is granted, initialize it; if not, waiting to initialize it.
        if (AppRegistry.get().getAppInfo().isPermissionGranted()) {
            initMainProcessServices()
        } else {
            SignalUtils.subscribe(AppRegistry.get().getSignals(), APPCONTEXT_SIGNALS.PERMISSION_ALLOW) {
                initMainProcessServices()
                initGroupSDKWithPrivacyCheck()
            }
        }
    }

    /**
     * Returns the trimmed text of the "channel" asset; if the asset is missing or reading throws,
     * the exception is ignored and "kx_default" is returned.
     */
    fun readChannel(): String {
        var channel = "kx_default"
        try {
            val inputStream = assets.open("channel")
            channel = StreamUtils.readText(inputStream).trim()
        } catch (e: Exception) {
        }
        return channel
    }

    override fun onCreate() {
        StartupTrace.getInstance().beginCreate()
        val inittime = TimeUtils.currentTimeMillis()
        super.onCreate()
        // Registered before initCoreComponents so events posted during initialization can reach
        // this object's subscriber methods.
        EventBus.getDefault().register(this)
        AppRegistry.get().onCreate()
        initCoreComponents()
        AppInitHelper.getInstance().onCreate(this)
        // The cost is measured from inittime, so it covers super.onCreate through
        // AppInitHelper.onCreate.
        Logger.i(TAG, "onCreate cost = " + ElapsedTime.since(inittime) + "millis, pid=${getProcessName()}")
        StartupTrace.getInstance().endCreate()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finishLogin(event: LoginEvent) {
        when (event.key) {
            LOGIN_EVENT_KEY.FINISH_LOGIN -> {
                val nav = AppRegistry.get().getRouter()
                val routeReq = RouteRequest()
                routeReq.setPageId(PAGE_ID.MAIN_TAB.value)
                var param = MainTabParam()
                param.tab = "from_login"
                routeReq.setParam(param)
                nav.navigate(routeReq)

                EventBus.getDefault().post(LoginEvent(LOGIN_EVENT_KEY.CLOSE_LOGIN_PAGE))
                AppInitHelper.getInstance().onLoginFinished()

                AppRegistry.get().getLifecycleComponent().onCreate()
            }
            else -> {

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVoipEvent(event: VoipEvent) {
        when (event.getEventKey()) {
            VOIP_EVENT_KEY.GROUP_MEMBER_SELECT -> {
                startGroupMemberSelection(event.any as VoipGroupEvent)
            }
            VOIP_EVENT_KEY.INSERT_LOCAL_MESSAGE -> {
                val voipEvent = event.any as VoipInsertLocalMessageEvent
                insertVoipLocalMessage(
                    voipEvent.getToId(),
                    voipEvent.getMessage(),
                    voipEvent.getCallName(),
                    voipEvent.getMediaType(),
                    voipEvent.getHasRead()
                )
            }
            else -> {

            }
        }
    }

    private fun isMainProcess(): Boolean {
        return mainProcess
    }

    override fun getWaitingManager(): WaitingManager {
        return _waitingManager
    }

    private fun getProcessName(): String {
        return _processName
    }

    companion object {
        val TAG = DefaultApp::class.java.simpleName
    }

    /**
     * Main-process steps run in order: OAuth, service manager, core manager and push token, then
     * InitStages.onServicesReady, before the Mdid initializer and the wallet; AllInOneInitializer
     * runs in every process.
     */
    private fun initMainProcessServices() {
        if (isMainProcess()) {
            initOAuth()
            AppRegistry.get().getServiceManager().init()
            LXCoreManager.init()
            PushTokenManager.init(ActivityTracker.contextOf(ActivityTracker.get()))
            InitStages.onServicesReady()
            AppRegistry.get().getInitializerRunner().run(MdidInitializer.initializerClass)

            SPWalletUtils.init(getContext())
        }
        AppRegistry.get().getInitializerRunner().run(AllInOneInitializer.initializerClass)
    }

    private fun initOAuth() {
        // OAuth setup is skipped without notice when this runs off the main thread.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            return
        }
        OAuthApi.onAppCreate()
        // One debuggable flag drives both the debug and log switches; the channel and device id
        // come from the registry's app info.
        BuildInfo.setDebuggable(DebugUtils.isDebuggable())
        BuildInfo.setLogEnable(DebugUtils.isDebuggable())
        val channel = AppRegistry.get().getAppInfo().getChannelId()
        val deviceId = AppRegistry.get().getAppInfo().getDeviceId()
        OAuthApi.init(
            AppHolder.get().getApplication(),
            "YOUR_APP_ID",
            channel,
            1,
            deviceId
        )
    }

    /**
     * Copies each selected member's uid into a LongArray for the intent extra, e.g. members with
     * uids 5 and 9 become [5, 9], then starts the selection activity in invite mode for the group
     * from the currently tracked activity.
     */
    private fun startGroupMemberSelection(event: VoipGroupEvent) {
        val groupId = event.getGroupId()
        val selectList = event.selectList
        val uids = LongArray(selectList.size)
        for (index in 0 until selectList.size) {
            uids[index] = selectList[index].uid
        }
        val intent =
            Intent(ActivityTracker.get().getCurrentActivity().get(), VideoCallGroupSelectionActivity::class.java)
        intent.putExtra("USER_LIST_FOR_SELECTION", uids)
        intent.putExtra("IS_INVITE_MODE", 1)
        intent.putExtra("key_group_id", groupId)
        (ActivityTracker.get().getCurrentActivity().get() as Activity?)?.startActivity(intent)
    }

    /**
     * Builds a call-record MessageVo and inserts it on a new WorkerThread, so the database write
     * stays off the main thread that delivers the VoIP event.
     */
    private fun insertVoipLocalMessage(
        toId: Long,
        message: String?,
        from: IVoipManager.VOIP_CALL_NAME,
        video: IVoipManager.VOIP_MEDIA_TYPE,
        hasRead: Boolean
    ) {
        WorkerThread(Runnable {
            val vo = MessageVo()
            vo.mid = MessageIdGenerator.generate()
            vo.time = TimeUtils.currentTimeMillis()
            vo.contactRelate = toId.toString()
            vo.to = toId.toString()
            // The text is the video-call string for VIDEO and the voice-call string for any other
            // media type.
            vo.text = getString(if (video == IVoipManager.VOIP_MEDIA_TYPE.VIDEO) R.string.message_type_video_call else R.string.message_type_voice_call)
            vo.mimeType = 30
            vo.status = 2
            vo.sendFlag = "0"
            // The sender is always the current account's uid, while isSend is true only when the
            // call name is ALICE.
            vo.from = AccountUtils.getUid(getContext())
            vo.isSend = (from == IVoipManager.VOIP_CALL_NAME.ALICE)
            vo.isRead = hasRead
            vo.extention = ""

            // data1 carries the event's message and may be null; data2 is "0" for video and "1"
            // for any other type, so a voice call stores "1".
            vo.data1 = message
            vo.data2 = (if (video == IVoipManager.VOIP_MEDIA_TYPE.VIDEO) "0" else "1")
            com.jaltabex.palmchat.database.MessageDao.insert(vo)
        }).start()
    }

}

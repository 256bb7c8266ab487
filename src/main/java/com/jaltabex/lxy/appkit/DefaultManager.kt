/*
 * Serves as the application-wide registry that builds one instance of each feature manager, passes
 * itself to every constructor as owner, and drives their startup. onCreate runs setup shared by
 * all processes, then calls onCreate on a fixed list of managers, adds main-process-only setup,
 * and finally gates consent-dependent initialization on the privacy flag. If consent is missing,
 * that work waits for a single PERMISSION_ALLOW signal. Process identity is resolved lazily from
 * appShared.application, and several steps read managers through the global appManager rather than
 * through this instance's properties.
 */
package com.jaltabex.lxy.appkit

import android.annotation.SuppressLint
import android.os.Build

import com.jaltabex.lx.core.initLog
import com.jaltabex.lxy.account.AccountManager
import com.jaltabex.lxy.account.IAccountManager
import com.jaltabex.lxy.adkit.config.AdConfigImp
import com.jaltabex.lxy.ai.IAiManager
import com.jaltabex.lxy.appHandler.IAppHandler
import com.jaltabex.lxy.appkit.apphandler.AppHandler
import com.jaltabex.lxy.appkit.appstatus.AppStatusManager
import com.jaltabex.lxy.appkit.modulemanager.AppLifeCircleManager
import com.jaltabex.lxy.appkit.modulemanager.LifeStatusManager
import com.jaltabex.lxy.appkit.modulemanager.ModuleInitManager
import com.jaltabex.lxy.appkit.router.IntentHandler
import com.jaltabex.lxy.appkit.router.SchemeManager
import com.jaltabex.lxy.appkit.startup.CDADataInitializer
import com.jaltabex.lxy.appkit.startup.MdidInitializer
import com.jaltabex.lxy.appstatus.ILifeStatusManager
import com.jaltabex.lxy.badge.ModuleBadgeImp
import com.jaltabex.lxy.chat.IChatManager
import com.jaltabex.lxy.config.ConfigManager
import com.jaltabex.lxy.config.IConfigManager
import com.jaltabex.lxy.config.ITeenagersMode
import com.jaltabex.lxy.config.taichi.TaichiManger
import com.jaltabex.lxy.config.teenagersmode.TeenagersModeManager
import com.jaltabex.lxy.contact.IContactManger
import com.jaltabex.lxy.contact.IPhoneContactManger
import com.jaltabex.lxy.contact.IUserRisk
import com.jaltabex.lxy.contactrequest.IAcceptFriendRequest
import com.jaltabex.lxy.contactrequest.IAddFriendRequest
import com.jaltabex.lxy.contactrequest.IContactsRequest
import com.jaltabex.lxy.contacts.manager.AcceptFriendRequestImp
import com.jaltabex.lxy.contacts.manager.AddFriendRequestImp
import com.jaltabex.lxy.contacts.manager.ContactManager
import com.jaltabex.lxy.contacts.manager.ContactRequestStatusManager
import com.jaltabex.lxy.contacts.manager.ContactsRequestImp
import com.jaltabex.lxy.contacts.manager.PhoneContactManager
import com.jaltabex.lxy.contacts.manager.UserRiskManager
import com.jaltabex.lxy.core.APPCONTEXT_SIGNALS
import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.device.DeviceInfoManager
import com.jaltabex.lxy.device.midi.OaidManager
import com.jaltabex.lxy.device.system.SystemManager
import com.jaltabex.lxy.encrypt.IEncrypt
import com.jaltabex.lxy.fileupload.FileUploaderImp
import com.jaltabex.lxy.fileupload.IFileUploader
import com.jaltabex.lxy.im.DomainManager
import com.jaltabex.lxy.im.IDomainManager
import com.jaltabex.lxy.im.IImManager
import com.jaltabex.lxy.im.ImManager
import com.jaltabex.lxy.imkit.chat.ChatManger
import com.jaltabex.lxy.imkit.chat.imp.MediaPickImp
import com.jaltabex.lxy.imkit.groupchat.GroupManger
import com.jaltabex.lxy.location.ILocationManger
import com.jaltabex.lxy.location.LocationManger
import com.jaltabex.lxy.media.IMediaManager
import com.jaltabex.lxy.mediapick.IMediaPick
import com.jaltabex.lxy.modulebadge.IModuleBadge
import com.jaltabex.lxy.moments.MomentDBManager
import com.jaltabex.lxy.monitor.IMonitorManager
import com.jaltabex.lxy.monitor.MonitorManager
import com.jaltabex.lxy.permission.INetworkManager
import com.jaltabex.lxy.permission.NetworkManager
import com.jaltabex.lxy.network.request.RequestManager
import com.jaltabex.lxy.notification.INotificationManager
import com.jaltabex.lxy.pay.IPaymentManager
import com.jaltabex.lxy.permission2.PermissionManager
import com.jaltabex.lxy.push.NotificationManager
import com.jaltabex.lxy.realname.IRealNameManager
import com.jaltabex.lxy.report.IInnerReport
import com.jaltabex.lxy.router.RouterManager
import com.jaltabex.lxy.settings.realname.RealNameManager
import com.jaltabex.lxy.settings.report.InnerReport
import com.jaltabex.lxy.sp.MMKVUtil
import com.jaltabex.lxy.storage.AppStorageManager
import com.jaltabex.lxy.storage.IAppStorageManager
import com.jaltabex.lxy.storage.IFileDirManager
import com.jaltabex.lxy.storage.filedir.FileDirManager
import com.jaltabex.lxy.story.StoryConfigManger
import com.jaltabex.lxy.story.db.StoryDBManager
import com.jaltabex.lxy.stroll.IStrollManager
import com.jaltabex.lxy.stroll.IStrollNoticeManager
import com.jaltabex.lxy.stroll.StrollManager
import com.jaltabex.lxy.stroll.notice.StrollNoticeManager
import com.jaltabex.lxy.sync.ISyncManager
import com.jaltabex.lxy.sync.SyncManager
import com.jaltabex.lxy.thirdpush.IThirdPushManager
import com.jaltabex.lxy.thirdpush.ThirdPushManager
import com.jaltabex.lxy.user.LoginManager
import com.jaltabex.lxy.user.UserManager
import com.jaltabex.lxy.voip.v2.VoipManger
import com.jaltabex.lxy.volley.IRequestManager
import com.jaltabex.lxy.webplugin.WebAppManager
import com.jaltabex.lxy.webplugin.WebPluginManager
import com.jaltabex.lxy.webplugin.WebViewManager
import com.jaltabex.lxy.webplugin.pay.PaymentManager
import com.jaltabex.main.maintab.ai.AiManager
import com.jaltabex.media.MediaManager
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.jvm.APP_CONFIG
import com.jaltabex.tk.kernel.jvm.Signals
import com.jaltabex.tk.kernel.jvm.once
import com.jaltabex.tk.kernel.jvm.register

import java.lang.reflect.Field
import java.lang.reflect.Method

import unnamed.AppBootstrap
import unnamed.ActivityStack
import unnamed.ContentObserverRegistry
import unnamed.DialogMessageProcessor
import unnamed.DnsCacheManager
import unnamed.ProcessUtils
import unnamed.VolleyHelper
import unnamed.WalletHelper

import jaltabex.lxy.encryt.EncryptManager

/**
 * Properties without lazy are built in declaration order during construction, so a manager
 * constructor that reads a later property through its owner reference would find it not yet
 * initialized; the lazy properties are created only on first access.
 */
class DefaultManager : IAppManager {
    /**
     * Returns this instance, so code that holds only the interface can reach the root registry
     * through owner.
     */
    override val owner: IAppManager = this
    override val user: UserManager = UserManager(this)
    override val login: LoginManager = LoginManager(this)
    override val config: IConfigManager = ConfigManager(this)
    override val storage: IAppStorageManager = AppStorageManager(this)
    override val network: INetworkManager = NetworkManager(this)
    override var deviceInfo: DeviceInfoManager = DeviceInfoManager(this)
    override var monitor: IMonitorManager = MonitorManager(this)
    override var system: SystemManager = SystemManager(this)
    override var permission: PermissionManager = PermissionManager(this)
    override val router: RouterManager = RouterManager(this)
    override val voip: VoipManger = VoipManger(this)
    override val taichi: TaichiManger = TaichiManger(this)
    override val teenagerMode: ITeenagersMode = TeenagersModeManager(this)
    override val thirdPush: IThirdPushManager = ThirdPushManager(this)
    override val lifeStatus: ILifeStatusManager = LifeStatusManager(this)
    override val im: IImManager = ImManager(this)
    override val domain: IDomainManager = DomainManager(this)
    override val encrypt: IEncrypt = EncryptManager(this)
    override val requestManager: IRequestManager = RequestManager(this)
    override val userRisk: IUserRisk = UserRiskManager(this)
    override val contact: IContactManger = ContactManager(this)
    override val phoneContact: IPhoneContactManger = PhoneContactManager(this)
    override val addFriendRequest: IAddFriendRequest = AddFriendRequestImp(this)
    override val acceptFriendRequest: IAcceptFriendRequest = AcceptFriendRequestImp(this)
    override val contactsRequest: IContactsRequest = ContactsRequestImp(this)
    override val account: IAccountManager = AccountManager(this)
    override val appHandler: IAppHandler = AppHandler(this)
    override val moduleBadge: IModuleBadge = ModuleBadgeImp(this)
    override val fileUploader: IFileUploader = FileUploaderImp(this)
    override val location: ILocationManger = LocationManger(this)
    override val chat: IChatManager = ChatManger(this)
    override val sync: ISyncManager = SyncManager(this)
    override val notification: INotificationManager = NotificationManager(this)
    override val mediaPick: IMediaPick = MediaPickImp(this)
    override val media: IMediaManager = MediaManager(this)
    override val ai: IAiManager = AiManager(this)
    /**
     * Built on first access instead of during construction; Kotlin's default lazy is synchronized,
     * so concurrent first reads still produce a single instance.
     */
    override val aiWorkShopPay: com.jaltabex.lxy.ai.IAiWorkShopPayManager by lazy { com.jaltabex.lxy.webplugin.ai.AiWorkShopPayManager(this) }
    override val payment: IPaymentManager = PaymentManager(this)
    override val webPlugin: WebPluginManager = WebPluginManager(this)
    override val appStatus: AppStatusManager = AppStatusManager(this)
    override val contactRequestStatus: ContactRequestStatusManager =
        ContactRequestStatusManager(this)
    override val momentDB: MomentDBManager = MomentDBManager(this)
    override val scheme: SchemeManager = SchemeManager(this)
    override val adConfig: AdConfigImp = AdConfigImp(this)
    override val webApp: WebAppManager = WebAppManager(this)
    override val tBox: com.jaltabex.lxy.tbox.ITBoxManager = com.jaltabex.lxy.tbox.manager.TBoxManager(this)
    override val bbg: com.jaltabex.lxy.bbg.IBBGManager = com.jaltabex.lxy.webplugin.bbg.BBGManager(this)
    override val webview: WebViewManager = WebViewManager(this)
    override val group: GroupManger = GroupManger(this)
    /**
     * Like the other lazy members, IntentHandler costs nothing at startup until something first
     * reads intentHandler.
     */
    override val intentHandler: IntentHandler by lazy { IntentHandler(this) }
    override val dialogMessage: DialogMessageProcessor by lazy { DialogMessageProcessor(this) }
    override val activityStack: ActivityStack = ActivityStack(this)
    override val storyDB: StoryDBManager by lazy { StoryDBManager(this) }
    override val story: StoryConfigManger by lazy { StoryConfigManger(this) }
    override val fileDir: IFileDirManager = FileDirManager(this)
    override val realNameManager: IRealNameManager = RealNameManager(this)
    override val innerReport: IInnerReport = InnerReport(this)
    override val strollNotice: IStrollNoticeManager = StrollNoticeManager(this)
    override val stroll: IStrollManager = StrollManager(this)
    /**
     * Every APPCONTEXT_SIGNALS value is registered while the object is constructed, before
     * privacyCheckOnCreate subscribes to PERMISSION_ALLOW with once.
     */
    override val signals: Signals = Signals(this).also {
        it.register(APPCONTEXT_SIGNALS.values())
    }

    /**
     * Computed on first read and cached, so the process check runs only once even though onCreate
     * and initAfterPrivacyAgreed both consult it.
     */
    private val mainProcess: Boolean by lazy {
        ProcessUtils.isMainProcess(appShared.application)
    }

    /**
     * Cached name of the running process; commonOnCreate passes it to initLog so each process logs
     * under its own name.
     */
    private val currProcessName: String by lazy {
        ProcessUtils.getCurrentProcessName(appShared.application)
    }


    /**
     * Runs in every process before any manager's onCreate. MMKVUtil.init comes before logging and
     * the managers, which may read stored values from it.
     */
    private fun commonOnCreate() {
        disableAPIDialog()

        MMKVUtil.init(appShared.application)
        initLog(currProcessName, false, true)

        OaidManager.appCreate()
    }

    // Suppresses the hidden API warning dialog shown on Android P and later.
    @SuppressLint("PrivateApi")
    private fun disableAPIDialog() {
        // Earlier releases return here without doing any reflection.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return

        try {
            // currentActivityThread is static, so invoke(null) returns the process's
            // ActivityThread instance, whose field is then set.
            val cls = Class.forName("android.app.ActivityThread")
            val method: Method = cls.getDeclaredMethod("currentActivityThread")
            method.isAccessible = true
            val activityThread = method.invoke(null)

            // Setting mHiddenApiWarningShown to true makes the framework behave as if the warning
            // had already been shown.
            val field: Field = cls.getDeclaredField("mHiddenApiWarningShown")
            field.isAccessible = true
            field.setBoolean(activityThread, true)
        } catch (e: Exception) {
            // Any reflection failure, such as a class, method or field absent on a given release,
            // is printed and swallowed so that startup continues.
            e.printStackTrace()
        }
    }

    /**
     * Holds work that must wait for privacy consent. The first block runs only in the main
     * process, but crash analytics, event monitoring and CDADataInitializer run in every process.
     * It is reached either directly or from the PERMISSION_ALLOW callback.
     */
    private fun initAfterPrivacyAgreed() {
        if (mainProcess) {
            // The messaging service is started only when a user is already initialized; with no
            // user, this step is skipped entirely.
            if (user.isUserInited) {
                appManager.im.initMessagingService("STASRT_REASON_INIT")
            }
            appManager.fileDir.initFileDir()
            WalletHelper.initWallet(appShared.application)
            appManager.system.initializeComponent(MdidInitializer.INITIALIZER)

            // Third-party push, the dhid config update and the privacy notice to appStatus follow
            // file directories, the wallet and MdidInitializer in this fixed order.
            appManager.thirdPush.onAppCreate()
            appManager.config.dhidConfig.update()
            appManager.appStatus.notifyPrivacyAgree()
        }

        appManager.monitor.crashAnalytics.init()
        appManager.monitor.event.init()

        appManager.system.initializeComponent(CDADataInitializer.INITIALIZER)

        DnsCacheManager.getInstance().track("app start")
    }

    /**
     * Called only from mainOnCreate, which runs after user.onCreate and config.onCreate, so uid,
     * deviceId and urlConfig come from managers that have already started. The last argument is
     * the negation of APP_CONFIG.COMMONLOG.
     */
    private fun initDNSCache() {
        val dnsCache = DnsCacheManager.getInstance()
        dnsCache.init(
            appShared.application,
            config.urlConfig.dnsReplaceList,
            VolleyHelper.getLocalAddress(appShared.application),
            deviceInfo.deviceId,
            user.uid,
            config.urlConfig.dnsUrl,
            config.urlConfig.dnsSeedList,
            APP_CONFIG.COMMONLOG.not()
        )
        dnsCache.track("app start")
    }


    /**
     * Registers activity lifecycle callbacks first, then starts AppBootstrap, registers content
     * observers, initializes the DNS cache and records daily activity, all in the main process
     * only.
     */
    private fun mainOnCreate() {

        AppLifeCircleManager.getInstance()
            .initActivityLifecycleCallbacks(appShared.application)

        AppBootstrap.getInstance().start(appShared.application)

        ContentObserverRegistry.register(appShared.application.contentResolver)

        initDNSCache()

        // submitDaily runs before initProcessState, on every main-process start regardless of
        // privacy consent.
        monitor.dailyActive.submitDaily()
        monitor.dailyActive.initProcessState()

    }


    /**
     * If consent was already given, initialization happens now. Otherwise once attaches a listener
     * that fires only on the first PERMISSION_ALLOW. Only that path also calls
     * ModuleInitManager.onPrivacyAgree, so modules hear of consent only when it arrives after
     * startup.
     */
    private fun privacyCheckOnCreate() {
        if (appManager.deviceInfo.isPrivacyAgreed) {
            initAfterPrivacyAgreed()
        } else {
            appManager.signals.once(APPCONTEXT_SIGNALS.PERMISSION_ALLOW) {
                initAfterPrivacyAgreed()
                ModuleInitManager.getInstance().onPrivacyAgree(appShared.application)
            }
        }
    }

    /**
     * Order matters: commonOnCreate sets up storage and logging before any manager starts. The im,
     * network, user and config managers start next, then the rest of the shared list.
     * Main-process-only managers follow, and consent-gated work comes last.
     */
    override fun onCreate() {
        commonOnCreate()
        im.onCreate()
        requestManager.onCreate()
        monitor.onCreate()
        deviceInfo.onCreate()
        network.onCreate()

        user.onCreate()
        config.onCreate()
        sync.onCreate()
        teenagerMode.onCreate()
        userRisk.onCreate()

        // Contacts, chat, AI agents, voip, web apps and appStatus start only in the main process;
        // other processes get just the shared list above.
        if (mainProcess) {
            mainOnCreate()

            webApp.onCreate()
            contact.onCreate()
            phoneContact.onCreate()
            appStatus.onCreate()
            chat.onCreate()
            ai.agents.onCreate()
            voip.onCreate()
        }
        // Placed last so that every manager's onCreate has already returned before any
        // consent-gated initialization can run.
        privacyCheckOnCreate()
    }

    override fun onTerminate() {
        // Only crash analytics is shut down here; no other manager receives a terminate call from
        // this method.
        appManager.monitor.crashAnalytics.terminate()

    }
}

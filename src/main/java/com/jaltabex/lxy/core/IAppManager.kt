/*
 * Declares the application-wide hub that exposes a set of feature managers, such as network,
 * storage, user, chat and payment, as read-only properties. One implementation is bound through
 * setAppManager. After that it is read through getAppManager, the top-level appManager property or
 * Global.appManager, which all return the same stored instance. IAppManager extends IManager, so
 * it also carries an owner typed as IAppManager and an onCreate hook. Any IManager can reach the
 * sibling managers through its owner. Read these properties only after the binding, because
 * getAppManager throws until it has happened.
 */
package com.jaltabex.lxy.core

import com.jaltabex.lxy.account.IAccountManager
import com.jaltabex.lxy.activitystack.IActivityStackRecorder
import com.jaltabex.lxy.ad.IAdConfig
import com.jaltabex.lxy.ai.IAiManager
import com.jaltabex.lxy.appHandler.IAppHandler
import com.jaltabex.lxy.appstatus.IAppStatusManager
import com.jaltabex.lxy.appstatus.ILifeStatusManager
import com.jaltabex.lxy.chat.IChatManager
import com.jaltabex.lxy.config.IConfigManager
import com.jaltabex.lxy.config.ITaichiManger
import com.jaltabex.lxy.config.ITeenagersMode
import com.jaltabex.lxy.contact.IContactManger
import com.jaltabex.lxy.contact.IContactRequestStatusManager
import com.jaltabex.lxy.contact.IPhoneContactManger
import com.jaltabex.lxy.contact.IUserRisk
import com.jaltabex.lxy.contactrequest.IAcceptFriendRequest
import com.jaltabex.lxy.contactrequest.IAddFriendRequest
import com.jaltabex.lxy.contactrequest.IContactsRequest
import com.jaltabex.lxy.device.IDeviceInfoManager
import com.jaltabex.lxy.device.ISystemManager
import com.jaltabex.lxy.dialogmessage.IDialogMessage
import com.jaltabex.lxy.encrypt.IEncrypt
import com.jaltabex.lxy.fileupload.IFileUploader
import com.jaltabex.lxy.group.IGroupManager
import com.jaltabex.lxy.im.IDomainManager
import com.jaltabex.lxy.im.IImManager
import com.jaltabex.lxy.location.ILocationManger
import com.jaltabex.lxy.media.IMediaManager
import com.jaltabex.lxy.mediapick.IMediaPick
import com.jaltabex.lxy.modulebadge.IModuleBadge
import com.jaltabex.lxy.moments.IMomentDBManger
import com.jaltabex.lxy.monitor.IMonitorManager
import com.jaltabex.lxy.permission.INetworkManager
import com.jaltabex.lxy.notification.INotificationManager
import com.jaltabex.lxy.pay.IPaymentManager
import com.jaltabex.lxy.permission2.IPermissionManager
import com.jaltabex.lxy.realname.IRealNameManager
import com.jaltabex.lxy.report.IInnerReport
import com.jaltabex.lxy.router.IIntentHandler
import com.jaltabex.lxy.router.IRouterManager
import com.jaltabex.lxy.router.IScheme
import com.jaltabex.lxy.storage.IAppStorageManager
import com.jaltabex.lxy.storage.IFileDirManager
import com.jaltabex.lxy.story.IStoryDBManager
import com.jaltabex.lxy.story.IStoryManager
import com.jaltabex.lxy.stroll.IStrollManager
import com.jaltabex.lxy.stroll.IStrollNoticeManager
import com.jaltabex.lxy.sync.ISyncManager
import com.jaltabex.lxy.thirdpush.IThirdPushManager
import com.jaltabex.lxy.user.ILoginManager
import com.jaltabex.lxy.user.IUserManager
import com.jaltabex.lxy.voip.IVoipManager
import com.jaltabex.lxy.volley.IRequestManager
import com.jaltabex.lxy.webplugin.IWebPluginManager
import com.jaltabex.lxy.webview.IWebApp
import com.jaltabex.lxy.webview.IWebView
import com.jaltabex.tk.kernel.jvm.ISignals

/**
 * Every member here is abstract with no default body, so a new property forces each implementation
 * to supply it. All properties are vals: callers can read a manager through this interface but
 * never replace it. ISignals comes from the kernel module, and IManager adds owner and onCreate.
 * The packages are split: network is typed as INetworkManager from the permission package, while
 * permission uses IPermissionManager from permission2. tBox, bbg and aiWorkShopPay name their
 * types by full path instead of an import.
 */
interface  IAppManager: IManager, ISignals {
    /**应用启动项管理*/
    val appHandler: IAppHandler

    /**网络请求管理*/
    val requestManager: IRequestManager

    /**Activity管理*/
    val activityStack: IActivityStackRecorder

    /**应用状态管理*/
    val appStatus: IAppStatusManager

    /**应用生命周期状态管理*/
    val lifeStatus: ILifeStatusManager

    /**存储管理*/
    val storage: IAppStorageManager

    /**文件目录管理*/
    val fileDir: IFileDirManager

    /**系统管理*/
    val system: ISystemManager

    /**配置管理*/
    val config: IConfigManager
    
    /**
     * 太极灰度配置管理
     */
    val taichi: ITaichiManger

    /**webview管理*/
    val webview: IWebView

    /**统计数据管理*/
    val innerReport: IInnerReport

    /**推送管理*/
    val thirdPush: IThirdPushManager

    /**音视频通信管理*/
    val voip: IVoipManager

    /**实名认证管理*/
    val realNameManager: IRealNameManager

    /**通知管理*/
    val notification: INotificationManager

    /**网络环境管理*/
    val network: INetworkManager

    /**
     * 加密组件
     */
    val encrypt: IEncrypt

    /**
     * 登录组件
     */
    val login: ILoginManager

    /**
     * 账户组件
     */
    val account: IAccountManager

    /**
     * 用户组件
     */
    val user: IUserManager

    /**
    用户设备管理器：获取设备信息*/
    val deviceInfo: IDeviceInfoManager

    /**
    设备联系人管理器：读取联系人*/
    val phoneContact: IPhoneContactManger

    /**
    联系人管理器：获取 联系人*/
    val contact: IContactManger



    /**
     * 域名管理
     * */
    val domain: IDomainManager

    /**
    联系人请求 友好设置管理器*/
    val contactRequestStatus: IContactRequestStatusManager

    /**
     * 添加好友请求管理器
     * */
    val addFriendRequest: IAddFriendRequest
    /**
     * 接受好友请求管理器
     * */
    val acceptFriendRequest: IAcceptFriendRequest

    /**
     * 联系人请求管理器: 联系人信息、申请/添加/接受好友、增强版联系人
     * */
    val contactsRequest: IContactsRequest

    /**
     * 群聊管理器
     * */
    val group: IGroupManager

    /**
     * im管理器
     * */
    val im: IImManager

    /**
     * 会话管理器
     * */
    val chat: IChatManager

    /**
     * 系统消息管理器
     * */
    val dialogMessage: IDialogMessage
    /**
     * 多媒体管理器
     * */
    val media: IMediaManager

    /**
     * 位置管理器
     * */
    val location: ILocationManger

    /**
     * 数据同步
     */
    val sync: ISyncManager

    /**
     *文件上传管理
     */
    val fileUploader : IFileUploader

    /**
     *多媒体选择管理
     */
    val mediaPick : IMediaPick
    /**
     * frage 与native 做出入的 scheme
     */
    val scheme : IScheme
    /**
     * frage
     */
    val webPlugin : IWebPluginManager

    /**
     * Moments ，发布状态等的数据库DB
     */
    val momentDB : IMomentDBManger

    /**
     * Moments ，storyDB
     */
    val storyDB: IStoryDBManager


    /**
     * story
     */
    val story : IStoryManager
     /**
     * 模块角标
     */
    val moduleBadge : IModuleBadge


    /**
     *监控调试
     */
    val monitor : IMonitorManager

    /**
     * intent处理者
     */
    val intentHandler: IIntentHandler

    /**
     * 用户风险
     */
    val userRisk : IUserRisk

    /**
     * 宝箱 (treasure boxes opened from the recommend lists)
     */
    val tBox: com.jaltabex.lxy.tbox.ITBoxManager

    /**
     * 邀请好友活动 (the invite activity pages and their inviter binding)
     */
    val bbg: com.jaltabex.lxy.bbg.IBBGManager


    /**
     * 支付
     */
    val payment : IPaymentManager

    /**
     * frage 管理
     */
    val webApp : IWebApp

    /**
     * 权限管理
     */
    val permission : IPermissionManager

    /**
     * 路由管理
     */
    val router: IRouterManager

    /**
     * 遛一遛管理
     */
    val stroll: IStrollManager
    
    /**
     * 遛一遛通知管理
     */
    val strollNotice : IStrollNoticeManager

    /**
     * 广告管理
     */
    val adConfig : IAdConfig

    /**
     * AI 功能管理
     */
    val ai : IAiManager

    /**
     * AI 工坊算力购买页
     */
    val aiWorkShopPay: com.jaltabex.lxy.ai.IAiWorkShopPayManager
    
    /**
     * 未成年人模式
     */
    val teenagerMode: ITeenagersMode

    /**
     * This is the only method declared directly here, and together with onCreate from IManager it
     * gives implementations a start hook and an end hook. It takes nothing and returns nothing, so
     * releasing resources is up to the implementation. _appManager is private and set only by
     * setAppManager, which rejects a second call. The instance therefore stays bound and reachable
     * through getAppManager even after onTerminate, and no replacement can be bound afterwards.
     */
    fun onTerminate()
}

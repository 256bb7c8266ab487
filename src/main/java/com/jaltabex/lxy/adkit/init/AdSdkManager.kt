/*
 * Initializes the WifiPro ad SDK once and bridges its WeChat callbacks to the WeChat Open SDK.
 * initAdSdkConfig builds a WifiProAdConfig from AdCustomInfo, AdPrivacyConfig and RemoteConfig,
 * then registers per-network app ids and per-scene default strategies. It also routes SDK events
 * into appManager.monitor and finally calls WifiProSdk.init. The hasInit flag then stops later
 * calls and backs isInitSuccess. When the SDK asks to open a mini program or business view, the
 * listener calls launchMiniProgram or launchWxOpenBusinessView, which send requests through the
 * lazily created wxApi.
 */
package com.jaltabex.lxy.adkit.init

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Toast

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zennora.business.potocol.api.shell.custom.IMiniProgramLauncher
import com.zennora.business.potocol.sdk.WfAdSceneParams
import com.zennora.business.potocol.sdk.WfSdkInitParams
import com.zennora.business.shell.sdk.WifiProAdConfig
import com.zennora.business.shell.sdk.WifiProSdk
import com.jaltabex.lxy.adkit.config.AdConfigConst
import com.jaltabex.lxy.adkit.config.AdConfigManager
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.jvm.APP_CONFIG
import com.jaltabex.tk.kernel.jvm.Logger

import org.json.JSONObject

import unnamed.CustomToast

@SuppressLint("StaticFieldLeak")
object AdSdkManager {
    /**
     * Checked at the top of initAdSdkConfig and read by isInitSuccess. It is only ever set to
     * true, never back to false.
     */
    private var hasInit = false

    private const val TAG = "AdSdkManager"

    /**
     * Computed once, when the object is first touched, as the channel id up to its first
     * underscore. For example, "abc_01" gives "abc", and an id with no underscore is returned
     * whole.
     */
    val adChannel: String = try {
        val channelId = appManager.deviceInfo.channelId
        channelId.split("_")[0]
    } catch (e: Exception) {
        appManager.deviceInfo.channelId
    }

    /**
     * Created on first use with the application context and the configured WeChat app id. Both
     * launch methods and wxApiVer share this one instance.
     */
    val wxApi: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(appShared.application, AdConfigConst.wxAppId)
    }

    /**
     * Holds the WeChat app's supported API level as text, or an empty string if the query throws.
     * It is computed once and then cached.
     */
    val wxApiVer: String by lazy {
        runCatching {
            wxApi.wxAppSupportAPI.toString()
        }.getOrDefault("")
    }

    /**
     * A fixed string returned on every access; nothing derives it from the linked SDK at runtime.
     */
    val wxOpenSdkVer: String by lazy {
        // 版本号（0x26080000）
        "638058496"
    }

    /**
     * Synchronized on AdSdkManager, so concurrent callers run one at a time. Every caller after a
     * successful run returns at the hasInit check without rebuilding the config.
     */
    @Synchronized
    fun initAdSdkConfig(context: Context) {
        if (hasInit) { //防止被重复调用
            return
        }

        // The init-attempt event is reported before the config is built. It is therefore logged on
        // every attempt until one succeeds, even if the build or the SDK init later throws.
        appManager.monitor.event.also {
            it.onEvent(EventId.KX_ADS_DO_INIT, null, null)
        }

        // Four SDK entries are registered, told apart by the type strings "1", "5", "7" and "2".
        // They are followed by one scene entry per AdConfigManager ad unit, each pairing that
        // unit's id with a default strategy from AdConfigConst. Adding an ad unit means adding
        // another addAdSceneParams block here.
        val wifiProAdConfig = WifiProAdConfig.Builder()
            .setCustomInfo(AdCustomInfo())
            .setPrivacyConfig(AdPrivacyConfig())
            .setRemoteConfig(RemoteConfig())
            // 穿山甲
            .addSdkInitParams(
                WfSdkInitParams.Builder()
                    .setSdkType("1")
                    .setAppId(AdConfigConst.APPIdCSJ)
                    .build()
            )
            // 广点通
            .addSdkInitParams(
                WfSdkInitParams.Builder()
                    .setSdkType("5")
                    .setAppId(AdConfigConst.APPIdGDT)
                    .build()
            )
            // 百度
            .addSdkInitParams(
                WfSdkInitParams.Builder()
                    .setSdkType("7")
                    .setAppId(AdConfigConst.APPIdBD)
                    .build()
            )
            // Wifi Adx
            .addSdkInitParams(
                WfSdkInitParams.Builder()
                    .setSdkType("2")
                    .setAppId(
                        if (APP_CONFIG.IS_RELEASE) {
                            // Release builds send the configured Adx app id and other builds send
                            // the literal "TEST". setMediaId below uses the configured id in every
                            // build.
                            AdConfigConst.APPIdWifiAdx
                        } else {
                            "TEST"
                        }
                    )
                    .setToken(
                        if (APP_CONFIG.IS_RELEASE) {
                            // The token follows the same release switch as the app id above.
                            AdConfigConst.tokenWifiAdx
                        } else {
                            "YOUR_TEST_TOKEN"
                        }
                    )
                    .setMediaId(AdConfigConst.APPIdWifiAdx)
                    .build()
            )
            // 开屏广告配置
            .addAdSceneParams(
                WfAdSceneParams.Builder()
                    .setAdSceneId(AdConfigManager.splashConfig.unitId)
                    .setDefaultStrategy(AdConfigConst.splashAdDefaultStrategy)
                    .build()
            )
            // 我的模块：banner广告位
            .addAdSceneParams(
                WfAdSceneParams.Builder()
                    .setAdSceneId(AdConfigManager.mineBannerConfig.unitId)
                    .setDefaultStrategy(AdConfigConst.mineBannerAdDefaultStrategy)
                    .build()
            )
            .addAdSceneParams(
                WfAdSceneParams.Builder()
                    .setAdSceneId(AdConfigManager.exploreBannerConfig.unitId)
                    .setDefaultStrategy(AdConfigConst.exploreBannerAdDefaultStrategy)
                    .build()
            )
            // 附近模块：feed流广告位
            .addAdSceneParams(
                WfAdSceneParams.Builder()
                    .setAdSceneId(AdConfigManager.peopleNearbyFeedConfig.unitId)
                    .setDefaultStrategy(AdConfigConst.nearbyFeedAdDefaultStrategy)
                    .build()
            )
            // 鲜事模块：feed流广告位
            .addAdSceneParams(
                WfAdSceneParams.Builder()
                    .setAdSceneId(AdConfigManager.momentsFeedConfig.unitId)
                    .setDefaultStrategy(AdConfigConst.momentsFeedAdDefaultStrategy)
                    .build()
            )
            // 我的模块：feed流广告位
            .addAdSceneParams(
                WfAdSceneParams.Builder()
                    .setAdSceneId(AdConfigManager.personalFeedConfig.unitId)
                    .setDefaultStrategy(AdConfigConst.personalFeedAdDefaultStrategy)
                    .build()
            )
            // 故事模块：feed流广告
            .addAdSceneParams(
                WfAdSceneParams.Builder()
                    .setAdSceneId(AdConfigManager.storyDiscoverDrawConfig.unitId)
                    .setDefaultStrategy(AdConfigConst.storyDiscoverDrawAdDefaultStrategy)
                    .build()
            )
            // 故事模块：视频流广告
            .addAdSceneParams(
                WfAdSceneParams.Builder()
                    .setAdSceneId(AdConfigManager.storyUserDetailDrawConfig.unitId)
                    .setDefaultStrategy(AdConfigConst.storyUserDetailDrawAdDefaultStrategy)
                    .build()
            )
            .addAdSceneParams(
                WfAdSceneParams.Builder()
                    .setAdSceneId(AdConfigManager.bountyTaskRewardConfig.unitId)
                    .setDefaultStrategy(AdConfigConst.bountyTaskRewardAdDefaultStrategy)
                    .build()
            )
            .addAdSceneParams(
                WfAdSceneParams.Builder()
                    .setAdSceneId(AdConfigManager.lZhuRewardConfig.unitId)
                    .setDefaultStrategy(AdConfigConst.lZhuAdDefaultStrategy)
                    .build()
            )
            .addAdSceneParams(
                WfAdSceneParams.Builder()
                    .setAdSceneId(AdConfigManager.wantMeetRewardConfig.unitId)
                    .setDefaultStrategy(AdConfigConst.wantMeetRewardAdDefaultStrategy)
                    .build()
            )
            .addAdSceneParams(
                WfAdSceneParams.Builder()
                    .setAdSceneId(AdConfigManager.nearByInterstitialConfig.unitId)
                    .setDefaultStrategy(AdConfigConst.nearbyInterstitialDefaultStrategy)
                    .build()
            )
            .addAdSceneParams(
                WfAdSceneParams.Builder()
                    .setAdSceneId(AdConfigManager.wantMeetInterstitialConfig.unitId)
                    .setDefaultStrategy(AdConfigConst.wantMeetInterstitialDefaultStrategy)
                    .build()
            )
            .addAdSceneParams(
                WfAdSceneParams.Builder()
                    .setAdSceneId(AdConfigManager.visitorInterstitialConfig.unitId)
                    .setDefaultStrategy(AdConfigConst.visitorInterstitialDefaultStrategy)
                    .build()
            )
            .addAdSceneParams(
                WfAdSceneParams.Builder()
                    .setAdSceneId(AdConfigManager.wantMeetFeedConfig.unitId)
                    .setDefaultStrategy(AdConfigConst.wantFeedFeedAdDefaultStrategy)
                    .build()
            )
            .addAdSceneParams(
                WfAdSceneParams.Builder()
                    .setAdSceneId(AdConfigManager.strollFeedConfig.unitId)
                    .setDefaultStrategy(AdConfigConst.strollFeedAdDefaultStrategy)
                    .build()
            )
            .setAppId("YOUR_APP_ID")
            .setWxAppId(AdConfigConst.wxAppId)
            .setChannelId(adChannel)
            .setDebug(APP_CONFIG.IS_DEVELOP)
            .setEventReport { eventId, eventMessage ->
                Logger.info(TAG, " 【eventId】$eventId  【reportMessage】$eventMessage")
                // Each SDK event is logged and then forwarded to the monitor. eventId must be
                // non-null and eventMessage must parse as a JSON object, because the !! and the
                // JSONObject constructor throw otherwise.
                appManager.monitor.event.onEventExtJSON(eventId!!, null, JSONObject(eventMessage))
            }
            .setWechatMiniPListener(object : IMiniProgramLauncher {

                // Runs with the context passed to initAdSdkConfig, which this listener captures
                // and holds for as long as the SDK keeps the listener.
                override fun onLaunchMiniProgram(userName: String?, path: String?, extData: String?) {
                    launchMiniProgram(context, userName, path, extData)
                }
                override fun onLaunchWxOpenBusinessView(
                    businessType: String?,
                    extInfo: String?
                ) {
                    launchWxOpenBusinessView(context, businessType, extInfo)
                }
            })
            .build()
        // hasInit is set only after this call returns. If it throws, the manager stays
        // uninitialized and the next initAdSdkConfig call tries again from the start.
        WifiProSdk.init(context, wifiProAdConfig)
        hasInit = true
    }

    /**
     * Reports only that initAdSdkConfig once reached its end without throwing; it does not query
     * the SDK's own state.
     */
    fun isInitSuccess(): Boolean{
        return hasInit
    }

    fun updatePrivacy() {
    }

    /**
     * 跳转小程序
     */
    fun launchMiniProgram(context: Context, userName: String?, path: String?, extData: String?) {
        // runCatching discards any failure, and the result of sendReq is ignored, so callers get
        // no signal whether WeChat was opened.
        runCatching {
            Logger.info("AdSdkManager" + "wechat-miniProgram", "UserName:$userName Path:$path ExtData:$extData")
            val req = WXLaunchMiniProgram.Req()
            req.userName = userName // 填小程序原始id
            req.path = path         // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
            req.extData = extData
            // Always requests the release build of the mini program, whatever APP_CONFIG says
            // about this app's build.
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE  // 可选打开 开发版，体验版和正式版
            wxApi.sendReq(req)
        }
    }

    /**
     * 拉起微信业务视图
     */
    fun launchWxOpenBusinessView(context: Context, businessType: String?, extInfo: String?) {
        // The version check reads wxApi.wxAppSupportAPI live on each call, not the cached wxApiVer
        // string. runCatching swallows any failure in the same way as launchMiniProgram.
        runCatching {
            Logger.info("AdSdkManager" + "wechat-businessView", "BusinessType:$businessType ExtInfo:$extInfo")
            //先判断当前微信是否支持 jumpToBusinessView 能力
            if (wxApi.wxAppSupportAPI >= 0x25020500) {
                // The request is built and sent only when the reported API level passes the check
                // above; otherwise the user gets a short bottom toast instead.
                val req = WXOpenBusinessView.Req()
                req.businessType = businessType
                req.extInfo = extInfo
                wxApi.sendReq(req)
            } else {
                CustomToast.makeBottomCharSequence(
                    context,
                    "当前微信版本不支持跳转，请升级微信版本!",
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
        }
    }

}

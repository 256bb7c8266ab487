package com.jaltabex.lxy.sync.config

import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.user.USER_SIGNALS
import com.jaltabex.tk.kernel.jvm.connect
import org.json.JSONObject

/**
 * The configs the server sends with data sync. A sync carries either the full set (KEY_CONFIG,
 * which replaces the stored one) or changes (KEY_CONFIG_NEW, merged key by key). The merged set is
 * kept per user in SP (scene USER) and every sub-config is rebuilt from it.
 */
class SyncConfigManager(override val owner: IAppManager) : ISyncConfig {

    companion object {
        private const val KEY_STORE = "key_sync_configs_"

        /** Small-video tab switch; process-wide, so unnamed.SmallVideoConfig can read it. */
        internal val smallVideoConfig = SmallVideoConfig()

        /** Name of the dynamic switch that turns the small-video tab on. */
        private const val DY_SMALL_VIDEO = "smallVideo"
    }

    @Volatile
    private var uid: String = ""
    private var configs: JSONObject = JSONObject()

    override var globalConfig: IGlobalConfig = SyncGlobalConfig(null)
        private set
    override var contactConfig: IContactConfig = ContactConfig(null)
        private set
    override var greetConfig: IGreetConfig = GreetConfig(null)
        private set
    override val dynamicConfig: IDynamicConfig = DynamicConfig()
    override val vipConfig: IVipConfig = VipConfig()
    override var urlWhiteConfig: IUrlWhiteConfig = UrlWhiteConfig(null)
        private set
    override var logConfig: ILogConfig = LogConfig(null)
        private set
    override var videoBlackListConfig: IVideoBlackListConfig = VideoBlackListConfig(null)
        private set
    override var msgTabBubbleConfig: IMsgTabBubbleConfig = MsgTabBubbleConfig()
        private set
    private var lbsUploadConfig: ILbsUploadConfig = LbsUploadConfig(null)
    override var momentsConfig: IMomentsConfig = MomentsConfig(null)
        private set
    override var groupCateConfig: IGroupCateConfig = GroupCateConfig(null)
        private set
    override val momentsPrivacyConfig: IMomentsPrivacyConfig = MomentsPrivacyConfig()
    override var jsApiWhiteConfig: IJsApiWhiteConfig = JsApiWhiteConfig()
        private set
    override var uploadContactBannerConfig: IUploadContactBannerConfig = UploadContactBannerConfig()
        private set
    override var mucConfig: IMucConfig = MucConfig()
        private set
    private var hbConfig: IHbConfig = HbConfig(null)
    override var abConfig: IAbConfig = AbConfig()
        private set
    override var locationSelectSearchConfig: ILocationSelectSearchConfig = LocationSelectSearchConfig()
        private set

    override fun getLbsUploadConfig(): ILbsUploadConfig = lbsUploadConfig

    override fun getHbConfig(): IHbConfig = hbConfig

    override fun onCreate() {
        owner.user.signals.connect(USER_SIGNALS.LOGINED) {
            init(owner.user.uid)
        }
        owner.user.signals.connect(USER_SIGNALS.LOGOUT) {
            changeAccount()
        }
        if (owner.user.logined) {
            init(owner.user.uid)
        }
    }

    /**
     * Loads the stored configs of the user.
     */
    @Synchronized
    override fun init(uid: String) {
        this.uid = uid
        val text = if (uid.isEmpty()) "" else SPUtil.getString(SPUtil.SCENE.USER, KEY_STORE + uid, "")
        configs = runCatching { if (text.isEmpty()) JSONObject() else JSONObject(text) }.getOrDefault(JSONObject())
        parse()
    }

    /**
     * Forgets the current user's configs (they stay stored); defaults apply until the next init.
     */
    @Synchronized
    override fun changeAccount() {
        uid = ""
        configs = JSONObject()
        parse()
    }

    @Synchronized
    override fun updateConfigs(uid: String, dataObject: JSONObject?) {
        dataObject ?: return
        if (uid != this.uid) {
            init(uid)
        }
        val full = dataObject.optJSONObject(ISyncConfig.KEY_CONFIG)
        val incr = dataObject.optJSONObject(ISyncConfig.KEY_CONFIG_NEW)
        when {
            full != null -> configs = JSONObject(full.toString())
            incr != null -> {
                for (key in incr.keys()) {
                    val value = incr.opt(key)
                    val old = configs.optJSONObject(key)
                    // Dynamic switches change one by one; every other config is replaced whole.
                    if (key == DynamicConfig.KEY && old != null && value is JSONObject) {
                        for (name in value.keys()) old.put(name, value.opt(name))
                    } else {
                        configs.put(key, value)
                    }
                }
            }
            else -> return
        }
        if (uid.isNotEmpty()) {
            SPUtil.saveValue(SPUtil.SCENE.USER, KEY_STORE + uid, configs.toString())
        }
        parse()
    }

    private fun parse() {
        val c = configs
        globalConfig = SyncGlobalConfig(c.optJSONObject(SyncGlobalConfig.KEY))
        contactConfig = ContactConfig(c.optJSONObject(ContactConfig.KEY))
        greetConfig = GreetConfig(c.optJSONObject(GreetConfig.KEY))
        dynamicConfig.update(c)
        urlWhiteConfig = UrlWhiteConfig(c)
        logConfig = LogConfig(c.optJSONObject(LogConfig.KEY))
        videoBlackListConfig = VideoBlackListConfig(c.optJSONObject(VideoBlackListConfig.KEY))
        msgTabBubbleConfig = MsgTabBubbleConfig().parseConfig(c) ?: MsgTabBubbleConfig()
        lbsUploadConfig = LbsUploadConfig(c.optJSONObject(LbsUploadConfig.KEY))
        momentsConfig = MomentsConfig(c.optJSONObject(MomentsConfig.KEY))
        groupCateConfig = GroupCateConfig(c)
        momentsPrivacyConfig.updateInfo(c)
        jsApiWhiteConfig = JsApiWhiteConfig.parseWhiteConfig(c) ?: JsApiWhiteConfig()
        uploadContactBannerConfig = UploadContactBannerConfig.parseUploadContactBannerConfig(c)
        mucConfig = MucConfig.parseLogConfig(c) ?: MucConfig()
        hbConfig = HbConfig(c.optJSONObject(HbConfig.KEY))
        abConfig = AbConfig.parseAbConfig(c)
        locationSelectSearchConfig = LocationSelectSearchConfig.parseLocationSelectSearchConfig(c) ?: LocationSelectSearchConfig()
        dynamicConfig.getDynamicConfig(IDynamicConfig.Type.VIP_CONFIG)?.let {
            vipConfig.updateConfig(it.isEnable, it.extra)
        }
        dynamicConfig.getDynamicConfig(DY_SMALL_VIDEO)?.let {
            smallVideoConfig.updateConfig(it.isEnable, it.extra)
        }
    }
}

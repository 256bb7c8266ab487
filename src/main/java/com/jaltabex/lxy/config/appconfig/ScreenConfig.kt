package com.jaltabex.lxy.config.appconfig

import android.graphics.Color
import com.jaltabex.lxy.api.userconfig.getOpenScreenConfig
import com.jaltabex.lxy.config.IScreenConfig
import com.jaltabex.lxy.config.ScreenConfigData
import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.core.ioThread
import unnamed.JsonUtils2

/**
 * Open-screen (splash) config: cached in SP under APP_COMMON and refreshed by update(), which
 * DHIDConfig calls after each config fetch.
 */
class ScreenConfig(
    override val owner: IAppManager
) : IScreenConfig {

    companion object {
        private const val KEY_SCREEN_CONFIG = "key_open_screen_config"
    }

    private var mData: ScreenConfigData? = null

    override fun onCreate() {
        if (mData == null) {
            load()
        }
    }

    private fun load() {
        try {
            val json = SPUtil.getString(SPUtil.SCENE.APP_COMMON, KEY_SCREEN_CONFIG, "")
            if (json.isNotEmpty()) {
                mData = JsonUtils2.fromJson<ScreenConfigData>(json, ScreenConfigData::class.java)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private val data: ScreenConfigData?
        get() {
            if (mData == null) {
                load()
            }
            return mData
        }

    override fun update() {
        if (!appManager.deviceInfo.isPrivacyAgreed) {
            return
        }
        ioThread {
            try {
                val api = getOpenScreenConfig().apply {
                    request.additionArguments["version"] = (mData?.currentVersion ?: 0L).toString()
                }
                val response = ioGet { appManager.network.gateway.request(api, com.jaltabex.lxy.api.manual.appconfig.OpenScreenConfigData::class) }
                val model = response.model
                // Only a newer version replaces the cached config.
                if (model.currentVersion > 0 && model.currentVersion != mData?.currentVersion) {
                    val newData = ScreenConfigData().apply {
                        currentVersion = model.currentVersion
                        openScreen = model.openScreen
                        openScreenUrl = model.openScreenUrl
                        openScreenBottomUrl = model.openScreenBottomUrl
                        openScreenDuration = model.openScreenDuration
                        startTime = model.startTime
                        expireTime = model.expireTime
                        topBarColor = model.topBarColor
                    }
                    mData = newData
                    SPUtil.saveValue(SPUtil.SCENE.APP_COMMON, KEY_SCREEN_CONFIG, JsonUtils2.toJson(newData))
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Open only when switched on, a picture url is set and now lies in [startTime, expireTime]
     * (a zero bound is open-ended).
     */
    override val isOpen: Boolean
        get() {
            val d = data ?: return false
            if (d.openScreen != 1 || d.openScreenUrl.isNullOrEmpty()) {
                return false
            }
            val now = System.currentTimeMillis()
            if (d.startTime > 0 && now < d.startTime) {
                return false
            }
            if (d.expireTime > 0 && now > d.expireTime) {
                return false
            }
            return true
        }

    /**
     * The configured top bar colour, or white when none or unparsable.
     */
    override val toolBarColor: Int
        get() = runCatching { Color.parseColor(data?.topBarColor) }.getOrNull() ?: Color.WHITE

    override fun getOpenScreenUrl(): String? = if (isOpen) data?.openScreenUrl else null

    override fun getDuration(): Int = data?.openScreenDuration ?: 0
}

/*
 * Holds this app's remote feature-flag configuration. It loads the stored copy through SPUtil and
 * refreshes it from a gateway request. The first read of `config` runs init(), which uses the
 * stored JSON or else an empty DHIDConfigDataV2. update() allows one refresh per ten minutes and
 * runs getConfig() on an IO thread, which fetches, parses, saves and publishes the data. Lazy
 * flags keep the config as it was on their first read, while plain getters re-read it each time.
 * Most channel checks match the part of channelId before the first underscore, and "ALL" in a list
 * matches every channel.
 */
package com.jaltabex.lxy.config.appconfig

import com.jaltabex.lxy.api.userconfig.getDHIDConfig
import com.jaltabex.lxy.config.DHIDConfigDataV2
import com.jaltabex.lxy.config.IDHIDConfig
import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.core.ioThread
import com.jaltabex.tk.kernel.jvm.notBlankOr
import kotlinx.coroutines.delay
import org.json.JSONObject
import java.net.URI
import kotlin.math.abs
import unnamed.DnsCacheManager
import unnamed.JsonUtils2

class DHIDConfig(
    override val owner: IAppManager
) : IDHIDConfig {
    /**
     * True for channels starting with XM_ or YK_, ignoring case; aiAgentAB then gives "B" without
     * reading config.
     */
    private val agentWhiteChannel by lazy {
        appManager.deviceInfo.channelId.startsWith("XM_", true)
                || appManager.deviceInfo.channelId.startsWith("YK_", true)
    }

    companion object {
        /**
         * 10 × 60 × 1000 = 600000 ms, i.e. ten minutes between refreshes.
         */
        private const val UPDATE_INTERVAL = 10 * 60 * 1000L
    }

    private var mDHIDConfigData: DHIDConfigDataV2? = null//缓存
    /**
     * Set when only the legacy key held data; getConfig then sends version 0 until a successful
     * response clears it.
     */
    private var mForceUpdate = false
    /**
     * Set in update() before the request starts, so a failed request still delays the next attempt
     * by UPDATE_INTERVAL.
     */
    private var mLastUpdateTime: Long = 0
    override val aiAgentAB by lazy {
        // Any exception falls back to "B", and so does a null result (no abChannelsV4 or a null
        // entranceAB). Example: channel "HW_01" with abChannelsV4 ["HW"] gives entranceAB; with
        // ["OP"] it gives "N".
        runCatching {
            when {
                agentWhiteChannel -> "B"
                else -> {
                    when {
                        config.aiAgent.abChannelsV4 == null -> null
                        ((config.aiAgent.abChannelsV4?.contains("ALL")
                            ?: false) || (config.aiAgent.abChannelsV4?.contains(
                            appManager.deviceInfo.channelId.split("_")[0]
                        )
                            ?: false)) -> config.aiAgent.entranceAB
                        else -> "N"
                    }
                }
            }
        }.getOrNull() ?: "B"
    }
    override val aiAgentLockMinutes by lazy {
        when {
            // Here a null audChannels counts as a match through `?: true`, unlike
            // scrollChannelEnable.
            260902 >= config.aiAgentLock.audVer -> {
                //当前版本不低于 audVer 时按渠道过滤，未配置渠道则使用默认配置
                when {
                    ((config.aiAgentLock.audChannels?.contains("ALL")
                        ?: true) || (config.aiAgentLock.audChannels?.contains(
                        appManager.deviceInfo.channelId.split("_")[0]
                    )
                        ?: false)) -> config.aiAgentLock.lockMinutes
                    else -> 0
                }
            }
            else -> {
                //版本低于 audVer，使用默认配置
                config.aiAgentLock.lockMinutes
            }
        }
    }
    override val aiMarkEnable by lazy {
        val aiMark = config.aiMark
        kotlin.runCatching {
            // A null enableBrand, or any exception, gives false.
            aiMark.enableBrand?.let {
                it.contains("ALL") || it.contains(appManager.deviceInfo.channelId.split("_")[0])
            }
        }.getOrNull() ?: false
    }
    override val scrollChannelEnable by lazy {
        when {
            // A strollChannel.version above this constant enables the flag for every channel.
            // Otherwise the channel must be listed, and a null list gives false.
            260902 >= config.strollChannel.version -> {
                (config.strollChannel.channels?.contains("ALL")
                    ?: false) || (config.strollChannel.channels?.contains(
                    appManager.deviceInfo.channelId.split("_")[0]
                )
                    ?: false)
            }
            else -> true
        }
    }
    override val lZhuEnable by lazy {
        // Requires enable and the full channelId absent from shieldChannel; a null shieldChannel
        // means nothing is shielded.
        config.lZhuConfig.enable.run {
            this && config.lZhuConfig.shieldChannel?.contains(appManager.deviceInfo.channelId)
                ?.not() ?: true
        }
    }
    override val strangerAB by lazy {
        config.strangerAB
    }

    /**
     * A getter rather than lazy, so it follows each refreshed config.
     */
    override val uploadContactAB: Boolean
        get() = config.uploadContactAB

    override val wantMeetTitle by lazy {
        config.wantMeetTitle.notBlankOr { "可能感兴趣的人" }
    }

    override val config: DHIDConfigDataV2
        get() {
            // init() always leaves mDHIDConfigData non-null, which the `!!` below relies on.
            if (mDHIDConfigData == null) {
                init()
            }
            return mDHIDConfigData!!
        }

    override val configLoaded: Boolean
        get() = config.hasLoaded
    override val inviteGuideEnable: Boolean
        get() = config.inviteGuideConfig.enable.run {
            this && config.inviteGuideConfig.shieldChannel?.contains(appManager.deviceInfo.channelId)
                ?.not() ?: true
        }
    /**
     * newRecommendAB 0 or 2 enables this, 1 enables registerRecommendEnable, and any other value
     * enables neither.
     */
    override val activeUserRecommendEnable: Boolean
        get() = config.newRecommendAB == 2 || config.newRecommendAB == 0

    override val registerRecommendEnable: Boolean
        get() = config.newRecommendAB == 1

    /**
     * Returns null when JsonUtils2 cannot map the data. hasLoaded marks parsed data as opposed to
     * the default instance, and configLoaded reads it.
     */
    private fun formatData(data: String): DHIDConfigDataV2? {
        return JsonUtils2.fromJson<DHIDConfigDataV2>(
            data,
            DHIDConfigDataV2::class.java
        )?.apply {
            hasLoaded = true
        }
    }

    private fun init() {
        try {
            val SCENE = SPUtil.SCENE.DHID_CONFIG
            mLastUpdateTime =
                SPUtil.getLong(SCENE, "key_dhid_config_last_update_time_v2", 0L)
            var config =
                SPUtil.getString(SCENE, "key_dhid_config_data_new", "")
            // The new key is empty, so the legacy key is tried and a full (version 0) refresh is
            // forced.
            if (config.isEmpty()) {
                config = SPUtil.getString(SCENE, "key_dhid_config_data", "")
                mForceUpdate = true
            }
            if (config.isNotEmpty()) {
                mDHIDConfigData = formatData(config)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Used after empty storage, a parse failure or an exception, so `config` always has a
        // value.
        if (mDHIDConfigData == null) {
            mDHIDConfigData = DHIDConfigDataV2()
        }
    }

    override fun isLZhuHost(url: String): Boolean {
        return runCatching { URI(url).host }.getOrNull()?.run {
            val primary = getPrimaryDomainHost(config.lZhuConfig.url)
            this == primary || this.endsWith(".$primary")
        } ?: false
    }

    /**
     * The registrable part of the url's host (its last two labels, "b.example.com" gives
     * "example.com"); for an invalid url a string no host ends with, so nothing matches it.
     */
    private fun getPrimaryDomainHost(url: String?): String {
        val host = runCatching { URI(url).host }.getOrNull() ?: return "\u0000"
        val labels = host.split('.').filter { it.isNotEmpty() }
        // A host of one or two labels, such as "localhost", is returned whole.
        return if (labels.size <= 2) host else labels.takeLast(2).joinToString(".")
    }

    override fun onCreate() {
        if (mDHIDConfigData == null) {
            init()
        }
    }

    override fun update(): Boolean {
        val now = System.currentTimeMillis()
        // Before privacy agreement nothing is scheduled and mLastUpdateTime is left unchanged.
        if (!appManager.deviceInfo.isPrivacyAgreed) {
            return false
        }
        // abs() also triggers a refresh when the clock has moved backwards by more than the
        // interval; a zero mLastUpdateTime always triggers one.
        return if ((abs(now - mLastUpdateTime)) > UPDATE_INTERVAL) {
            mLastUpdateTime = now
            ioThread {
                try {
                    var index = 0
                    // Waits at most 10 × 50 ms = 500 ms for the DNS cache, then requests anyway.
                    while (!DnsCacheManager.instance.isReady() && index < 10) {//通过轮询的方式来实现阻塞式等待
                        delay(50)//50ms
                        index++
                    }//超过一定次数后直接请求
                    getConfig()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            true
        } else false
    }

    private suspend fun getConfig() {
        // Version 0 asks the server for the full config instead of changes since currentVersion.
        val currentVersion = if (mForceUpdate) {
            0L
        } else {
            mDHIDConfigData?.currentVersion ?: 0L
        }
        val currentCity = mDHIDConfigData?.currentArea
        val dhid = appManager.deviceInfo.androidId
        // Without an androidId no request is made, and the existing config stays.
        if (dhid.isNotEmpty()) {
            val protocol = appManager.network.gateway
            val dhidConfig = getDHIDConfig().apply {
                request.additionArguments["dhid"] = dhid
                request.additionArguments["version"] = currentVersion.toString()
                request.additionArguments["privacyAgreementVersion"] = 1
                currentCity?.let {
                    request.additionArguments["currentArea"] = it
                }
                request.timeout = 5 * 1000L// 5s
            }
            val configData =
                ioGet { protocol.request(dhidConfig, DHIDConfigDataV2::class) }
            try {
                // Only a positive version is applied. The raw "data" string is re-read from the
                // body so that the same text is saved and parsed again by init(). Any error here
                // is swallowed and the previous config is kept.
                if (configData.model.currentVersion > 0) {
                    val configRootJson = JSONObject(String(configData.body))
                    val config = configRootJson.getString("data")
                    mDHIDConfigData = formatData(config)
                    mForceUpdate = false
                    val scene = SPUtil.SCENE.DHID_CONFIG
                    SPUtil.saveValue(scene, "key_dhid_config_data_new", config)
                    SPUtil.saveValue(scene, "key_dhid_config_last_update_time_v2", mLastUpdateTime)
                    // Lets the screen config react to the newly applied data.
                    owner.config.screenConfig.update()
                }
            } catch (_: Throwable) {
            }
        }
    }
}

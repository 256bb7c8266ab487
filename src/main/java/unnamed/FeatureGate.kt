package unnamed

import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.sync.config.IDynamicConfig
import com.jaltabex.lxy.sync.config.IDynamicItem
import org.json.JSONObject

/**
 * Server switches of the chat's money features, from the dynamic config: red packets and
 * transfers are offered only while their config item ("red", "transfer") is on, and the red packet
 * agreement ("red_agree") shows its text (info) and link (extra "url") while on. Off when the
 * config has no such item.
 */
object FeatureGate {
    private fun item(type: IDynamicConfig.Type): IDynamicItem? =
        runCatching { getAppManager().sync.config.dynamicConfig.getDynamicConfig(type) }.getOrNull()

    private fun enabled(type: IDynamicConfig.Type): Boolean = item(type)?.isEnable == true

    @JvmStatic
    fun isRedPacketPrivateEnabled(): Boolean = enabled(IDynamicConfig.Type.REDPACKET)

    @JvmStatic
    fun isRedPacketGroupEnabled(): Boolean = enabled(IDynamicConfig.Type.REDPACKET)

    @JvmStatic
    fun isTransferEnabled(): Boolean = enabled(IDynamicConfig.Type.TRANSFER)

    @JvmStatic
    fun isProtocolEnabled(): Boolean = enabled(IDynamicConfig.Type.REDAGREE)

    @JvmStatic
    fun getProtocolContent(): String? = item(IDynamicConfig.Type.REDAGREE)?.info

    @JvmStatic
    fun getProtocolUrl(): String? = item(IDynamicConfig.Type.REDAGREE)?.extra?.let {
        runCatching { JSONObject(it).optString("url") }.getOrNull()
    }?.takeIf { it.isNotEmpty() }
}

package unnamed

import com.jaltabex.lxy.sync.config.SyncConfigManager

/**
 * Whether the small-video tab is on, from the synced config (on until a config says otherwise).
 */
object SmallVideoConfig {
    @JvmStatic
    fun isTabEnable(): Boolean = SyncConfigManager.smallVideoConfig.isConfigOn
}

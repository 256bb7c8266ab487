/*
 * Decides whether the small-video feature is on from a server flag plus optional JSON whose
 * shielded channel prefixes can switch it off for the current build channel. updateConfig computes
 * the value and stores it in a backing field whose setter notifies the main tab only when an
 * already set value changes.
 */
package com.jaltabex.lxy.sync.config

import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.utils.CollectionUtils
import com.jaltabex.tk.kernel.jvm.APP_CONFIG
import com.jaltabex.tk.kernel.jvm.Json

internal class SmallVideoConfig : ISmallVideoConfig {
    private var _isConfigOn: Boolean? = null
        set(value) {
            // The first assignment, from null, sends no notification; only a later value that
            // differs does.
            field?.let {
                if(it != value) {
                    getAppManager().appStatus.notifyMainTabSmallVideoTabChange()
                }
            }
            field = value
        }

    override fun updateConfig(enable: Boolean, ext: String?) {
        // Disabled when the current channel matches one of the shielded channel prefixes
        val isConfigOn = enable && run note@{
            ext?.let {
                // A null ext or unparseable JSON leaves the feature on whenever enable is true.
                val svConfig: SVConfig = Json.parseOrNull(it, SVConfig::class.java) ?: return@note true
                svConfig.shieldChannel?.takeIf { list -> !CollectionUtils.isEmpty(list) }?.forEach(){ shield->
                    if(APP_CONFIG.CHANNEL_ID.startsWith(shield, ignoreCase = true)) {
                        return@note false
                    }
                }
            }
            return@note true
        }

        _isConfigOn = isConfigOn
    }


    /**
     * Reads true until updateConfig has run at least once.
     */
    override val isConfigOn:Boolean
        get() = _isConfigOn ?: true
}

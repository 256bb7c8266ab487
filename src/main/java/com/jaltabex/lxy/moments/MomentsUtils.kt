/*
 * Exposes two feature flags for the moments feature, read fresh from the app manager on each
 * access.
 */
package com.jaltabex.lxy.moments

import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.sync.config.IDynamicConfig

object MomentsUtils {
    /**
     * False when the dynamic config has no MOMENTS entry.
     */
    val isEnable: Boolean
        get() = Global.appManager
            .sync
            .config
            .dynamicConfig
            .getDynamicConfig(IDynamicConfig.Type.MOMENTS)
            ?.isEnable
            ?: false

    val isLinZhuEnable: Boolean
        get() {
            // 先判断DHID的开启才去判断AB
            return getAppManager().config.dhidConfig.lZhuEnable &&
                    getAppManager().sync.config.abConfig.linZhuEnable
        }
}

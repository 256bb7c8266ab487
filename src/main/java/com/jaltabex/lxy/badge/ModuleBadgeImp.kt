/*
 * Forwards each read and write of a module's badge config to the shared KxModuleBadgeOperator
 * instance, and keeps no state apart from the owner it was given.
 */
package com.jaltabex.lxy.badge

import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.modulebadge.IModuleBadge
import com.jaltabex.lxy.modulebadge.ModuleBadgeManager

class ModuleBadgeImp(override val owner: IAppManager) : IModuleBadge {

    override fun onCreate() {
    }

    /**
     * A null module is passed through unchanged, so the operator decides which config that yields.
     */
    override fun getModuleBadgeConfig(module: ModuleBadgeManager.Module?): ModuleBadgeManager.ModuleBadgeConfig {
        return KxModuleBadgeOperator.getInstance().getModuleBadgeConfig(module)
    }

    override fun setModuleBadgeConfig(
        module: ModuleBadgeManager.Module?,
        config: ModuleBadgeManager.ModuleBadgeConfig
    ) {
        KxModuleBadgeOperator.getInstance().setModuleBadgeConfig(module, config)
    }
}

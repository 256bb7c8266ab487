/*
 * Reads and writes a ModuleBadgeConfig for each ModuleBadgeManager.Module; the module argument is
 * nullable, but the config is not.
 */
package com.jaltabex.lxy.modulebadge

import com.jaltabex.lxy.core.IManager

interface IModuleBadge : IManager  {
    /**
     * 获取模块的配置
     */
    fun getModuleBadgeConfig(module: ModuleBadgeManager.Module?): ModuleBadgeManager.ModuleBadgeConfig

    /**
     * 设置模块的配置
     */
    fun setModuleBadgeConfig(module: ModuleBadgeManager.Module?, config: ModuleBadgeManager.ModuleBadgeConfig)
}

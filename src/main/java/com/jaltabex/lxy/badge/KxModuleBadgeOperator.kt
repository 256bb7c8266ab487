package com.jaltabex.lxy.badge

import com.jaltabex.lxy.modulebadge.ModuleBadgeManager
import com.jaltabex.lxy.sp.SPUtil
import org.json.JSONObject
import unnamed.IntentUtils

/**
 * Keeps each module's badge config, per user, in SP (scene APP_COMMON). A null module has no
 * badge: reads give the default config and writes are ignored.
 */
class KxModuleBadgeOperator private constructor() {

    companion object {
        private const val KEY_PREFIX = "key_module_badge_"

        private val INSTANCE by lazy { KxModuleBadgeOperator() }

        @JvmStatic
        fun getInstance(): KxModuleBadgeOperator = INSTANCE
    }

    private fun key(module: ModuleBadgeManager.Module) = IntentUtils.appendUid(KEY_PREFIX + module.key)

    fun getModuleBadgeConfig(module: ModuleBadgeManager.Module?): ModuleBadgeManager.ModuleBadgeConfig {
        module ?: return ModuleBadgeManager.ModuleBadgeConfig()
        val text = SPUtil.getString(SPUtil.SCENE.APP_COMMON, key(module), "")
        if (text.isEmpty()) return ModuleBadgeManager.ModuleBadgeConfig()
        return runCatching {
            val json = JSONObject(text)
            ModuleBadgeManager.ModuleBadgeConfig(
                show = json.optBoolean("show", false),
                count = json.optInt("count", 0),
                updateTime = json.optLong("updateTime", 0L)
            )
        }.getOrDefault(ModuleBadgeManager.ModuleBadgeConfig())
    }

    fun setModuleBadgeConfig(module: ModuleBadgeManager.Module?, config: ModuleBadgeManager.ModuleBadgeConfig) {
        module ?: return
        val json = JSONObject()
            .put("show", config.show)
            .put("count", config.count)
            .put("updateTime", if (config.updateTime > 0) config.updateTime else System.currentTimeMillis())
        SPUtil.saveValue(SPUtil.SCENE.APP_COMMON, key(module), json.toString())
    }
}

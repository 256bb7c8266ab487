package com.jaltabex.lxy.config.taichi

import com.jaltabex.lxy.config.ITaichiManger
import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.tk.kernel.core.getAppShared
import unnamed.ConfigManager3
import java.util.concurrent.ConcurrentHashMap

/**
 * A/B switches ("taichi") read from the local ConfigManager3 engine. An experiment key holds its
 * group letter ("A", "B", "C"); other keys hold plain string or boolean values. The *Cache getters
 * keep the first value read for the rest of the process, so a running screen never flips group.
 */
class TaichiManger(
    override val owner: IAppManager
) : ITaichiManger {

    private val cache = ConcurrentHashMap<String, String>()

    private val engine: ConfigManager3
        get() = ConfigManager3.getInstance(getAppShared().application)

    override fun onCreate() {
        init()
    }

    override fun init() {
        engine.loadConfigData()
    }

    override fun isA(key: String): Boolean = "A".equals(getStringCache(key), ignoreCase = true)

    override fun isB(key: String): Boolean = "B".equals(getStringCache(key), ignoreCase = true)

    override fun isC(key: String): Boolean = "C".equals(getStringCache(key), ignoreCase = true)

    override fun getStringCache(key: String): String {
        return cache[key] ?: getString(key).also { cache[key] = it }
    }

    override fun getBooleanCache(key: String): Boolean = toBoolean(getStringCache(key), false)

    override fun getString(key: String): String = getString(key, "")

    override fun getBoolean(key: String): Boolean = getBoolean(key, false)

    override fun getString(key: String, defValue: String): String {
        return runCatching { engine.fetchConfig(key, 1) }.getOrNull() ?: defValue
    }

    override fun getBoolean(key: String, defValue: Boolean): Boolean {
        val value = runCatching { engine.fetchConfig(key, 3) }.getOrNull() ?: return defValue
        return toBoolean(value, defValue)
    }

    override fun forceUpdate() {
        engine.checkAndRequestConfig(true)
    }

    private fun toBoolean(value: String?, defValue: Boolean): Boolean {
        return when {
            value.isNullOrEmpty() -> defValue
            value == "1" || value.equals("true", true) -> true
            value == "0" || value.equals("false", true) -> false
            else -> defValue
        }
    }
}

/*
 * Gates kernel modules behind an allow flag per BARRIER_MODULE and holds per-API cache configs,
 * which are parsed from JSON when the object is first used. allow and deny write the flags and
 * isAllowed reads them. The inline require calls run their block only when the module is allowed,
 * and otherwise log the nearest caller.
 */
package com.jaltabex.tk.kernel.permission

import com.google.gson.reflect.TypeToken
import com.jaltabex.tk.kernel.jvm.AJson
import com.jaltabex.tk.kernel.jvm.GENERIC_COLLECTIONS
import com.jaltabex.tk.kernel.jvm.Logger
import com.jaltabex.tk.kernel.jvm.Traceback
import kotlin.reflect.full.isSuperclassOf

object Barrier {
    /**
     * Parses with a Gson TypeToken carrying the full Map<Int, BarrierConfig> type when
     * GENERIC_COLLECTIONS lists Map or a supertype of it, and otherwise with the raw Map class.
     */
    var configs: Map<Int, BarrierConfig> =
        if (GENERIC_COLLECTIONS.firstOrNull { kc ->
                kc == Map::class || kc.isSuperclassOf(Map::class)
            } != null)
            AJson.imp.parse(
                JSON_BARRIER_CONFIGS,
                object : TypeToken<Map<Int, BarrierConfig>>() {}.type
            ) as Map<Int, BarrierConfig>
        else
            AJson.imp.parse(
                JSON_BARRIER_CONFIGS,
                Map::class
            ) as Map<Int, BarrierConfig>

    var enabled: Boolean = true

    /**
     * A module with no entry here counts as denied.
     */
    private val _modules: MutableMap<BARRIER_MODULE, Boolean> = mutableMapOf()

    fun allow(vararg mods: BARRIER_MODULE) {
        mods.forEach {
            if (it != BARRIER_MODULE.DENY) _modules[it] = true
        }
    }

    fun allowAll() {
        BARRIER_MODULE.values().forEach { i ->
            allow(i)
        }
    }

    fun deny(vararg mods: BARRIER_MODULE) {
        mods.forEach {
            if (it != BARRIER_MODULE.ALLOW) _modules[it] = false
        }
    }

    fun denyAll() {
        BARRIER_MODULE.values().forEach { i ->
            deny(i)
        }
    }

    /**
     * ALLOW and DENY are fixed answers, so the flags that allowAll or denyAll store for them are
     * never read here.
     */
    fun isAllowed(mod: BARRIER_MODULE): Boolean =
        when (mod) {
            BARRIER_MODULE.ALLOW -> true
            BARRIER_MODULE.DENY -> false
            else -> _modules[mod] ?: false
        }

    inline fun <R> require(mod: BARRIER_MODULE, denied: () -> R, proc: () -> R): R? {
        var res: R? = null
        if (isAllowed(mod)) {
            res = proc()
        } else {
            val nearest = Traceback.NearestOf()
            Logger.warn(
                "jvm",
                "权限屏障拦截: ${mod} <= ${nearest}"
            )
            res = denied()
        }
        return res
    }

    inline fun require(mod: BARRIER_MODULE, proc: () -> Unit) {
        if (isAllowed(mod)) {
            proc()
        } else {
            val nearest = Traceback.NearestOf()
            Logger.warn(
                "jvm",
                "权限屏障拦截: ${mod} <= ${nearest}"
            )
        }
    }
}

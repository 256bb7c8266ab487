package com.jaltabex.tk.kernel.permission

import com.jaltabex.tk.kernel.core.PermissionsRequired
import com.jaltabex.tk.kernel.jvm.Logger
import java.io.Serializable

/**
 * Base of the barrier swizzles: each stands in for a system call and runs it only when its
 * BARRIER_MODULE is allowed (and its permissions are granted), answering from the cache when
 * the cache holds a fresh value.
 */
abstract class ASwizzle {
    companion object {
        const val CATEGORY: String = "barrier"

        /**
         * Log tag of the messages about cached values.
         */
        const val MSG_VALUE_CACHE: String = "barrier|cache"

        fun debug(tag: String, msg: Any?) {
            Logger.debug(tag, msg)
        }

        /**
         * Calls the system through invoke.sys() unless module is refused or permission is not
         * granted, in which case invoke.denied() answers. With a cacheValue, notiValue picks the
         * cache entry (e.g. the argument of the call); a fresh (dirty) entry answers without a
         * system call, and a system result is stored and marked fresh.
         * @param notiTag names the call in the log
         */
        fun <CV, RV> call(
            module: BARRIER_MODULE,
            permission: PermissionsRequired?,
            cacheValue: BarrierCacheValue<*>?,
            notiTag: String,
            notiValue: Any?,
            invoke: CallCache<CV, RV>
        ): RV? {
            val proc = {
                if (permission != null && !permission.check()) {
                    Logger.warn("jvm", "权限未授予: $notiTag")
                    invoke.denied()
                } else if (cacheValue == null) {
                    invoke.ret(invoke.sys())
                } else {
                    cacheValue.suffix = notiValue
                    // The cache holds what sys() returned, so its value has the callback's type.
                    @Suppress("UNCHECKED_CAST")
                    val cache = cacheValue as BarrierCacheValue<Serializable?>
                    if (cache.dirty) {
                        debug(MSG_VALUE_CACHE, "$notiTag 使用缓存值")
                        @Suppress("UNCHECKED_CAST")
                        invoke.ret(cache.value as CV?)
                    } else {
                        val cv = invoke.sys()
                        cache.value = cv as Serializable?
                        cache.dirty = true
                        invoke.ret(cv)
                    }
                }
            }
            if (!Barrier.enabled) {
                return proc()
            }
            return Barrier.require(module, { invoke.denied() }, proc)
        }

        /**
         * call() with the names (cache, desc, callback) some swizzles use.
         */
        fun <CV, RV> call(
            module: BARRIER_MODULE,
            cache: BarrierCacheValue<*>?,
            desc: String,
            callback: CallCache<CV, RV>
        ): RV? = call(module, null, cache, desc, null, callback)

        /**
         * call() with the names (permission, cacheValue, msg, cache) some swizzles use.
         */
        fun <CV, RV> call(
            module: BARRIER_MODULE,
            permission: PermissionsRequired?,
            cacheValue: BarrierCacheValue<*>?,
            msg: String,
            cache: CallCache<CV, RV>
        ): RV? = call(module, permission, cacheValue, msg, null, cache)

        /**
         * Uncached call: sys() when module is allowed, else denied().
         */
        fun <CV> call(module: BARRIER_MODULE, desc: String, invoke: InvokeCache<CV>): CV? {
            if (!Barrier.enabled) {
                return invoke.sys()
            }
            return Barrier.require(module, { invoke.denied() }) { invoke.sys() }
        }

        /**
         * Runs proc when module is allowed; null when refused.
         */
        fun <R> call(module: BARRIER_MODULE, desc: String, proc: () -> R): R? {
            if (!Barrier.enabled) {
                return proc()
            }
            return Barrier.require(module, { null }) { proc() }
        }
    }
}

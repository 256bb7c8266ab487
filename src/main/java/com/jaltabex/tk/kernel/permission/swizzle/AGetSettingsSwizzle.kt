/*
 * Reads a Settings.Secure string through the inherited call() barrier, with a cache used only for
 * android_id. That name gets a BarrierCacheValue that is kept in a companion map shared by every
 * subclass and created once under a lock. Any other name goes through call() with an InvokeCache
 * and no cache value. In both branches the sys callback performs the real
 * Settings.Secure.getString, and denied yields null.
 */
package com.jaltabex.tk.kernel.permission.swizzle

import android.content.ContentResolver
import android.provider.Settings

import com.jaltabex.tk.kernel.permission.ASwizzle
import com.jaltabex.tk.kernel.permission.BARRIER_API
import com.jaltabex.tk.kernel.permission.BARRIER_MODULE
import com.jaltabex.tk.kernel.permission.BarrierCacheValue
import com.jaltabex.tk.kernel.permission.CallCache
import com.jaltabex.tk.kernel.permission.InvokeCache

/**
 * 实现 Settings getString 接口的处理
 */
abstract class AGetSettingsSwizzle : ASwizzle() {
    private companion object {
        val _values = mutableMapOf<String, BarrierCacheValue<String>>()
    }

    fun doGetString(resolver: ContentResolver, name: String, notiApi: String): String? {
        return if (name == "android_id") { // 安全检测
            // Locking the shared map stops two threads from each creating a BarrierCacheValue for
            // the same name; only the android_id key is ever stored.
            synchronized(_values) {
            _values.getOrPut(name) {
                BarrierCacheValue(
                    BARRIER_API.Settings_Secure_getString,
                    true
                )
            }
            }.let {
                call(
                    BARRIER_MODULE.SYSTEM,
                    null,
                    cacheValue = it,
                    notiTag = notiApi,
                    notiValue = name,
                    invoke = object : CallCache<String, String> {
                        override fun denied(): String? {
                            return null
                        }

                        // Passes the cached string through unchanged.
                        override fun ret(cv: String?): String? {
                            return cv
                        }

                        override fun sys(): String? {
                            return Settings.Secure.getString(resolver, name)
                        }
                    })
            }
        } else {
            // 不用做缓存
            call(BARRIER_MODULE.SYSTEM, notiApi, object : InvokeCache<String> {
                override fun denied(): String? {
                    return null
                }

                override fun sys(): String? {
                    return Settings.Secure.getString(resolver, name)
                }
            })
        }
    }
}

/*
 * Caches one barrier API result in a storage chosen by the API's entry in Barrier.configs, keyed
 * by API id and suffix. proxy resolves the config on every access and wraps the chosen store in a
 * new StoragedValue. The value setter stores through that proxy and then sets the configured
 * expiry.
 */
package com.jaltabex.tk.kernel.permission

import com.jaltabex.tk.kernel.jvm.ACachableValue
import com.jaltabex.tk.kernel.jvm.CachableValueProxy
import com.jaltabex.tk.kernel.jvm.Logger
import com.jaltabex.tk.kernel.jvm.StoragedValue
import java.io.IOException
import java.io.Serializable

class BarrierCacheValue<T : Serializable?>(
    private val api: BARRIER_API, private val local: Boolean
) : CachableValueProxy<T>() {

    private val key: String
        get() = "${api.id}_$suffix"
    var suffix: Any? = null

    fun getConfig(): BarrierConfig? {
        var conf = Barrier.configs[api.id]
        // This changes the shared config object itself, so later lookups of the same id, local or
        // not, see MEMORY and the warning is not repeated.
        if (!local && conf != null) {
            //判断配置文件中的类是否不是本地 API 且目标被设定为 SP，那么降级为 Process
            if (conf.type == BARRIER_CACHE_TYPE.SP.id) {
                Logger.warn("jvm", "$api 不支持 SP 缓存，降级为 PROCESS 缓存")
                conf.type = BARRIER_CACHE_TYPE.MEMORY.id
            }
        }

        return conf
    }

    /**
     * No config, or a null type, means no proxy; any type other than SP, WEAK_MEMORY or
     * SOFT_MEMORY falls back to CACHE_MEM.
     */
    override val proxy: ACachableValue<T>? get() {
        return when (getConfig()?.type) {
            null -> null
            BARRIER_CACHE_TYPE.SP.id -> StoragedValue(key, CACHE_SP)
            BARRIER_CACHE_TYPE.WEAK_MEMORY.id -> StoragedValue(key, CACHE_WEAK_MEM)
            BARRIER_CACHE_TYPE.SOFT_MEMORY.id -> StoragedValue(key, CACHE_SOFT_MEM)
            else -> StoragedValue(key, CACHE_MEM)
        }
    }

    override var value: T?
        @Throws(IOException::class, ClassNotFoundException::class)
        get() = super.value
        @Throws(IOException::class, ClassNotFoundException::class)
        set(value) {
            super.value = value
            val conf = getConfig()
            val expire = conf?.expire

            // 配置中的过期时间以分钟为单位
            this.expire = (
                if (conf != null && expire != null) {
                    (expire * 60000L).toLong()
                } else {
                    null
                }
            )
        }
}

/*
 * Backs RefMemory with weak references, so a value with no other strong reference may be cleared
 * at any garbage collection and then reads as absent.
 */
package com.jaltabex.tk.kernel.jvm.storage

import java.io.Serializable
import java.lang.ref.WeakReference

/**
 * 弱内存存储
 *
 */
open class WeakMemory : RefMemory<WeakMemory, WeakReference<Serializable>>() {
    companion object {
        /**
         * 默认的全局弱引用内存
         */
        val DEFAULT by lazy { WeakMemory() }
    }

    override fun instanceRefObject(value: Serializable): WeakReference<Serializable> {
        return WeakReference(value)
    }
}

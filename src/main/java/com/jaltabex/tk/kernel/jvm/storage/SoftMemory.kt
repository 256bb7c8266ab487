/*
 * Backs RefMemory with soft references, which the JVM keeps until memory runs short; DEFAULT is a
 * lazily created shared instance.
 */
package com.jaltabex.tk.kernel.jvm.storage

import java.io.Serializable
import java.lang.ref.SoftReference

open class SoftMemory : RefMemory<SoftMemory, SoftReference<Serializable>>() {
    companion object {
        val DEFAULT by lazy { SoftMemory() }
    }

    override fun instanceRefObject(value: Serializable): SoftReference<Serializable> {
        return SoftReference(value)
    }
}

/*
 * Installs a Gson exclusion strategy for both serialization and deserialization. It skips fields
 * annotated with UnsupportSerial, along with classes that carry that annotation or appear in
 * IGNORE_CLASSES.
 */
package com.jaltabex.tk.kernel.jvm.json

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.GsonBuilder
import com.jaltabex.tk.kernel.annotation.UnsupportSerial
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

private val IGNORE_CLASSES: Set<Class<*>> = setOf(
    Lazy::class.java, Cipher::class.java, IvParameterSpec::class.java,
    SecretKeySpec::class.java
)

/**
 * 针对Gson的Json反序列化，这里可以添加一些不需要序列化的数据或类型
 */
fun GsonBuilder.ignoreUnsupports(): GsonBuilder = apply {
    this.setExclusionStrategies(object : ExclusionStrategy {
        override fun shouldSkipClass(clazz: Class<*>): Boolean {
            if (clazz.getAnnotation(UnsupportSerial::class.java) != null) {
                return true
            }
            val shouldSkip = when {
                // This matches the exact class only, so a field declared as Lazy is skipped but
                // one declared as a class implementing Lazy is not.
                IGNORE_CLASSES.contains(clazz) -> true
                else -> false
            }
            return shouldSkip
        }

        override fun shouldSkipField(f: FieldAttributes): Boolean {
            return f.getAnnotation(UnsupportSerial::class.java) != null
        }
    })
}

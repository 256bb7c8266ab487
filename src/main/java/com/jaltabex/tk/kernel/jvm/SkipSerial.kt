package com.jaltabex.tk.kernel.jvm

import java.io.Serializable

/**
 * Holds a value that cannot be serialized where a Serializable is needed: the value is transient,
 * so it lives only in memory and reads back null after serialization.
 */
class SkipSerial<T> : Serializable {
    @Transient
    var value: T? = null

    companion object {
        private const val serialVersionUID: Long = 1L
    }
}

package com.jaltabex.tk.kernel.jvm

/**
 * A value that runs onChanged each time it is set to a different value.
 */
class Property<T>(initial: T, private val onChanged: (Property<T>.() -> Unit)? = null) {
    var value: T = initial
        set(v) {
            if (field != v) {
                field = v
                onChanged?.invoke(this)
            }
        }

    override fun toString(): String = value.toString()
}

/*
 * Indexed get and set of T elements, usable with brackets, plus a size.
 */
package com.jaltabex.tk.kernel.jvm

interface IBuffer<T> {

    operator fun set(index: Int, value: T)

    operator fun get(index: Int): T

    val size: Int
}

/*
 * Converts the implementer into a value of type T.
 */
package com.jaltabex.tk.kernel.jvm

interface IValue<T> {

    fun toValue(): T
}

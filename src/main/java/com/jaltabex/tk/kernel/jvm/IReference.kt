/*
 * A source of a T that may be null when fetched.
 */
package com.jaltabex.tk.kernel.jvm

interface IReference<T> {

    fun get(): T?
}

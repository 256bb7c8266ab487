/*
 * A cached value with optional expire and expireAt fields and a dirty flag; accessing value or
 * reading dirty may throw IOException or ClassNotFoundException.
 */
package com.jaltabex.tk.kernel.jvm

import java.io.IOException

interface ICachableValue<T> {

    @get:Throws(IOException::class, ClassNotFoundException::class)
    @set:Throws(IOException::class, ClassNotFoundException::class)
    var value: T?

    var expire: Long?

    var expireAt: Long?

    @get:Throws(IOException::class, ClassNotFoundException::class)
    @set:Throws(IOException::class)
    var dirty: Boolean
}

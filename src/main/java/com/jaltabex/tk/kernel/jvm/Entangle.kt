package com.jaltabex.tk.kernel.jvm

/**
 * @param value initial value, you can change it now
 */
open class Entangle<V>(var value:V)

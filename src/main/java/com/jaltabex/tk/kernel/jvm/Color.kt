package com.jaltabex.tk.kernel.jvm

/**
 * Channels are mutable and of any type; no range is enforced on them.
 */
open class Color<T>(var r: T, var g: T, var b: T, var a: T) {}

package com.jaltabex.tk.kernel.jvm

/**
 * 通过两个成员变量来描述一个尺寸
 */
open class Size<T>(var w:T, var h: T)

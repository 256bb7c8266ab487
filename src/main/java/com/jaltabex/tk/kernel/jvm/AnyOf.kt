package com.jaltabex.tk.kernel.jvm

/** 任意一个选项组合，区分Set */
class AnyOf<T> (val value: Set<T>)

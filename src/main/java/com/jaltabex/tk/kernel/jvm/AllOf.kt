package com.jaltabex.tk.kernel.jvm

/** 所有选项组合，区分Set */
class AllOf<T> (val value: Set<T>)

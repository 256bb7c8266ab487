@file:JvmName("ActivityLeakDetectorKt")

package com.jaltabex.tk.kernel.core

/**
 * 回收动作检查的时间
 */
const val LEAK_DETECT_FAST = 100L

/**
 * 无GC响应单位
 */
const val LEAK_DETECT_INTERVAL = 5000L

/**
 * 最大生存时间
 */
const val LEAK_TIMELIFE = 10000L

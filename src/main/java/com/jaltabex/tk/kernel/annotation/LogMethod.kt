/*
 * Runtime-visible marker for functions, carrying a log level that defaults to DEBUG and an
 * optional tag.
 */
package com.jaltabex.tk.kernel.annotation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented
import com.jaltabex.tk.kernel.jvm.LOG_LEVEL

@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class LogMethod(
    val level: LOG_LEVEL = LOG_LEVEL.DEBUG,
    val tag:String = ""
)

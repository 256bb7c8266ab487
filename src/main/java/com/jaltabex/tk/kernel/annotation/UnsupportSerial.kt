package com.jaltabex.tk.kernel.annotation

/**
 * Marks a class or field that JSON serialization skips.
 */
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FIELD)
annotation class UnsupportSerial

package com.jaltabex.tk.kernel.annotation

/**
 * Marks a class or field that is meant to be held globally, so the leak detector skips it.
 */
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FIELD)
annotation class GlobalReference

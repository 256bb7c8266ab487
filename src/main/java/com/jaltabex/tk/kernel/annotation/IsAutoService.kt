package com.jaltabex.tk.kernel.annotation

/**
 * Marks an interface whose implementations are found and created by the service loader.
 */
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class IsAutoService

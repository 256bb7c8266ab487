package com.jaltabex.tk.kernel.jvm

/**
 * Marks a function that catches and logs the exceptions of its body instead of throwing them.
 */
@MustBeDocumented
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FUNCTION)
annotation class NoThrows

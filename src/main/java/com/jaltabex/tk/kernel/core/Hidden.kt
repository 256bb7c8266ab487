package com.jaltabex.tk.kernel.core

/**
 * Marks a member for use inside the kernel only; it stays callable but is kept out of the
 * documented surface.
 */
@MustBeDocumented
@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.PROPERTY,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.FIELD
)
annotation class Hidden

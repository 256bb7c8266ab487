package com.jaltabex.tk.kernel.annotation

/**
 * Marks the stand-in of the method named value; a static method takes no receiver argument.
 */
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class SwizzleMethod(
    val value: String,
    val isStatic: Boolean = false,
    val tag: String = ""
)

package com.jaltabex.tk.kernel.annotation

import kotlin.reflect.KClass

/**
 * Marks an object whose methods stand in for methods of the system class value.
 * @param category the group the swizzle belongs to, e.g. "barrier"
 * @param runtime the runtime class name when it differs from value
 */
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class SwizzleClass(
    val value: KClass<*>,
    val category: String = "",
    val runtime: String = ""
)

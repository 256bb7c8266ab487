package com.jaltabex.tk.kernel.annotation

import kotlin.reflect.KClass

/**
 * Marks a class that stands in as the parent class value of the classes in category.
 */
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class SwizzleParent(
    val category: String,
    val value: KClass<*>
)

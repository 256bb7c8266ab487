package com.jaltabex.tk.kernel.annotation

/**
 * Marks the static factory that turns a raw value back into the type (see IValue.toValue); the
 * JSON adapters look it up by reflection.
 */
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class FromValue

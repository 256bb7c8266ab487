package com.jaltabex.tk.kernel.annotation.storage

/**
 * Column of a table field: name and type in the database and its constraints.
 */
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class FieldInfo(
    val nameInDb: String,
    val typeInDb: String = "",
    val primaryKey: Boolean = false,
    val autoIncrement: Boolean = false,
    val nonNull: Boolean = false,
    val defaultValue: String = ""
)

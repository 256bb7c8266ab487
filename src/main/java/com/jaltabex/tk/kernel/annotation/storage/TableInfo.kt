package com.jaltabex.tk.kernel.annotation.storage

/**
 * Table of an entity class: its name in the database, its indices and whether it is sharded.
 */
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class TableInfo(
    val nameInDb: String,
    val indices: Array<IndexInfo> = [],
    val sharding: Boolean = false
)

package com.jaltabex.tk.kernel.annotation.storage

import androidx.room.Index

/**
 * Index of a table: its name, the columns (value) and their orders by position.
 */
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class IndexInfo(
    val name: String,
    val value: Array<String>,
    val orders: Array<Index.Order> = [],
    val unique: Boolean = false
)

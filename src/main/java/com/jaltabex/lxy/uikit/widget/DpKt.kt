package com.jaltabex.lxy.uikit.widget

/**
 * dp to pixels with the system display metrics, as [dp]; callable as getDp(12) or 12.getDp().
 */
fun getDp(value: Number): Int = value.dp

@JvmName("getDpOf")
fun Number.getDp(): Int = this.dp

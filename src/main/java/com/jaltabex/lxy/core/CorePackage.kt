package com.jaltabex.lxy.core

/**
 * A top-level constant, so every file in this package can use it without a prefix; a second
 * top-level TAG here would clash.
 */
const val TAG = "core"

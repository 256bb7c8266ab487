/*
 * Holds a log tag constant visible only within this module.
 */
package com.jaltabex.tk.kernel

internal const val TAG = "kernel"

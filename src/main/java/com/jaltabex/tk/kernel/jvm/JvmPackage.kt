/*
 * Holds the log tag used by this package, for example by JsonWithLog's warnings.
 */
package com.jaltabex.tk.kernel.jvm

const val TAG: String = "jvm"

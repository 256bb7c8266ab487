/*
 * Log tag visible only inside this module.
 */
package com.jaltabex.tk.kernel.core

internal const val TAG: String = "kernel|core"

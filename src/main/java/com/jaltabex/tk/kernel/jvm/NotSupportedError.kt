/*
 * Extends Error, so catch blocks that catch Exception do not catch it.
 */
package com.jaltabex.tk.kernel.jvm

class NotSupportedError(message:String="An operation is not supported.") : Error(message) {
	companion object {private const val serialVersionUID: Long = 1510408946931401898L}
}

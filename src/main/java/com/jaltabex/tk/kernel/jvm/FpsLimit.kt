/*
 * tick returns true when fps is not positive, on the first call, or once more than 1000/fps ms
 * have passed.
 */
package com.jaltabex.tk.kernel.jvm

open class FpsLimit(var fps:Int = 0) {
	private var _last = 0L
	fun tick(): Boolean {
		if (fps <= 0) return true
		val last = _last
		if (last == 0L) {_last = System.currentTimeMillis();return true}
		val now = System.currentTimeMillis()
		if (now > last + 1000/fps) {_last = now;return true}
		else return false
	}
}

/*
 * Gives current/max as a percentage, or 0 when max is 0; for example, 1 of 3 prints as 33.33%.
 */
package com.jaltabex.tk.kernel.jvm

class Percentage<T:Number>(var current:T, var max:T) {
	companion object {
		val REPR						= "%.2f%%"
	}

	val value: Double		get()	{
		if (max.toDouble() == 0.0) return 0.0
		return current.toDouble() / max.toDouble() * 100
	}
	fun toString(fmt:String)							= String.format(fmt, value)
	override fun toString()								= toString(REPR)
}

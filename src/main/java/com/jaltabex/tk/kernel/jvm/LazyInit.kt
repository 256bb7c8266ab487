/*
 * Runs init once, on the first read of value, inside guard(this); raw stays null until then.
 */
package com.jaltabex.tk.kernel.jvm

class LazyInit<T:Any>(private val init:()->T)				{
	private var _v : T?			= null
	val value get()				= guard(this){if(!_init) {_v = init();_init = true}}.run{_v!!}
	val raw get()				= _v
	private var _init : Boolean	= false
}

/*
 * Holds a value alongside its constructor value, tracks whether a set changed it, and can revert
 * to the original.
 */
package com.jaltabex.tk.kernel.jvm

open class CachedValue<T>(v: T? = null): ACachableValueWithExpire<T>() {
	private val _origin = v
	private var _value = v
	private var _dirty = false
	override var value: T?
		get()						= checkExpiredOrReleased().run{_value}
		set(v:T?)					{_expireAt = null;if (_value != v) {_value = v;_dirty = true;}}
	override var dirty: Boolean
		get()						= checkExpiredOrReleased().run{_dirty}
		set(v:Boolean)				{checkExpiredOrReleased().run{_dirty = v}}
	override fun restoreValue()		{_value = _origin;_dirty = false}
}

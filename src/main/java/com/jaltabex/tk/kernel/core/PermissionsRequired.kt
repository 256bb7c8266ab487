/*
 * Describes a permission requirement in one of three forms: a single permission, any of a set, or
 * all of a set. Each setter clears the other two forms when given a non-null value, so check sees
 * at most one form. With no form set, check returns true.
 */
package com.jaltabex.tk.kernel.core

import android.content.Context
import com.jaltabex.tk.kernel.jvm.AllOf
import com.jaltabex.tk.kernel.jvm.AnyOf

class PermissionsRequired {

	constructor(v : String) {
		_value = v
	}
	constructor(anyOf : AnyOf<String>) {
		_anyOf = anyOf.value
	}
	constructor(allOf : AllOf<String>) {
		_allOf = allOf.value
	}
	///[@public]
	fun check(context : Context = appShared.applicationContext) : Boolean {
		_allOf?.also {
			if(it.firstOrNull { item->!Permission.IsGrant(item, context) } != null) {
				return false
			}
		}

		// Returns here whenever anyOf is set, so an empty set gives false.
		_anyOf?.also {
			return it.firstOrNull { item->Permission.IsGrant(item, context) } != null
		}

		_value?.also {
			return Permission.IsGrant(it, context)
		}

		return true
	}
	///[@public]
	var allOf : Set<String>?
		get() {
			return _allOf
		}
		set(v) {
			if (v != null) {
				_value = null
				_anyOf = null
			}
			_allOf = v
		}
	var anyOf : Set<String>?
		set(v) {
			if (v != null) {
				_value = null
				_allOf = null
			}
			_anyOf = v
		}
		get() {
			return _anyOf
		}
	var value : String?
		set(v) {
			if (v != null) {
				_anyOf = null
				_allOf = null
			}
			_value = v
		}
		get() {
			return _value
		}

	private var _value : String? = null
	private var _anyOf : Set<String>? = null
	private var _allOf : Set<String>? = null
}

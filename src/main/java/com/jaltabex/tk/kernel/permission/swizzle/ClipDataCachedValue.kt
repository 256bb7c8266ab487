/*
 * Holds one value plus a weak reference to its Context; diff is true when no value is held or the
 * passed Context differs, so after set(v, a), diff(b) is true.
 */
package com.jaltabex.tk.kernel.permission.swizzle

import android.content.Context

import java.lang.ref.WeakReference

/**
 * 缓存一个值及其所属的 Context，值为空或 Context 变更时视为需要更新
 */
private class ClipDataCachedValue<T> {
    private var _value: T? = null
    private var _context: WeakReference<Context?> = WeakReference(null)

    fun get(): T? {
        return _value
    }

    fun set(value: T?, context: Context?) {
        _value = value
        _context = WeakReference(context)
    }

    fun diff(context: Context?): Boolean {
        return _value == null || _context.get() != context
    }

}

/*
 * A Lazy for a view binding that calls the factory at most once. If the factory throws, the
 * exception goes to UncaughtCrash and value stays null.
 */
package com.jaltabex.lxy.uikit

import androidx.viewbinding.ViewBinding

import com.jaltabex.lxy.crash.UncaughtCrash

import kotlin.Lazy

/**
 * 具备异常捕获能力性能的 lazy。
 */
class LazyViewBinding<T : ViewBinding>(private val proc: () -> T): Lazy<T?>{

    private var _imp:T? = null
    private var _inited = false
    override val value: T?
        get() = run {
            if(!_inited) {
                // The flag is set before proc runs, so a failed factory is never retried and later
                // reads return null.
                _inited = true
                _imp = try{
                    proc()
                } catch (ex:Exception){
                    UncaughtCrash.uncaughtException(Thread.currentThread(), ex)
                    null
                }
            }
            _imp
        }

    override fun isInitialized(): Boolean = _inited
}

/*
 * Supplies a checked-in context value and a value for denied calls.
 */
package com.jaltabex.tk.kernel.permission

interface InvokeCache<out CV> {
    /** 检入背景 */
    fun sys():CV?
    fun denied():CV?
}

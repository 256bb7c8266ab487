/*
 * Base component whose data setter stores the value and, while autoUpdate is true, immediately
 * calls updateData, which does nothing unless overridden.
 */
package com.jaltabex.tk.kernel.core

/**
 * 基于类的组件，使用覆盖 updateData 实现组件更新
 */
abstract class AComponent<T> : IComponentWithData<T> {
    override var autoUpdate: Boolean = true
    override var data:T? = null
        set(value){
            field = value
            if (autoUpdate) {
                updateData()
            }
        }
    override fun updateData() {

    }
}

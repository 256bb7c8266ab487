package com.jaltabex.tk.uikit

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import com.jaltabex.tk.kernel.core.IComponentWithData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlin.coroutines.CoroutineContext

/**
 * 基于布局的组件：加载 layoutId 作为内容，设置 data 后通过 updateData 更新界面。
 *
 * Coroutines launched from the component run on the main thread and are cancelled when it is
 * detached from its window.
 */
open class Component<T>(
    context: Context,
    attrs: AttributeSet?,
    @LayoutRes layoutId: Int
) : FrameLayout(context, attrs), IComponentWithData<T>, CoroutineScope {

    private val _job = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + _job

    override var autoUpdate: Boolean = true

    override var data: T? = null
        set(value) {
            field = value
            // Every assignment, including null or an unchanged value, calls updateData.
            if (autoUpdate) {
                updateData()
            }
        }

    init {
        LayoutInflater.from(context).inflate(layoutId, this, true)
    }

    override fun updateData() {
    }

    fun setVisible(visible: Boolean) {
        visibility = if (visible) VISIBLE else GONE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        _job.cancelChildren()
    }
}

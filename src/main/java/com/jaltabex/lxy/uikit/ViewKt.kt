@file:JvmName("ViewKt")

package com.jaltabex.lxy.uikit

import android.view.View

import androidx.viewbinding.ViewBinding

import kotlin.Lazy

/**
 * 创建一个自动绑定(bind)的 viewbinding 的延迟(lazy)引用。
 */
fun<T: ViewBinding> bindOf(proc: () -> T): Lazy<T?> = LazyViewBinding { proc() }

// region 提供一些扩展，可用于 UI 组件的快速构造

const val TAG = "uikit"

/**
 * uikit DSl for viewbinding 帮助开发快速初始化一个实例
 * > 在 UI-Widget 中经常用到子类的 viewbinding 组件，可以通过 viewBinding 属性获取组件相关的实例，非常方便。
 * > 此 DSl 就是用来快速初始化实例对象的。比如：
 * ```
 *
 * public class MyView{
 *     public val binding = MyViewBinding.inflate(context, parentRoot, attachToRoot){
 *          //TODO:快速实例化的代码在此
 *     }
 * }
 *
 * ```
 */
operator fun <T: ViewBinding> T.invoke(proc: T.() -> Unit) = run{ proc(this); this }

/**
 * uikit DSL 帮助开发快速初始化一个实例
 * > 在 UI-Widget 中经常用到子类的 viewbinding 组件，可以通过 viewBinding 属性获取组件相关的实例，非常方便。
 * > 此 DSl 就是用来快速初始化实例对象的。比如：
 *
 * ```
 * public class MyView {
 *
 *     public val paddingRoot: ViewGroup by lazy {
 *         ViewGroup(context) {
 *             minimumHeight = contentView?.minimumHeight ?: minimumHeight
 *             minimumWidth = (contentView?.minimumWidth ?: 0).valueOr { minimumWidth }
 *         }
 *     }
 * }
 *
 * ```
 */
operator fun <T : View> T.invoke(proc: T.() -> Unit) = run{ proc(this); this }
// endregion

/*
 * Lets a Fragment create its binding object from an inflater and an optional parent container,
 * then get the binding's View.
 */
package com.jaltabex.tk.kernel.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * 碎片已绑定数据的接口，用于将Fragment与自定义的Binding类对接起来，以快速访问UI控件。
 */
@Hidden
interface IFragmentBinding<BINDING_T> {

  fun instance(inflater: LayoutInflater, container: ViewGroup?): BINDING_T

  fun view(binding: BINDING_T): View
}

/*
 * Lets an Activity create its binding object from a LayoutInflater and get that binding's root
 * View.
 */
package com.jaltabex.tk.kernel.core

import android.view.LayoutInflater
import android.view.View

/**
 * 活动已绑定数据的接口，用于将Activity与自定义的Binding类对接起来，以快速访问UI控件。
 */
@Hidden
interface IActivityBinding<BINDING_T> {

  fun instance(inflater: LayoutInflater): BINDING_T

  fun view(binding: BINDING_T): View
}

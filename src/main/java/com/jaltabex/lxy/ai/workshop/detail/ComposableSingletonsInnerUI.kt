/*
 * Holds two empty composable lambdas that InnerUI uses for the toolbar title and button content.
 */
package com.jaltabex.lxy.ai.workshop.detail

import androidx.compose.runtime.Composable

/**
 * 工具栏标题与按钮的空白占位内容
 */
object ComposableSingletonsInnerUI {
  @JvmField
  internal var lambda1: @Composable () -> Unit = {
  }

  @JvmField
  internal var lambda2: @Composable () -> Unit = {
  }
}

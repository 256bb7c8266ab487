@file:JvmName("ScreenKt")

package com.jaltabex.tk.kernel.core

import androidx.annotation.UiThread

import android.app.Activity
import android.content.Context
import android.view.View

import com.jaltabex.tk.kernel.jvm.Logger

/**
 * 用于将dp单位转换为px单位。
 *
 * @param value dp单位。
 *
 * @return 返回px单位。
 */
@UiThread
fun Context.dp2px(value: Int): Int {
  var density = 1F
  try {
    density = resources.displayMetrics.density
  } catch (ex: Exception) {
    Logger.warn("kernel|core", ex)
  }
  // Adding 0.5 rounds positive results to the nearest pixel: 10 dp at density 2.75 gives 27.5 +
  // 0.5, which is 28. Negative values are truncated toward zero. If reading the density fails,
  // density 1 is used.
  return (value * density + 0.5F).toInt()
}

/**
 * 用于将px单位转换为dp单位。
 *
 * @param value px单位。
 *
 * @return 返回dp单位。
 */
@UiThread
fun Context.px2dp(value: Int): Int {
  var density = 1F
  try {
    density = resources.displayMetrics.density
  } catch (ex: Exception) {
    Logger.warn("kernel|core", ex)
  }
  return (value / density + 0.5F).toInt()
}

/**
 * 用于将px单位转换为sp单位。
 *
 * @param value px单位。
 *
 * @return 返回sp单位。
 */
@UiThread
fun Context.px2sp(value: Int): Int {
  val dm = resources.displayMetrics
  // There is no fallback here, so a failure reading resources is passed on to the caller.
  return (value / dm.scaledDensity + 0.5F).toInt()
}

/**
 * 用于将sp单位转换为px单位。
 *
 * @param value sp单位。
 *
 * @return 返回px单位。
 */
@UiThread
fun Context.sp2px(value: Int): Int {
  val dm = resources.displayMetrics
  return (value * dm.scaledDensity + 0.5F).toInt()
}

/**
 * 用于将px单位转换为sp单位。
 *
 * @param value px单位。
 *
 * @return 返回sp单位。
 */
@UiThread
fun Activity.px2sp(value: Int): Int {
  // The cast selects the Context overload. Without it, this call would resolve to itself and
  // recurse forever.
  return (this as Context).px2sp(value)
}

/**
 * 用于将sp单位转换为px单位。
 *
 * @param value sp单位。
 *
 * @return 返回px单位。
 */
@UiThread
fun Activity.sp2px(value: Int): Int {
  return (this as Context).sp2px(value)
}

/**
 * 用于将dp单位转换为px单位。
 *
 * @param value dp单位。
 *
 * @return 返回px单位。
 */
@UiThread
fun Activity.dp2px(value: Int): Int {
  return (this as Context).dp2px(value)
}

/**
 * 用于将px单位转换为dp单位。
 *
 * @param value px单位。
 *
 * @return 返回dp单位。
 */
@UiThread
fun Activity.px2dp(value: Int): Int {
  return (this as Context).px2dp(value)
}

/**
 * 用于将px单位转换为sp单位。
 *
 * @param value px单位。
 *
 * @return 返回sp单位。
 */
@UiThread
fun View.px2sp(value: Int): Int {
  return context.px2sp(value)
}

/**
 * 用于将sp单位转换为px单位。
 *
 * @param value sp单位。
 *
 * @return 返回px单位。
 */
@UiThread
fun View.sp2px(value: Int): Int {
  return context.sp2px(value)
}

/**
 * 用于将dp单位转换为px单位。
 *
 * @param value dp单位。
 *
 * @return 返回px单位。
 */
@UiThread
fun View.dp2px(value: Int): Int {
  return context.dp2px(value)
}

/**
 * 用于将px单位转换为dp单位。
 *
 * @param value px单位。
 *
 * @return 返回dp单位。
 */
@UiThread
fun View.px2dp(value: Int): Int {
  return context.px2dp(value)
}

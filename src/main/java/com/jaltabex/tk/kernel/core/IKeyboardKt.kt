/*
 * Top-level helpers that hide or show the soft keyboard through an Activity's input method
 * manager, picking the target view and mapping KEYBOARD_SHOWFLAG to InputMethodManager flags.
 */
@file:JvmName("IKeyboardKt")

package com.jaltabex.tk.kernel.core

import androidx.annotation.MainThread

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * 用于清除键盘的显示状态，通过 Activity 来隐藏。
 *
 * @param focus 用于指定隐藏键盘引用的控件。
 * @param flag 用于隐藏键盘的显示状态标记。
 */
@MainThread
fun HideKeyboard(context: Context, focus: View? = null, flag: KEYBOARD_SHOWFLAG = KEYBOARD_SHOWFLAG.NORMAL) {
  // The context must be an Activity; any other Context makes this cast throw ClassCastException.
  val activity = context as Activity
  val imm = activity.inputManager
  if (imm != null) {
    // The target view falls back from the given focus view to the currently focused view, then to
    // the window's decor view.
    val view = focus ?: (activity.currentFocus ?: activity.window.decorView)
    imm.hideSoftInputFromWindow(view.windowToken, when (flag) {
      KEYBOARD_SHOWFLAG.DEFAULT -> 0
      KEYBOARD_SHOWFLAG.IMPLICIT -> InputMethodManager.HIDE_IMPLICIT_ONLY
      KEYBOARD_SHOWFLAG.FORCE -> InputMethodManager.HIDE_NOT_ALWAYS
    })
  }
}

/**
 * 用于显示键盘，通过 Activity 来显示。
 *
 * @param focus 用于指定显示键盘引用的控件。
 * @param flag 用于显示键盘的显示状态标记。
 */
@MainThread
fun ShowKeyboard(context: Context, focus: View? = null, flag: KEYBOARD_SHOWFLAG = KEYBOARD_SHOWFLAG.NORMAL) {
  val activity = context as Activity
  val imm = activity.inputManager
  if (imm != null) {
    val view = focus ?: (activity.currentFocus ?: activity.window.decorView)
    imm.showSoftInput(view, when (flag) {
      KEYBOARD_SHOWFLAG.DEFAULT -> 0
      KEYBOARD_SHOWFLAG.IMPLICIT -> InputMethodManager.SHOW_IMPLICIT
      KEYBOARD_SHOWFLAG.FORCE -> InputMethodManager.SHOW_FORCED
    })
  }
}

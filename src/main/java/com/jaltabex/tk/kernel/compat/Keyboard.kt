/*
 * Shows the soft keyboard for a nullable view. Each overload only picks where the
 * InputMethodManager comes from: an activity, a parent view, a dialog or the view itself. It then
 * hands that manager to the last overload. The last overload makes the view focusable, focuses it
 * and asks for the keyboard, either through a delayed post, a direct call or a plain post.
 */
package com.jaltabex.tk.kernel.compat

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.os.ResultReceiver
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager

fun <T : View> T?.Show(activity: Activity, flag: Keyboard.SHOW_FLAG, delayed: Long) {
    // A finishing activity skips everything, including the focus change.
    if (activity.isFinishing) {
        return
    }
    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    Show(imm, flag, delayed)
}

fun <T : View> T?.Show(parent: View, flag: Keyboard.SHOW_FLAG, delayed: Long) {
    val imm = parent.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    Show(imm, flag, delayed)
}

fun <T : View> T?.Show(parent: Dialog, flag: Keyboard.SHOW_FLAG, delayed: Long) {
    val imm = parent.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    Show(imm, flag, delayed)
}

fun <T : View> T?.Show(flag: Keyboard.SHOW_FLAG, delayed: Long) {
    // A null receiver gives a null manager here, and the last overload then returns at once.
    val imm = this?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    this.Show(imm, flag, delayed)
}

/**
 * Focuses the widget and requests the soft keyboard, after [delayed] ms when positive,
 * otherwise right away on the main thread.
 */
fun <T : View> T?.Show(imm: InputMethodManager?, flag: Keyboard.SHOW_FLAG, delayed: Long) {
    val widget: T = this ?: return
    // When no manager was passed, the widget's own context is asked. If that also yields null,
    // focus is still requested but no keyboard call is made.
    val inputMethod: InputMethodManager? = imm ?: widget.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?

    val proc = {
        widget.isEnabled = true
        widget.isFocusable = true
        widget.isFocusableInTouchMode = true

        widget.requestFocus()
        inputMethod?.showSoftInput(widget, flag.flag, object : ResultReceiver(null) {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                super.onReceiveResult(resultCode, resultData)
                Log.i("showSoftKeyboard", String.format("code: $resultCode"))
            }
        })
    }

    when {
        delayed > 0 -> widget.postDelayed({
            proc.invoke()
        }, delayed)
        // Zero and negative delays are treated alike. Off the main thread, the view's post moves
        // the work onto the main thread instead of touching the view directly.
        Looper.myLooper() == Looper.getMainLooper() -> proc.invoke()
        else -> widget.post {
            proc.invoke()
        }
    }
}

/*
 * Extension helpers that each connect a plain block to one dialog signal, so callers can react to
 * show, cancel, dismiss or close without handling platform listeners.
 */
@file:JvmName("DialogKt")

package com.jaltabex.lxy.uikit

import com.jaltabex.tk.kernel.jvm.connect

/**
 * 对话框显示了
 */
fun Dialog.onShow(proc: () -> Unit) {
    signals.connect(DIALOG_SIGNALS.SHOW) { proc() }
}

/**
 * 对话框被取消了
 */
fun Dialog.onCancel(proc: () -> Unit) {
    signals.connect(DIALOG_SIGNALS.CANCEL) { proc() }
}

/**
 * 对话框消失了
 */
fun Dialog.onDismiss(proc: () -> Unit) {
    signals.connect(DIALOG_SIGNALS.DISMISS) { proc() }
}

/**
 * 对话框关闭了
 */
fun Dialog.onClosed(proc: () -> Unit) {
    signals.connect(DIALOG_SIGNALS.CLOSED) { proc() }
}

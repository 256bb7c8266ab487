/*
 * Signals a dialog passes through from showing to closing.
 */
package com.jaltabex.lxy.uikit

/**
 * lifecycle of dialog
 */
enum class DIALOG_SIGNALS {
    SHOW,
    CANCEL,
    DISMISS,
    CLOSED,
    STARTING,
    STOPPING
}

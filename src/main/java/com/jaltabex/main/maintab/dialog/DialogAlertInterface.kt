/*
 * Contract each main-tab alert implements: needShow supplies data, show displays it, and the
 * showing flag and intervalTime let the helper order and pace alerts.
 */
package com.jaltabex.main.maintab.dialog

import android.content.Context
import android.view.ViewGroup

import com.jaltabex.lxy.eventbus.DialogAlertType

interface DialogAlertInterface<T> {
    fun dialogType(): DialogAlertType
    fun enable(): Boolean
    var intervalTime: Long
    suspend fun needShow(currentPageIndex: String): T?
    fun show(context: Context, popContainerView: ViewGroup?, info: Any?)
    fun dismissAlert(uid: String)
    fun onDismiss()
    fun isShowing(): Boolean
    fun setIsShowing(isShowing: Boolean)
}

/*
 * Outcome hooks for a permission request: subclasses must implement onGranted, while the denial
 * and dialog hooks do nothing by default.
 */
package com.jaltabex.lxy.permission2

abstract class PermissionCallback {

    abstract fun onGranted()

    open fun onDeny(grantedList: List<String>, deniedList: List<String>, showDenyDialog: Boolean) {
    }

    open fun onDenyDialogConfirm() { }

    open fun onDenyDialogCancel() {}
}

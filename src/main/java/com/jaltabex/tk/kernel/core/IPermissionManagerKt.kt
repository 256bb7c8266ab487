/*
 * Lets ensure take a plain permission array by wrapping it through allOf into PermissionsRequired.
 */
package com.jaltabex.tk.kernel.core

import com.jaltabex.tk.kernel.jvm.allOf

fun IPermissionManager.ensure(permissions: Array<out String>, proc: () -> Unit) {
    ensure(PermissionsRequired(allOf(*permissions)), proc)
}

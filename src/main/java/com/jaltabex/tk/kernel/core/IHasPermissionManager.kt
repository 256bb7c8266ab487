/*
 * Marks a type that owns an IPermissionManager, declared here as never null.
 */
package com.jaltabex.tk.kernel.core

interface IHasPermissionManager {
    val permissionManager: IPermissionManager
}

/*
 * Contract for checking and requesting runtime permissions, where request results are fed back
 * through update and ensure pairs a requirement with a block to run.
 */
package com.jaltabex.tk.kernel.core

interface IPermissionManager {
    val requestCode: Int

    /**
     * 用户controller中听到申请权限结果的回调
     */
    fun update(permissions: Array<out String>, results: IntArray)

    /**
     * 检查是否获得权限.
     */
    fun check(permissions: PermissionsRequired): Boolean
    fun ensure(permissions: PermissionsRequired, proc: () -> Unit)
    fun request(vararg permissions: String)
}

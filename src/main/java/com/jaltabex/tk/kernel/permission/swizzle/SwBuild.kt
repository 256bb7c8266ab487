/*
 * Hooks the static Build.getSerial and passes it through the SYSTEM module of the inherited
 * call(). READ_PHONE_STATE is named as the required permission, and the cached value is created
 * with the local flag true.
 */
package com.jaltabex.tk.kernel.permission.swizzle

import android.Manifest.permission.READ_PHONE_STATE
import android.os.Build

import androidx.annotation.RequiresApi
import androidx.annotation.RequiresPermission

import com.jaltabex.tk.kernel.annotation.SwizzleClass
import com.jaltabex.tk.kernel.annotation.SwizzleMethod
import com.jaltabex.tk.kernel.core.PermissionsRequired
import com.jaltabex.tk.kernel.permission.ASwizzle
import com.jaltabex.tk.kernel.permission.BARRIER_API
import com.jaltabex.tk.kernel.permission.BARRIER_MODULE
import com.jaltabex.tk.kernel.permission.BarrierCacheValue
import com.jaltabex.tk.kernel.permission.CallCache

/**
 * 处理Build类的处理
 */
@Suppress("unused")
@SwizzleClass(category = "barrier", value = Build::class)
object SwBuild : ASwizzle() {
    /**
     * 缓存结果
     */
    private var _serial: BarrierCacheValue<String> =
        BarrierCacheValue(BARRIER_API.Build_getSerial, true)

    /**
     * 挂钩系统方法
     */
    @RequiresApi(Build.VERSION_CODES.O)
    @SwizzleMethod("getSerial", isStatic = true)
    fun getSerial(): String? {
        // Unlike the other hooks here, the second argument is a PermissionsRequired rather than
        // null, and the cache is passed positionally.
        return call(
            BARRIER_MODULE.SYSTEM,
            PermissionsRequired(READ_PHONE_STATE),
            _serial,
            notiTag = " Build.getSerial",
            notiValue = null,
            invoke = object :
                CallCache<String, String> {

                override fun denied(): String? {
                    // Denial yields the string "unknown" instead of null.
                    return "unknown"
                }

                override fun ret(cv: String?): String? {
                    return cv;
                }

                @RequiresPermission(READ_PHONE_STATE)
                override fun sys(): String? {
                    // The real call needs API 26 and READ_PHONE_STATE, as the annotations on this
                    // callback and on getSerial declare.
                    return Build.getSerial()
                }
            }
        )

    }
}

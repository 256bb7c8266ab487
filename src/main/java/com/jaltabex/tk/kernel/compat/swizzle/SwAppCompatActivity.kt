/*
 * Subclasses AppCompatActivity to hold the loader table and screenshot-deny flag its two
 * interfaces declare, and routes onCreate and setRequestedOrientation through shared compat
 * helpers. In onCreate, OnCreateCompat and then OnCreateSecurity both run before super.onCreate is
 * called.
 */
package com.jaltabex.tk.kernel.compat.swizzle

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.jaltabex.tk.kernel.annotation.SwizzleParent
import com.jaltabex.tk.kernel.compat.ILoaderManagerCompat
import com.jaltabex.tk.kernel.compat.LoaderImps
import com.jaltabex.tk.kernel.compat.OnCreateCompat
import com.jaltabex.tk.kernel.compat.SetRequestedOrientationCompat
import com.jaltabex.tk.kernel.security.ISecurityActivity
import com.jaltabex.tk.kernel.security.OnCreateSecurity

/**
 * 提供对 AppCompatActivity 的复写
 *
 */
@SwizzleParent("compat", AppCompatActivity::class)
open class SwAppCompatActivity : AppCompatActivity(), ILoaderManagerCompat, ISecurityActivity {

    // loaders表
    override var __sw_loaders__: LoaderImps? = null

    // 截屏安全
    override var __zxcompat_denyscreenshot: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        OnCreateCompat(this, savedInstanceState)

        // 创建截屏安全
        OnCreateSecurity(this, savedInstanceState)

        // 继续调用 super
        super.onCreate(savedInstanceState)
    }

    override fun setRequestedOrientation(requestedOrientation: Int) {
        // The request reaches the framework only when SetRequestedOrientationCompat returns true;
        // otherwise it is dropped without any other action.
        if (SetRequestedOrientationCompat(this, requestedOrientation)) {
            // 通过了兼容性检测，调用 supuer
            super.setRequestedOrientation(requestedOrientation)
        }
    }
}

package com.jaltabex.tk.kernel.compat.swizzle

import androidx.fragment.app.Fragment
import com.jaltabex.tk.kernel.annotation.SwizzleParent
import com.jaltabex.tk.kernel.compat.ILoaderManagerCompat
import com.jaltabex.tk.kernel.compat.LoaderImps

/**
 * 提供对 Fragment 的复写
 *
 */
@SwizzleParent("compat", Fragment::class)
open class SwFragment : Fragment(), ILoaderManagerCompat {

    // loaders表
    override var __sw_loaders__: LoaderImps? = null
}

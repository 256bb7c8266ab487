package com.jaltabex.lxy.core

import com.jaltabex.tk.kernel.core.IApplication
import com.jaltabex.tk.kernel.core.getAppShared

//全局类
object Global {
    /**
     * JvmStatic lets Java call Global.appManager directly, and each read goes through
     * getAppManager, so it fails until setAppManager has run.
     */
    @JvmStatic
    val appManager: IAppManager
        get() = getAppManager()

    @JvmStatic
    val appShared: IApplication
        get() = getAppShared()
}

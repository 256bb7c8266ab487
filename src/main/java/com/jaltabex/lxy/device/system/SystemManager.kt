/*
 * Implements the system manager by handing component initialization to the Jetpack App Startup
 * AppInitializer for the application context. onCreate does nothing.
 */
package com.jaltabex.lxy.device.system

import androidx.startup.AppInitializer
import androidx.startup.Initializer
import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.device.ISystemManager
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.getApplicationContext

class SystemManager(override val owner: IAppManager) : ISystemManager {

    override fun onCreate() {

    }

    override fun <T : Any?> initializeComponent(component: Class<out Initializer<T>>): T {
        // The application context is fetched through appShared on each call.
        return AppInitializer.getInstance(appShared.getApplicationContext()).initializeComponent(component)
    }
}

/*
 * Concrete application class whose only addition to DefaultApp is the AppConfigInfo it supplies.
 */
package com.jaltabex.lxy.app

import com.jaltabex.lxy.appkit.DefaultApp
import com.jaltabex.tk.kernel.jvm.AppConfigInfo

class MainApp : DefaultApp() {
    /**
     * Built on first access, so getCurrentChannelId reads the channel asset only then; the default
     * and the asset-derived channel id are both passed.
     */
    override val configInfo: AppConfigInfo by lazy {
        AppConfigInfo(
            "kouxin",
            false,
            false,
            false,
            true,
            "release",
            false,
            "com.valnora.mobile",
            "1.66.0",
            260902,
            DEFAULT_CHANNEL_ID,
            getCurrentChannelId()
        )
    }
}

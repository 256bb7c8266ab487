/*
 * Builds the app's config sections and ties the per-user config to login state. The global, IM,
 * DHID, screen and URL configs are created once, together with the manager. The user config exists
 * only between a LOGINED and a LOGOUT signal.
 */
package com.jaltabex.lxy.config

import com.jaltabex.lxy.config.appconfig.DHIDConfig
import com.jaltabex.lxy.config.appconfig.ScreenConfig
import com.jaltabex.lxy.config.url.UrlConfig
import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.user.USER_SIGNALS
import com.jaltabex.tk.kernel.jvm.connect

class ConfigManager(
    override val owner: IAppManager
) : IConfigManager {

    private var _user: IUserConfig? = null
    /**
     * Throws a NullPointerException if read before login or after logout, since _user is null
     * then.
     */
    override val user: IUserConfig
        get() = _user!!

    override val global: IGlobalConfig = GlobalConfig()
    override val im: IIMConfig = IMConfig()
    override val dhidConfig: IDHIDConfig = DHIDConfig(owner)
    override val screenConfig: IScreenConfig = ScreenConfig(owner)
    override val urlConfig: IUrlConfig = UrlConfig(owner)

    /**
     * Connects the login signals first, then calls onCreate on the DHID and screen configs;
     * urlConfig gets no onCreate call here.
     */
    override fun onCreate() {
        appManager.user.signals.let {
            it.connect(USER_SIGNALS.LOGINED) {
                _user = UserConfig()
            }
            it.connect(USER_SIGNALS.LOGOUT) {
                _user = null
            }
        }
        dhidConfig.onCreate()
        screenConfig.onCreate()
    }
}

/*
 * Declares the config sections a manager exposes: user, global, IM, DHID, screen and URL.
 */
package com.jaltabex.lxy.config

import com.jaltabex.lxy.core.IManager

interface IConfigManager : IManager {
    val user: IUserConfig
    val global: IGlobalConfig
    val im: IIMConfig
    val dhidConfig: IDHIDConfig
    val screenConfig: IScreenConfig
    val urlConfig: IUrlConfig
}

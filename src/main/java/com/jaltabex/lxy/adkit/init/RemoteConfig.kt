/*
 * Meets the SDK's remote-config hook with no behaviour: registrations are ignored and every lookup
 * returns null.
 */
package com.jaltabex.lxy.adkit.init

import com.zennora.business.potocol.api.shell.config.IRemoteConfig

import org.json.JSONObject

class RemoteConfig : IRemoteConfig {
    override fun registerConfig(feature: String?) {
        // 数据服务：用来获取需要的云端配置项
    }

    override fun getConfig(feature: String?): JSONObject? {
        return null
    }
}

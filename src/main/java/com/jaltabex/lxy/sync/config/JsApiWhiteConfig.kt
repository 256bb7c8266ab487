/*
 * Builds a JS API whitelist from sync JSON. parseWhiteConfig reads the list array under
 * jsWhiteList and appends each entry to a private ArrayList. jsApiWhiteConfig then returns that
 * ArrayList through the List type.
 */
package com.jaltabex.lxy.sync.config

import com.jaltabex.tk.kernel.jvm.Logger

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

class JsApiWhiteConfig : IJsApiWhiteConfig {
    private val jsApiWhiteList = ArrayList<String>()

    override val jsApiWhiteConfig: List<String>
        get() = jsApiWhiteList

    companion object {

        const val TAG = "JsApiWhiteConfig"

        /**
         * 解析jsApi白名单配置
         */
        fun parseWhiteConfig(configs: JSONObject?): JsApiWhiteConfig? {
            return try {
                var whiteConfig: JsApiWhiteConfig? = null
                // If configs, the jsWhiteList object or its list array is missing, the result is
                // null rather than an empty config. An empty array still gives a config with an
                // empty list.
                val jsApiWhiteList: JSONArray? = configs?.optJSONObject("jsWhiteList")?.optJSONArray("list")
                if (null != jsApiWhiteList) {
                    Logger.info(TAG,"parseJsApiWhiteConfig:${jsApiWhiteList}")
                    whiteConfig = JsApiWhiteConfig()
                    val len = jsApiWhiteList.length()
                    for (i in 0 until len) {
                        whiteConfig.jsApiWhiteList.add(jsApiWhiteList.getString(i))
                    }
                }
                whiteConfig
            } catch (e: Throwable) {
                null
            }
        }
    }
}

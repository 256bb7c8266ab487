/*
 * String tags for where a share sheet was opened. MORE is the interface default.
 */
package com.jaltabex.lxy.webplugin

/**
 * 分享链接来源
 */
object WebShareLinkSource {
    const val MORE = "more"
    const val JSAPI = "jsapi"
}

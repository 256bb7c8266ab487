/*
 * Exposes a nullable list of JS API name strings forming a whitelist.
 */
package com.jaltabex.lxy.sync.config

interface IJsApiWhiteConfig {
    val jsApiWhiteConfig: List<String>?
}

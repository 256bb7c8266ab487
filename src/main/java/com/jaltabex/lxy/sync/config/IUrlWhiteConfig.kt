/*
 * Exposes a nullable list of URL strings used as a whitelist.
 */
package com.jaltabex.lxy.sync.config

interface IUrlWhiteConfig {
    /**
     * 获得URL白名单
     */
    val urlWhiteConfig: List<String>?
}

/*
 * Holds an HTTP endpoint and builds its URL once, on first use.
 */
package com.jaltabex.tk.kernel.jvm

import java.net.URL

data class HttpAddress(val protocol: String = "https", val ip: String? = null, val host: String? = null, val preferUseIp: Boolean = true, val tls: Boolean = true) {

    val url: URL by lazy {
        ensureNotNull(urlOf(if (preferUseIp && ip != null) "${protocol}://${ip}" else "${protocol}://${host}")) { "HttpAddress转换为URL失败" }
    }
}

/*
 * Holds a host, port, URL and DNS server address plus count, timeout and ttl numbers as mutable
 * fields that default to empty or zero. toString prints the class name followed by the JSON form.
 */
package com.jaltabex.lxy.api.generate.im.api.clientPing

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

class ClientPingExtension {
    @Keep
    var count: Int = 0

    @Keep
    var port: Long = 0

    @Keep
    var timeout: Int = 0

    @Keep
    var ttl: Int = 0

    @Keep
    var host: String = ""

    @Keep
    var dnsServerIp: String = ""

    @Keep
    var url: String = ""

    override fun toString(): String {
        return ClientPingExtension::class.simpleName.toString() + ": " + Json.stringifyOrNull(this)
    }
}

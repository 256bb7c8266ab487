/*
 * Maps each backend service to an HttpAddress, using the production host only when the build type
 * is exactly "release" and the QA host for any other value. LOCAL, when set, overrides every one
 * of them.
 */
package com.jaltabex.lxy.permission

import com.jaltabex.tk.kernel.jvm.APP_CONFIG
import com.jaltabex.tk.kernel.jvm.HttpAddress

internal object NETWORK_CONFIG
{
    // The system property backend.address (host:port of a server on this machine, plain http)
    // takes the place of every host below; unset, the build type picks them. Read on each use.
    val LOCAL: HttpAddress? get() = System.getProperty("backend.address")?.let { HttpAddress(protocol = "http", host = it, tls = false) }

    // A fixed set holding one literal address; unlike the hosts below, neither LOCAL nor the build
    // type changes it.
    val API_IP = setOf("203.0.113.10")

    // Each getter reads LOCAL and the build type again on every access, so callers should not
    // cache the result if the property may change at runtime.
    val API_HOST: HttpAddress get() = LOCAL ?: when(APP_CONFIG.BUILD_TYPE)
    {
        "release" -> HttpAddress(host = "gw.prod.example")
        else -> HttpAddress(host = "gw.qa.example")
    }

    val WEB_HOST: HttpAddress get() = LOCAL ?: when(APP_CONFIG.BUILD_TYPE)
    {
        "release" -> HttpAddress(host = "short.prod.example")
        else -> HttpAddress(host = "short.qa.example")
    }

    val STORAGE_HOST: HttpAddress get() = LOCAL ?: when(APP_CONFIG.BUILD_TYPE)
    {
        "release" -> HttpAddress(host = "storage.prod.example")
        else -> HttpAddress(host = "storage.qa.example")
    }

    val LOG_HOST: HttpAddress get() = LOCAL ?: when(APP_CONFIG.BUILD_TYPE)
    {
        "release" -> HttpAddress(host = "log.prod.example")
        else -> HttpAddress(host = "log.qa.example")
    }


    val DNS_HOST: HttpAddress get() = LOCAL ?: when(APP_CONFIG.BUILD_TYPE)
    {
        "release" -> HttpAddress(host = "dn.prod.example")
        else -> HttpAddress(host = "dn.qa.example")
    }

    val HEARTBEAT_HOST: HttpAddress get() = LOCAL ?: when(APP_CONFIG.BUILD_TYPE)
    {
        "release" -> HttpAddress(host = "heartbeat.prod.example")
        else -> HttpAddress(host = "heartbeat.qa.example")
    }
}

/*
 * Supplies OkHttp hooks for name resolution, proxy choice and event logging. Each hook turns a
 * failure in the platform default into a fallback instead of an exception.
 */
package com.jaltabex.lxy.permission

import com.jaltabex.tk.kernel.jvm.Logger

import java.io.IOException
import java.net.InetAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI

import okhttp3.EventListener
import okhttp3.logging.LoggingEventListener

import unnamed.DnsCacheManager

internal object NetworkDns
{
    val HTTP_DNS = object: okhttp3.Dns
    {
        // Results are concatenated, not merged, so duplicates stay: if the cache gives [a] and the
        // system gives [a, b], OkHttp gets [a, a, b] and tries cached entries first; a host
        // unknown to both yields an empty list.
        override fun lookup(hostname: String): List<InetAddress>
        {
            // Cached HTTP-DNS addresses first, then whatever the system resolver returns
            return (DnsCacheManager.getInstance().resolve(hostname)?.map { InetAddress.getByName(it.ip) }
                    ?: emptyList<InetAddress>()) + runCatching { okhttp3.Dns.SYSTEM.lookup(hostname) }.getOrElse{ emptyList() }
        }
    }

    val PROXY_SELECTOR = object: ProxySelector()
    {
        override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) = getDefault().connectFailed(uri, sa, ioe)
        // A throwing or missing default selector falls back to a direct connection.
        override fun select(uri: URI?): MutableList<Proxy> = try { getDefault().select(uri) }catch(e: Exception){ mutableListOf(Proxy.NO_PROXY) }
    }

    // Chosen once on first access: later changes to debug logging do not switch factories, and the
    // non-debug listener overrides nothing, so events are dropped.
    val DNS_EVENT_LISTENER_FACTORY by lazy {
        when {
            Logger.isDebugEnabled() -> {
                LoggingEventListener.Factory { Logger.debug(TAG, it) }
            }
            else -> {
                EventListener.Factory{ object: EventListener(){} }
            }
        }
    }
}

/*
 * Builds the app's base service URLs and decides whether a URL belongs to an allowed domain. Each
 * base URL is computed once, lazily, from a NETWORK_CONFIG host entry. The token and common-info
 * methods pass their arguments straight to ProcessUtils. The whitelist check reduces a URL to a
 * lowercased http or https host, then compares it with the web host, then the api host, and then
 * the jsApiWhiteConfig domains read through owner, each through isUrlHostMatchedDomain.
 */
package com.jaltabex.lxy.config.url

import com.jaltabex.lxy.config.IUrlConfig
import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.permission.NETWORK_CONFIG
import com.jaltabex.tk.kernel.jvm.APP_CONFIG
import com.jaltabex.tk.kernel.jvm.HttpAddress
import java.io.UnsupportedEncodingException
import java.net.URI
import unnamed.ProcessUtils
import unnamed.UrlConstants

class UrlConfig(override val owner: IAppManager) : IUrlConfig {

    companion object {
        const val SCHEME_HTTPS = "https://"
        const val SCHEME_HTTP = "http://"
    }

    /**
     * Only the host of a base address is kept, so any port or path in it is dropped; the
     * backend.address setting (NETWORK_CONFIG.LOCAL) is taken whole, scheme and port included.
     */
    private fun base(scheme: String, address: HttpAddress): String =
        NETWORK_CONFIG.LOCAL?.url?.toString() ?: (scheme + address.url.host)

    override val apiUrl: String by lazy { base(SCHEME_HTTPS, NETWORK_CONFIG.API_HOST) }
    private val storageUrl_: String by lazy { base(SCHEME_HTTPS, NETWORK_CONFIG.STORAGE_HOST) }
    override val storageUrl: String
        get() = storageUrl_
    private val webUrl_: String by lazy { base(SCHEME_HTTPS, NETWORK_CONFIG.WEB_HOST) }
    override val webUrl: String
        get() = webUrl_
    private val logsUrl_: String by lazy { base(SCHEME_HTTPS, NETWORK_CONFIG.LOG_HOST) }
    override val logsUrl: String
        get() = logsUrl_
    private val heartBeatUrl_: String by lazy { base(SCHEME_HTTP, NETWORK_CONFIG.HEARTBEAT_HOST) }
    override val heartBeatUrl: String
        get() = heartBeatUrl_
    private val dnsUrl_: String by lazy { base(SCHEME_HTTPS, NETWORK_CONFIG.DNS_HOST) }
    override val dnsUrl: String
        get() = dnsUrl_

    override val cdnCheckUrl: String
        get() = UrlConstants.QINIU_CDN_CHECK

    override val circleTokenUrl: String
        get() = UrlConstants.CIRCLE_TOKEN

    /**
     * Reading this list forces all six lazy base URLs in the listed order. When the local setting
     * is present, all six entries are the same string.
     */
    override val dnsReplaceList: ArrayList<String> by lazy {
        arrayListOf(
            storageUrl,
            dnsUrl,
            webUrl,
            apiUrl,
            heartBeatUrl,
            logsUrl
        )
    }
    /**
     * Picked once on first access; a later change to the develop flag is not reflected. With the
     * backend.address setting (NETWORK_CONFIG.LOCAL) the one seed is that server.
     */
    override val dnsSeedList: Array<String> by lazy {
        val local = NETWORK_CONFIG.LOCAL
        if (local != null) {
            arrayOf(local.url.toString())
        } else if (APP_CONFIG.IS_DEVELOP) {
            BUILD_IN_HTTP_DNS_SERVER_LIST_DEBUG
        } else {
            BUILD_IN_HTTP_DNS_SERVER_LIST_RELEASE
        }
    }

    /**
     * Both arrays are assigned during construction, so they are already set when the lazy
     * dnsSeedList body first runs after construction, even though they are declared below it.
     */
    private val BUILD_IN_HTTP_DNS_SERVER_LIST_RELEASE = arrayOf(
        "http://203.0.113.10:80",
        "http://203.0.113.11:80",
        "http://203.0.113.12:80",
    )
    private val BUILD_IN_HTTP_DNS_SERVER_LIST_DEBUG = arrayOf(
        "http://203.0.113.20:80",
    )

    override fun isContainToken(url: String?): Boolean {
        return ProcessUtils.isContainToken(url)
    }

    override fun resUrlAppendUidAndRequestId(url: String): String {
        return ProcessUtils.resUrlAppendUidAndRequestId(url)
    }

    /**
     * Returns false for null, for redirect-prefixed URLs, for unparsable URLs, and when any
     * exception is raised during the check.
     */
    override fun safeDomain(url: String?): Boolean {
        return isUrlMatchedWhiteList(url)
    }

    override val logFileUrl: String
        get() = UrlConstants.LOGS_FILE

    override val logReportUrl: String
        get() = UrlConstants.LOGS_REALTIME
    /**
     * 获取地址信息的地址
     */
    override val mapLocationUrl: String
        get() = UrlConstants.STATIC_MAP_LOCATION

    @Throws(UnsupportedEncodingException::class)
    override fun urlAppendCommonInfo(url: String): String {
        return ProcessUtils.urlAppendCommonInfo(url)
    }

    @Throws(UnsupportedEncodingException::class)
    override fun urlAppendToken(url: String?, token: String?): String? {
        return ProcessUtils.urlAppendToken(url, token)
    }

    @Throws(UnsupportedEncodingException::class)
    override fun urlAppendCommonInfo(url: String, uid: String, sid: String): String {
        return ProcessUtils.urlAppendCommonInfo(url, uid, sid)
    }

    override fun onCreate() {
    }

    /**
     * A host matches a domain when it equals the domain or ends with "." plus the domain. For
     * example, "a.example.com" matches "example.com" but "badexample.com" does not. A domain given
     * as a full URL is reduced to its host, and a bare one has any path or port stripped.
     */
    private fun isMatchedDomain(host: String, domain: String?): Boolean {
        return isUrlHostMatchedDomain(host, domain)
    }

    private fun isSafeScheme(scheme: String): Boolean {
        return scheme == "https" || scheme == "http"
    }

    private fun isUrlMatchedWhiteList(url: String?): Boolean {
        return try {
            // Redirect-prefixed URLs are rejected before any host is compared.
            if (url == null || url.startsWith(UrlConstants.REDIRECT_URL_PREFIX)) return false
            val parsed = parseUrl(url) ?: return false
            val `iUrlConfig` = NETWORK_CONFIG
            val webHost = `iUrlConfig`.WEB_HOST.url.host
            if (isMatchedDomain(parsed.host, webHost)){
                return true
            }
            val apiHost = `iUrlConfig`.API_HOST.url.host
            if (isMatchedDomain(parsed.host, apiHost)) {
                return true
            }
            // A null config list becomes empty, and an empty list leaves the result false.
            // Otherwise one matching entry is enough.
            val externalDomainList = owner.sync.config.jsApiWhiteConfig.jsApiWhiteConfig.orEmpty()
            if (externalDomainList.isNotEmpty()) {
                return externalDomainList.any { domain -> isMatchedDomain(parsed.host, domain) }
            }
            false

        } catch (e: Exception) {
            false
        }

    }

    private fun parseUrl(url: String?): ParsedUrl? {
        if (url.isNullOrBlank()) return null
        return runCatching {
            val uri = URI(url.trim())
            val scheme = uri.scheme?.lowercase().orEmpty()
            val host = uri.host?.lowercase().orEmpty()
            if (!isSafeScheme(scheme) || host.isBlank()) return null
            ParsedUrl(host = host)
        }.getOrNull()

    }

    /**
     * Holds only the lowercased, non-blank host of an http or https URL.
     */
    data class ParsedUrl(
        val host: String
    )
}

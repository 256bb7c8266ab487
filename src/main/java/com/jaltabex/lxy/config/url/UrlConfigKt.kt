@file:JvmName("UrlConfigKt")

package com.jaltabex.lxy.config.url

import java.net.URI

/**
 * With domain "example.com", "example.com" and "a.example.com" match, but "badexample.com" does
 * not.
 */
internal fun isUrlHostMatchedDomain(host: String, domain: String?): Boolean {
    val normalizedHost = host.trim().lowercase()
    val normalizedDomain = domain.normalizeDomain() ?: return false
    if (normalizedHost.isBlank()) return false
    // Match the domain itself or one of its subdomains, not any host that merely ends with the same letters
    return normalizedHost == normalizedDomain ||
        normalizedHost.endsWith(if (normalizedDomain.startsWith(".")) normalizedDomain else ".$normalizedDomain")
}

private fun String?.normalizeDomain(): String? {
    if (this.isNullOrBlank()) return null
    val raw = trim()
    if (raw.contains("://")) {
        return runCatching { URI(raw).host?.lowercase() }.getOrNull()
    }
    // "Example.com:8080/path" becomes "example.com".
    val segment = raw.substringBefore("/").substringBefore(":").lowercase()
    return segment.ifBlank { null }
}

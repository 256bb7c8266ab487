package unnamed

/**
 * A host whose addresses DnsCacheManager caches, with the base url it was configured from.
 */
class HostEntry(@JvmField val host: String, @JvmField val scheme: String) {

    /**
     * True when the url points at this host (any scheme, path or query).
     */
    fun matches(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        val h = runCatching { java.net.URI(url).host }.getOrNull() ?: return false
        return h.equals(host, ignoreCase = true)
    }
}

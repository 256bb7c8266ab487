package unnamed

import android.content.Context
import android.util.Log
import java.net.Inet4Address
import java.net.InetAddress
import java.net.URI
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Cache of resolved addresses for the app's own hosts (the urls of the DNS replace list). At init
 * the app's HTTP-DNS service is asked (GET <server>/dns/select, trying the DNS url and then the
 * built-in seed servers); hosts it does not answer for are looked up with the system resolver.
 * Addresses are kept with a failure count and resolve() hands them out least failed first, so a
 * later lookup failure or DNS hijack can be bypassed by connecting to a cached address with the
 * Host header set.
 */
class DnsCacheManager private constructor() {

    /** A cached address of a host. */
    class CachedIp(@JvmField val ip: String)

    companion object {
        private const val TAG = "DnsCacheManager"

        @JvmField
        val instance = DnsCacheManager()

        @JvmStatic
        fun getInstance(): DnsCacheManager = instance

        /**
         * The url with the entry's host replaced by the address in labelCount.label.
         */
        @JvmStatic
        fun buildUrl(url: String, entry: HostEntry, labelCount: LabelCount): String {
            val uri = URI(url)
            if (!entry.host.equals(uri.host, ignoreCase = true)) return url
            val base = URI(uri.scheme, uri.userInfo, labelCount.label, uri.port, null, null, null).toString()
            return base + (uri.rawPath ?: "") + (uri.rawQuery?.let { "?$it" } ?: "") + (uri.rawFragment?.let { "#$it" } ?: "")
        }
    }

    private val entries = mutableListOf<HostEntry>()
    private val cache = ConcurrentHashMap<String, MutableList<LabelCount>>()
    private val ready = AtomicBoolean(false)
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "dns-cache") }
    private var enableLog = false
    private var dnsServers: List<String> = emptyList()

    /**
     * @param replaceList base urls whose hosts are cached
     * @param localAddress this device's address (logged only)
     * @param dnsUrl / seedList the HTTP-DNS service and its built-in fallback servers
     */
    fun init(
        context: Context?,
        replaceList: List<String>?,
        localAddress: String?,
        deviceId: String?,
        uid: String?,
        dnsUrl: String?,
        seedList: Array<String>?,
        enableLog: Boolean
    ) {
        this.enableLog = enableLog
        dnsServers = listOfNotNull(dnsUrl?.takeIf { it.isNotEmpty() }) + (seedList?.toList() ?: emptyList())
        synchronized(entries) {
            entries.clear()
            replaceList?.forEach { url ->
                val uri = runCatching { URI(url) }.getOrNull() ?: return@forEach
                val host = uri.host ?: return@forEach
                if (entries.none { it.host.equals(host, true) }) {
                    entries.add(HostEntry(host, uri.scheme ?: "https"))
                }
            }
        }
        log("init hosts=${entries.size} local=$localAddress dns=$dnsUrl seeds=${seedList?.size ?: 0}")
        refresh()
    }

    /** Looks every host up again in the background. */
    fun refresh() {
        val hosts = synchronized(entries) { entries.map { it.host } }
        executor.execute {
            val fromService = queryDnsService()
            fromService.forEach { (host, ips) ->
                if (hosts.any { it.equals(host, true) } && ips.isNotEmpty()) {
                    cache[host] = ips.map { ip -> LabelCount().apply { label = ip; count = 0 } }.toMutableList()
                }
            }
            hosts.filter { h -> fromService.keys.none { it.equals(h, true) } }.forEach { host ->
                runCatching {
                    InetAddress.getAllByName(host).filterIsInstance<Inet4Address>().mapNotNull { it.hostAddress }
                }.getOrNull()?.takeIf { it.isNotEmpty() }?.let { ips ->
                    cache[host] = ips.map { ip -> LabelCount().apply { label = ip; count = 0 } }.toMutableList()
                }
            }
            ready.set(true)
            log("refresh done ${cache.keys}")
        }
    }

    /**
     * Asks the HTTP-DNS servers in turn; the first answer wins. Result: host -> addresses of the
     * pairs whose status is 0.
     */
    private fun queryDnsService(): Map<String, List<String>> {
        for (server in dnsServers) {
            val result = runCatching {
                val connection = (java.net.URL(server.trimEnd('/') + "/dns/select").openConnection() as java.net.HttpURLConnection).apply {
                    connectTimeout = 5000
                    readTimeout = 5000
                }
                try {
                    if (connection.responseCode !in 200..299) return@runCatching null
                    val text = connection.inputStream.bufferedReader().use { it.readText() }
                    val content = org.json.JSONObject(text).optJSONObject("data")?.optJSONArray("content")
                        ?: return@runCatching null
                    val map = mutableMapOf<String, MutableList<String>>()
                    for (i in 0 until content.length()) {
                        val item = content.optJSONObject(i) ?: continue
                        val domain = item.optString("domain")
                        val pair = item.optJSONObject("pair") ?: continue
                        val ip = pair.optString("host")
                        if (domain.isNotEmpty() && ip.isNotEmpty() && pair.optInt("status", 0) == 0) {
                            map.getOrPut(domain) { mutableListOf() }.add(ip)
                        }
                    }
                    map
                } finally {
                    connection.disconnect()
                }
            }.getOrNull()
            if (result != null) {
                log("dns service $server answered ${result.size} hosts")
                return result
            }
        }
        return emptyMap()
    }

    /** True once the first round of lookups has finished. */
    fun isReady(): Boolean = ready.get()

    fun track(event: String?) {
        log("track $event ready=${ready.get()} cached=${cache.size}")
    }

    fun isHostAllowed(host: String?): Boolean {
        if (host.isNullOrEmpty()) return false
        return synchronized(entries) { entries.any { it.host.equals(host, true) } }
    }

    fun getHostEntries(): List<HostEntry> = synchronized(entries) { ArrayList(entries) }

    /**
     * The host's cached addresses, least failed first, or null when none are cached.
     */
    fun getLabelCounts(host: String?): Array<LabelCount>? {
        val list = cache[host ?: return null] ?: return null
        synchronized(list) {
            if (list.isEmpty()) return null
            return list.sortedBy { it.count }.toTypedArray()
        }
    }

    fun resolve(host: String?): List<CachedIp>? {
        return getLabelCounts(host)?.map { CachedIp(it.label) }
    }

    /**
     * Reports that connecting through the cached addresses failed; the cache is looked up again.
     */
    fun reportFailure(reason: String?) {
        log("failure $reason")
        refresh()
    }

    private fun log(msg: String) {
        if (enableLog) Log.d(TAG, msg)
    }
}

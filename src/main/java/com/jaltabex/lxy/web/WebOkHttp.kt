/*
 * Serves WebView resource loads through one shared OkHttp client instead of the WebView network
 * stack. shouldIntercept decides which requests qualify. getResponseByOkHttp runs a request
 * synchronously and wraps a 200 result as a WebResourceResponse; in every other case it returns
 * null. The client's cookie jar reads from and writes to the WebView CookieManager, so both stacks
 * share one cookie store.
 */
package com.jaltabex.lxy.web

import android.text.TextUtils
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import com.jaltabex.lxy.api.generate.all.api.kxai.ds.ApiAiAnswer
import com.jaltabex.lxy.permission.NetworkDns
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import unnamed.DnsCacheManager

object WebOkHttp {

    // 复用的 OkHttpClient 单例
    private val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder().apply {
            dns(NetworkDns.HTTP_DNS)
            proxySelector(NetworkDns.PROXY_SELECTOR)
            // With both redirect switches off, a 301 or 302 comes back as-is and, being non-200,
            // makes getResponseByOkHttp return null.
            followRedirects(false)
            followSslRedirects(false)  // 👈 关闭跟随重定向
            // 👇 Cookie 管理，与 WebView 的 CookieManager 同步
            cookieJar(object : CookieJar {
                override fun loadForRequest(url: HttpUrl): List<Cookie> {
                    val list = ArrayList<Cookie>()
                    val cookie = CookieManager.getInstance().getCookie(url.toString())
                    if (TextUtils.isEmpty(cookie)) {
                        return list
                    }
                    // CookieManager gives one string such as "a=1; b=2"; splitting on ';' and
                    // trimming yields "a=1" and "b=2", each parsed against the request URL, and
                    // pieces that fail to parse are dropped.
                    val cookies = cookie.split(";")
                    for (v in cookies) {
                        val value = v.trim()
                        val c = Cookie.parse(url, value)
                        if (c != null) {
                            list.add(c)
                        }
                    }
                    return list
                }

                override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
                    // Only name=value is written, so expiry, path, domain and flags from the
                    // server cookie are not passed on; flush then persists the store.
                    for (cookie in cookies) {
                        CookieManager.getInstance()
                            .setCookie(url.toString(), cookie.name + "=" + cookie.value)
                    }
                    CookieManager.getInstance().flush()
                }
            })
            eventListenerFactory(NetworkDns.DNS_EVENT_LISTENER_FACTORY)
        }.build()
    }

    fun getResponseByOkHttp(request: WebResourceRequest?): WebResourceResponse? {
        if (request == null) return null
        return try {
            val url = request.url.toString()
            // The request is rebuilt with the original method and no body; OkHttp rejects a null
            // body for methods that need one, but shouldIntercept admits only GET, and any such
            // exception ends in the catch as null.
            val reqBuilder = Request.Builder().url(url)
                .method(request.method, null)// 动态设置方法

            // 编辑请求带上headers
            val headers: Map<String, String>? = request.requestHeaders
            if (!headers.isNullOrEmpty()) {
                for (h in headers) {
                    reqBuilder.addHeader(h.key, h.value)
                }
            }

            val call = okHttpClient.newCall(reqBuilder.build())
            val response = call.execute() // 同步
            val code = response.code

            // Any status but 200, including redirects and 304, closes the response and yields
            // null.
            if (code != 200) {
                response.close()
                return null
            }

            val body = response.body
            if (body != null) {
                val contentType = body.contentType()
                val charset = contentType?.charset()
                val contentTypeText = contentType?.toString()
                // The MIME type is the text before the first ';', so "application/json;
                // charset=utf-8" gives "application/json" with charset UTF-8; with no content type
                // it stays text/html and the encoding is null.
                var mime = "text/html"
                if (!TextUtils.isEmpty(contentTypeText)) {
                    val parts = contentTypeText?.split(";")
                    if (!parts.isNullOrEmpty()) {
                        mime = parts[0]
                    }
                }

                // 汇总响应头（WebResourceResponse 用）
                val respHeaders: MutableMap<String, String> = LinkedHashMap()
                // A header name that repeats, such as several Set-Cookie lines, keeps only its
                // last value, since the map holds one entry per name.
                for (p in response.headers) {
                    respHeaders[p.first] = p.second
                }
                // The platform rejects an empty reason phrase, so a blank message becomes "OK".
                val reason = if (response.message.isBlank()) "OK" else response.message

                // 创建 WebResourceResponse
                val wr = WebResourceResponse(
                    mime,
                    charset?.name(),  // 推荐带上 charset
                    body.byteStream()
                )
                wr.setResponseHeaders(respHeaders)
                wr.setStatusCodeAndReasonPhrase(code, reason)

                // The response stays open because its body stream now belongs to the
                // WebResourceResponse and is read later by whoever consumes it.
                wr
            } else {
                null
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }



    // 判断该请求是否交由 OkHttp 代理
    fun shouldIntercept(r: WebResourceRequest?): Boolean = runCatching {
        // Any failed check below, or any exception inside runCatching, returns false; a URL
        // containing "/hs/", for example, is never intercepted, whatever its method.
        if(r==null) return false
        val url = r.url ?: return false
        if (url.toString().contains(ApiAiAnswer.PATH)) return false
        if (url.toString().contains("/hs/")) return false

        // 仅 http/https
        if (url.scheme != "https" && url.scheme != "http") return false

        if (!DnsCacheManager.getInstance().isHostAllowed(
                r.url.host
            )
        ) return false

        // 只在 GET 且满足条件时拦截；其余方法交给 WebView 默认处理
        "GET".equals(r.method, ignoreCase = true)
    }.getOrDefault(false)
}

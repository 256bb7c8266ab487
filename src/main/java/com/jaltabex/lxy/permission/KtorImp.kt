/*
 * Builds shared Ktor clients on the OkHttp engine and runs one API call through a given client,
 * reporting each stage to AHttpClient.TRANSACTIONS. The call path resolves the URL from
 * api.request, builds either a multipart POST from processFileReq or a request shaped by
 * processReq, applies per-request retry and timeout settings, executes it, and converts the
 * response with processRspn. Exceptions other than cancellation are mapped to or kept as
 * CodesException before being rethrown. Listener callbacks are handed to ioThread in the order
 * start, requested, succeed or failed, then completed.
 */
package com.jaltabex.lxy.permission

import android.annotation.SuppressLint

import com.jaltabex.tk.kernel.core.ioThread
import com.jaltabex.tk.kernel.jvm.Codes
import com.jaltabex.tk.kernel.jvm.CodesException

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.compression.ContentEncoding
import io.ktor.client.plugins.retry
import io.ktor.client.plugins.timeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.setBody
import io.ktor.client.request.forms.FormBuilder
import io.ktor.client.request.forms.formData
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.URLBuilder
import io.ktor.http.path

import java.io.EOFException
import java.io.File
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException
import java.security.SecureRandom
import java.security.cert.X509Certificate
import kotlin.coroutines.cancellation.CancellationException

import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager

/**
 * Created on first access and then shared. The 3000 ms request timeout is only a default that a
 * per-call timeout below can replace, and DNS lookup, proxy choice and connection events all go
 * through NetworkDns.
 */
val KTOR_HTTP_CLIENT by lazy {
    io.ktor.client.HttpClient(OkHttp) {
        install(ContentEncoding)
        install(HttpTimeout) {
            requestTimeoutMillis = 3000L
        }
        engine {
            config {
                dns(NetworkDns.HTTP_DNS)
                proxySelector(NetworkDns.PROXY_SELECTOR)
                eventListenerFactory(NetworkDns.DNS_EVENT_LISTENER_FACTORY)
            }
        }
    }
}

// Accepts any certificate and any host name.
@Suppress("unused")
val KTOR_HTTP_UNSAFE_CLIENT by lazy {
    io.ktor.client.HttpClient(OkHttp) {
        install(ContentEncoding)
        install(HttpTimeout) {
            requestTimeoutMillis = 3000L
        }
        val trustManager = object : X509TrustManager {
            @SuppressLint("TrustAllX509TrustManager")
            override fun checkClientTrusted(
                chain: Array<out X509Certificate>, authType: String
            ) = Unit

            @SuppressLint("TrustAllX509TrustManager")
            override fun checkServerTrusted(
                chain: Array<out X509Certificate>, authType: String
            ) = Unit

            override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
        }
        // The SSLContext is initialized with no key managers and only the trust manager above, and
        // that same manager object is passed to OkHttp together with the resulting socket factory.
        val socketFactory = SSLContext.getInstance("SSL").apply {
            init(null, arrayOf<TrustManager>(trustManager), SecureRandom())
        }.socketFactory
        engine {
            config {
                sslSocketFactory(socketFactory!!, trustManager)
                hostnameVerifier { _, _ -> true }
                dns(NetworkDns.HTTP_DNS)
                proxySelector(NetworkDns.PROXY_SELECTOR)
                eventListenerFactory(NetworkDns.DNS_EVENT_LISTENER_FACTORY)
            }
        }
    }
}

/**
 * Goes through the string form, so the builder starts from the URL's full text, query included.
 */
@Suppress("unused", "NOTHING_TO_INLINE")
inline fun URL.builder() = URLBuilder(toString())

@Suppress("unused", "NOTHING_TO_INLINE")
inline fun URLBuilder.toURL() = URL(buildString())

@Suppress("unused", "NOTHING_TO_INLINE")
inline fun ktorAddFileHeader(v: File) = HeadersBuilder().apply {
    // For File("/tmp/a.png") this yields a single Content-Disposition header with the value
    // filename = "a.png", built from the name only and not the path.
    append(HttpHeaders.ContentDisposition, "filename = \"${v.name}\"")
}.build()

@Suppress("unused", "NOTHING_TO_INLINE")
@Throws(IOException::class)
inline fun ktorGetFileBytes(v: File) = v.readBytes()

/**
 * Null counts as not greater, so an unset retries or timeout leaves the client defaults in place;
 * 3 gives true, while null or 0 gives false.
 */
private fun Int?.isGreaterThan(r: Int) = this?.let { it > r } ?: false

/**
 * The Int bound is widened to Long for the comparison with timeout values.
 */
private fun Long?.isGreaterThan(r: Int) = this?.let { it > r } ?: false

/**
 * Returns whatever processRspn produces. Timeout exceptions become Codes.TIMEOUT and EOFException
 * becomes Codes.REMOTE_CLOSED, with messages like "$SocketTimeoutException,<message>,<url>".
 * UnknownHostException becomes HTTP_REQUEST_FAILED and any other exception UNKNOWN_EXCEPTION, both
 * without the leading dollar sign. The first matching branch wins, so the timeout checks come
 * before the others. CancellationException is rethrown unchanged and gets no onFailed callback.
 */
@Throws(CodesException::class)
suspend fun <TRspn : Any> safe(
    api: IHttpApi,
    cli: IHttpClient,
    ktorCli: HttpClient,
    processReq: HttpRequestBuilder.() -> Unit,
    processFileReq: FormBuilder.() -> Unit,
    processRspn: suspend (HttpResponse) -> IHttpResponse<TRspn>
): IHttpResponse<TRspn> {
    // Each call gets a fresh id from the shared counter, and every listener callback for this call
    // carries that id.
    val id = AHttpClient.COUNTER.incrementAndGet()
    // Declared outside try and left empty until resolved, so a failure while building the URL
    // yields error messages that end in an empty URL.
    var url = ""
    return try {
        url = api.request.url(api, cli).toString()
        // A FILE content type sends a multipart POST whose parts come only from processFileReq,
        // and processReq is not applied on this path. The other path starts from an empty builder
        // that processReq fills in.
        val response = if (api.request.contentType == CONTENT_TYPE.FILE) {
            val parts = formData { processFileReq() }
            HttpRequestBuilder().apply {
                method = HttpMethod.Post
                setBody(MultiPartFormDataContent(parts))
                url(url)
                header("User-Agent-ZX", AHttpClient.USER_AGENT)
            }.let { builder ->
                ioThread { AHttpClient.TRANSACTIONS.forEach { it.onStart(id, api, cli) } }
                val request = api.request
                // Only a positive count is applied; retries 2 sets maxRetries to 2, while null or
                // 0 leaves retry unconfigured for this request.
                if (request.retries.isGreaterThan(0)) builder.retry {
                    maxRetries = request.retries!!
                }
                // One positive value in milliseconds sets the request, connect and socket limits
                // alike; timeout 10000 sets all three to 10000 and replaces the 3000 ms request
                // default.
                if (request.timeout.isGreaterThan(0)) builder.timeout {
                    requestTimeoutMillis = request.timeout!!
                    connectTimeoutMillis = request.timeout!!
                    socketTimeoutMillis = request.timeout!!
                }
                // onRequested is queued only after the request is fully configured, just before
                // execution.
                ioThread { AHttpClient.TRANSACTIONS.forEach { it.onRequested(id, api, cli) } }
                HttpStatement(builder, ktorCli).execute()
            }
        } else {
            HttpRequestBuilder().let { builder ->
                ioThread { AHttpClient.TRANSACTIONS.forEach { it.onStart(id, api, cli) } }
                val request = api.request
                if (request.retries.isGreaterThan(0)) builder.retry {
                    maxRetries = request.retries!!
                }
                if (request.timeout.isGreaterThan(0)) builder.timeout {
                    requestTimeoutMillis = request.timeout!!
                    connectTimeoutMillis = request.timeout!!
                    socketTimeoutMillis = request.timeout!!
                }
                // Runs after retry and timeout are set, so processReq can still override them for
                // this request.
                builder.processReq()
                ioThread { AHttpClient.TRANSACTIONS.forEach { it.onRequested(id, api, cli) } }
                HttpStatement(builder, ktorCli).execute()
            }
        }
        // Conversion runs inside try, so an exception thrown by processRspn is mapped and reported
        // like a network error.
        val ret = processRspn(response)
        ioThread {
            AHttpClient.TRANSACTIONS.forEach { interceptor ->
                interceptor.onSucceed(id, api, cli, ret)
            }
        }
        ret
    } catch (e: Exception) {
        (when (e) {
            is HttpRequestTimeoutException,
            is ConnectTimeoutException,
            is SocketTimeoutException -> Codes.TIMEOUT(msg = "\$${e.javaClass.simpleName},${e.message},$url")

            is EOFException -> Codes.REMOTE_CLOSED(msg = "\$${e.javaClass.simpleName},${e.message},$url")

            is CancellationException -> throw e

            is CodesException -> e
            is UnknownHostException -> Codes.HTTP_REQUEST_FAILED(msg = "${e.javaClass.simpleName},${e.message},$url")
            else -> Codes.UNKNOWN_EXCEPTION(msg = "${e.javaClass.simpleName},${e.message},$url")
        }).also { exception ->
            ioThread { AHttpClient.TRANSACTIONS.forEach { it.onFailed(id, api, cli, exception) } }
        }.let { throw it }
    } finally {
        // Runs on both success and failure, so each call ends with onCompleted after onSucceed or
        // onFailed has been handed to ioThread.
        ioThread { AHttpClient.TRANSACTIONS.forEach { it.onCompleted(id, api, cli) } }
    }
}

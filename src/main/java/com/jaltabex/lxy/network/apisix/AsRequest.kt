/*
 * Builds requests for the gateway. headers() announces the request encryption and compression.
 * body() serializes the gateway parameters and model to JSON, encrypts them with the client key or
 * the logged-in user's server key, and may then gzip them. url() assembles the address with
 * session and tracing query parameters. Requests default to server-key encryption and automatic
 * response decryption, and headers() writes client-key fields into the gateway object that body()
 * serializes.
 */
package com.jaltabex.lxy.network.apisix

import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.permission.AHttpClient
import com.jaltabex.lxy.permission.CONTENT_TYPE
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.lxy.permission.HTTP_REQUEST_CRYPTO_TYPE
import com.jaltabex.lxy.permission.HTTP_RESPONSE_CRYPTO_TYPE
import com.jaltabex.lxy.permission.HttpRequest
import com.jaltabex.lxy.permission.IHttpApi
import com.jaltabex.lxy.permission.IHttpClient
import com.jaltabex.lxy.permission.ISecGatewayParameters
import com.jaltabex.lxy.permission.ModelImpHelper
import com.jaltabex.lxy.permission.NETWORK_CONFIG
import com.jaltabex.lxy.permission.builder
import com.jaltabex.lxy.network.security.encrypt
import com.jaltabex.lxy.permission.toURL
import com.jaltabex.lxy.user.ICurrentUserManager
import com.jaltabex.tk.kernel.jvm.Codes
import com.jaltabex.tk.kernel.jvm.Json
import com.jaltabex.tk.kernel.jvm.JsonWithException

import io.ktor.http.URLProtocol
import io.ktor.http.path

import java.net.URL

import unnamed.GatewayGzip

class AsRequest : HttpRequest() {

    /**
     * Request path, set before url() first runs since it is lateinit; MustRelv turns it into the
     * URL path.
     */
    lateinit var path: String

    override var cryptoType = HTTP_REQUEST_CRYPTO_TYPE.SK
    override var cryptoResponseType = HTTP_RESPONSE_CRYPTO_TYPE.AUTO

    /**
     * Holds the URL built by the first url() call; later calls return it unchanged, so request id,
     * token and session values stay fixed for this request object.
     */
    private var _url: URL? = null

    override fun headers(api: IHttpApi, cli: IHttpClient) = buildMap {
        put("User-Agent-ZX", AHttpClient.USER_AGENT)
        // When the address is reached by IP, the Host header keeps the host name; both ip and host
        // must be known.
        if (httpAddress.preferUseIp && httpAddress.ip != null && httpAddress.host != null) {
            put("Host", httpAddress.host!!)
        }
        (api.gateway as? ISecGatewayParameters)?.also {
            // Copies td and ta from the client key into the shared gateway object that body() and
            // bodyRaw() serialize.
            it.td = cli.clientKey.td
            it.ta = cli.clientKey.ta
        }
        // Content-Encrypted-ZX names the key: 2 for the client key, which also sends the key and
        // its version, 1 for the server key, and nothing for NONE.
        when (cryptoType) {
            HTTP_REQUEST_CRYPTO_TYPE.NONE -> Unit
            HTTP_REQUEST_CRYPTO_TYPE.CK -> {
                put("Content-CKey", cli.clientKey.key)
                put("Content-CKey-Version", cli.clientKey.version)
                put("Content-Encrypted-ZX", "2")
            }

            HTTP_REQUEST_CRYPTO_TYPE.SK -> {
                put("Content-Encrypted-ZX", "1")
            }

        }
        if (enableCompress) {
            put("Content-Encoding-ZX", "1")
        }
    }

    override fun body(api: IHttpApi, cli: IHttpClient) = when (contentType) {
        CONTENT_TYPE.JSON -> {
            var body = when (cryptoType) {
                // With apk hash on, this first pass is left empty because the encrypted branches
                // below build their own JSON including the hash.
                HTTP_REQUEST_CRYPTO_TYPE.CK,
                HTTP_REQUEST_CRYPTO_TYPE.SK -> if (enableApkHash) ByteArray(0) else JsonWithException.stringify(
                    api.gateway,
                    api.model
                ).toByteArray()

                else -> JsonWithException.stringify(api.gateway, api.model).toByteArray()
            }
            // With apk hash enabled, the encrypted payload carries the hash as an extra "hashKey" field
            body = when (cryptoType) {
                HTTP_REQUEST_CRYPTO_TYPE.NONE -> body
                HTTP_REQUEST_CRYPTO_TYPE.CK -> if (enableApkHash)
                    cli.clientKey.encrypt(
                        Json.stringify(api.gateway, api.model, mapOf("hashKey" to appManager.deviceInfo.apkHash))
                            .toByteArray()
                    )
                else cli.clientKey.encrypt(body)

                HTTP_REQUEST_CRYPTO_TYPE.SK -> if (enableApkHash)
                    appManager.user.current.info.serverKey.encrypt(
                        Json.stringify(api.gateway, api.model, mapOf("hashKey" to appManager.deviceInfo.apkHash))
                            .toByteArray()
                    )
                else appManager.user.current.info.serverKey.encrypt(body)
            }
            (if (enableCompress) GatewayGzip.compress(body) else body)
        }

        else -> throw Codes.WRONG_DATA()
    }

    /**
     * Same gateway and model JSON as body(), but never encrypted or compressed.
     */
    override fun bodyRaw(api: IHttpApi, cli: IHttpClient) =
        JsonWithException.stringify(api.gateway, api.model).toByteArray()

    override fun url(api: IHttpApi, cli: IHttpClient): URL {
        if (_url == null) {
            val url = httpAddress.url.builder().apply {
                if (mustHttps) protocol = URLProtocol.HTTPS
            }
            url.path(MustRelv(path))
            // Session values are added only for a logged-in user, and the token only when enableTk
            // is set.
            if (appManager.user.logined) {
                val current: ICurrentUserManager = appManager.user.current
                url.parameters.append("uid", current.info.uid.raw)
                url.parameters.append("sessionId", current.info.sessionId)
                url.parameters.append("exid", current.info.exid.raw)
                if (enableTk) url.parameters.append("token", AHttpClient.GenerateRequestToken())
            }
            url.parameters.append("requestId", AHttpClient.GenerateRequestId())
            url.parameters.append("deviceId", appManager.deviceInfo.deviceId)
            url.parameters.append("traceId", appManager.monitor.dailyActive.traceId)
            arguments(api, cli).forEach {
                url.parameters.append(it.key, it.value.toString())
            }
            // For GET the model's parameters also go into the query string.
            if (method == HTTP_METHOD.GET) {
                ModelImpHelper.parameters(api, cli).forEach {
                    url.parameters.append(it.key, it.value.toString())
                }
            }
            _url = url.toURL()
        }
        return _url!!
    }

    override val tls: Boolean
        get() = httpAddress.tls

    /**
     * Extends the base mapping: HTTP 401 becomes USER_TOKEN_EXPIRED and 501 becomes
     * PACKAGE_INVALID.
     */
    override val codeMapping
        get() = super.codeMapping.apply {

            putAll(
                mapOf(
                    401 to Codes.USER_TOKEN_EXPIRED,
                    501 to Codes.PACKAGE_INVALID
                )
            )
        }

    /**
     * Defaults to the API host; tls and the Host header check read this address.
     */
    override var httpAddress = NETWORK_CONFIG.API_HOST
}

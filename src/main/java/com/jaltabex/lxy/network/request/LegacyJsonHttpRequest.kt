/*
 * Turns a LegacyJsonRequestConfig into an HTTP request: the config fixes the method, whether the
 * server key encrypts the body, and the target URL. The body merges the serialized gateway with
 * the JSON model and is then encrypted by cryptoType. The headers announce the same crypto mode,
 * so the body and headers stay consistent only while cryptoType is unchanged between the two
 * calls.
 */
package com.jaltabex.lxy.network.request

import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.permission.AHttpClient
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.lxy.permission.HTTP_REQUEST_CRYPTO_TYPE
import com.jaltabex.lxy.permission.HTTP_RESPONSE_CRYPTO_TYPE
import com.jaltabex.lxy.permission.HttpRequest
import com.jaltabex.lxy.permission.IHttpApi
import com.jaltabex.lxy.permission.IHttpClient
import com.jaltabex.lxy.network.security.encrypt
import com.jaltabex.tk.kernel.jvm.JsonWithException
import java.net.URL
import org.json.JSONObject

internal class LegacyJsonHttpRequest(
    private val config: LegacyJsonRequestConfig
) : HttpRequest() {
    override var enableApkHash: Boolean = false
    /**
     * Only 0 (GET) and 1 (POST) are accepted; any other config.method throws while the request is
     * being constructed.
     */
    override var method: HTTP_METHOD = run {
        when (config.method) {
            0 -> HTTP_METHOD.GET
            1 -> HTTP_METHOD.POST
            else -> throw IllegalArgumentException("Unsupported request method: ${config.method}")
        }
    }
    /**
     * The config can only pick SK or NONE; CK is reached only if this var is reassigned later.
     */
    override var cryptoType: HTTP_REQUEST_CRYPTO_TYPE = run {
        if (config.encrypt) HTTP_REQUEST_CRYPTO_TYPE.SK else HTTP_REQUEST_CRYPTO_TYPE.NONE
    }
    override var cryptoResponseType: HTTP_RESPONSE_CRYPTO_TYPE = HTTP_RESPONSE_CRYPTO_TYPE.AUTO
    override var retries: Int? = 3
    override var timeout: Long? = 10000

    /**
     * Gateway fields go in first, so a model key with the same name overwrites the gateway value;
     * a model that is not a JSONObject makes the cast throw.
     */
    private fun buildLegacyBody(api: IHttpApi): JSONObject {
        val json = JSONObject(JsonWithException.stringify(api.gateway))
        val model = api.model as JSONObject
        model.keys().forEach {
            json.put(it, model[it])
        }
        return json
    }

    override fun body(api: IHttpApi, cli: IHttpClient): ByteArray {
        var json = this.bodyRaw(api, cli)
        // Encryption wraps the plain bytes from bodyRaw, and NONE sends them unchanged.
        when (cryptoType) {
            HTTP_REQUEST_CRYPTO_TYPE.SK -> {
                json = getAppManager().user.current.info.serverKey.encrypt(json)
            }

            HTTP_REQUEST_CRYPTO_TYPE.CK -> {
                json = cli.clientKey.encrypt(json)
            }

            HTTP_REQUEST_CRYPTO_TYPE.NONE -> {}
        }
        return json
    }

    override fun bodyRaw(api: IHttpApi, cli: IHttpClient): ByteArray {
        val json = this.buildLegacyBody(api)
        return json.toString().toByteArray()
    }

    /**
     * "https" in any letter case gives true and "http" gives false; a URL that cannot be parsed
     * falls back to true.
     */
    override val tls: Boolean
        get() = runCatching {
            val protocol = URL(config.url).protocol
            protocol.equals("https", true)
        }.getOrDefault(true)

    override fun headers(api: IHttpApi, cli: IHttpClient): Map<String, Any> {
        val headers = mutableMapOf<String, Any>()
        headers["User-Agent-ZX"] = AHttpClient.USER_AGENT
        // Content-Encrypted-ZX names the key used: "1" for SK, "2" for CK, and it is absent for
        // NONE.
        when (cryptoType) {
            HTTP_REQUEST_CRYPTO_TYPE.SK -> {
                headers["Content-Encrypted-ZX"] = "1"
            }

            HTTP_REQUEST_CRYPTO_TYPE.CK -> {
                headers["Content-CKey"] = cli.clientKey.key
                headers["Content-CKey-Version"] = cli.clientKey.version
                headers["Content-Encrypted-ZX"] = "2"
            }

            HTTP_REQUEST_CRYPTO_TYPE.NONE -> {

            }
        }
        return headers
    }

    override fun url(api: IHttpApi, cli: IHttpClient) = URL(
        if (!config.appendUrlInfo) {
            config.url
        } else if (!config.uid.isNullOrEmpty() && !config.sessionId.isNullOrEmpty()) {
            getAppManager().config.urlConfig.urlAppendCommonInfo(
                config.url,
                config.uid,
                config.sessionId
            )
        } else {
            getAppManager().config.urlConfig.urlAppendCommonInfo(config.url)
        }
    )
}

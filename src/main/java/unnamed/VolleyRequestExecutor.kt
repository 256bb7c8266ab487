package unnamed

import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.RequestFuture
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.network.request.LegacyJsonApi
import com.jaltabex.lxy.network.request.LegacyJsonHttpRequest
import com.jaltabex.lxy.network.request.LegacyJsonRequestConfig
import com.jaltabex.lxy.network.request.LegacyJsonResponse
import com.jaltabex.lxy.network.request.toBody
import com.jaltabex.lxy.network.request.toJSONObject
import com.jaltabex.lxy.permission.HTTP_RESPONSE_CRYPTO_TYPE
import com.jaltabex.lxy.permission.IHttpClient
import org.json.JSONObject
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * Volley path of the legacy JSON requests (used while the Ktor switch is off). Url, headers,
 * encryption and response decryption are the same as on the Ktor path (LegacyJsonHttpRequest and
 * LegacyJsonResponse); only the transport differs. Method codes: 0 GET, 1 POST.
 */
internal class VolleyRequestExecutor {

    companion object {
        private const val TIMEOUT_MS = 10000
        private const val RETRIES = 3
    }

    @Throws(InterruptedException::class)
    fun performRequestSync(url: String, method: Int, postBody: JSONObject?, appendUrlInfo: Boolean): JSONObject {
        return execute(LegacyJsonRequestConfig(url, method, postBody, appendUrlInfo))
    }

    @Throws(InterruptedException::class)
    fun performPostSync(url: String, params: HashMap<String, Any>, appendUrlInfo: Boolean): JSONObject {
        return execute(LegacyJsonRequestConfig(url, 1, params.toJSONObject(), appendUrlInfo))
    }

    @Throws(InterruptedException::class)
    fun performGetSync(url: String, appendUrlInfo: Boolean): JSONObject {
        return execute(LegacyJsonRequestConfig(url, 0, null, appendUrlInfo))
    }

    fun request(url: String, method: Int, postBody: JSONObject?, listener: RequestCallback?, appendUrlInfo: Boolean, encrypt: Boolean) {
        enqueue(LegacyJsonRequestConfig(url, method, postBody, appendUrlInfo, encrypt), listener)
    }

    fun post(url: String, params: HashMap<String, Any>, listener: RequestCallback?, appendUrlInfo: Boolean) {
        enqueue(LegacyJsonRequestConfig(url, 1, params.toJSONObject(), appendUrlInfo), listener)
    }

    fun getAsync(url: String, listener: RequestCallback?, appendUrlInfo: Boolean) {
        enqueue(LegacyJsonRequestConfig(url, 0, null, appendUrlInfo), listener)
    }

    /**
     * Blocks the calling thread until the response (at most the timeout of every try); failures are
     * thrown to the caller.
     */
    private fun execute(config: LegacyJsonRequestConfig): JSONObject {
        val future = RequestFuture.newFuture<JSONObject>()
        val request = LegacyVolleyRequest.create(config, future, future)
        future.setRequest(request)
        VolleyHelper.getRequestQueue().add(request)
        return try {
            future.get(TIMEOUT_MS.toLong() * (RETRIES + 1), TimeUnit.MILLISECONDS)
        } catch (e: TimeoutException) {
            request.cancel()
            throw e
        }
    }

    /**
     * Volley delivers on the main thread: a parsed response goes to onSuccess (listeners check
     * the parser's success themselves), anything else to onFail.
     */
    private fun enqueue(config: LegacyJsonRequestConfig, listener: RequestCallback?) {
        val request = try {
            LegacyVolleyRequest.create(config, { raw ->
                try {
                    val parsed = JsonErrorParser.parseFromVolleyResponse(raw)
                    listener?.onSuccess(raw, parsed)
                } catch (e: Exception) {
                    listener?.onFail(e)
                }
            }, { error ->
                listener?.onFail(error)
            })
        } catch (e: Exception) {
            listener?.onFail(e)
            return
        }
        VolleyHelper.getRequestQueue().add(request)
    }

    private class LegacyVolleyRequest(
        url: String,
        private val http: LegacyJsonHttpRequest,
        private val api: LegacyJsonApi,
        private val gateway: IHttpClient,
        private val listener: Response.Listener<JSONObject>,
        errorListener: Response.ErrorListener
    ) : Request<JSONObject>(if (api.request.method == com.jaltabex.lxy.permission.HTTP_METHOD.POST) Method.POST else Method.GET, url, errorListener) {

        companion object {
            fun create(config: LegacyJsonRequestConfig, listener: Response.Listener<JSONObject>, errorListener: Response.ErrorListener): LegacyVolleyRequest {
                val http = LegacyJsonHttpRequest(config)
                val api = LegacyJsonApi(config.toBody(), http)
                val gateway = appManager.network.gateway
                return LegacyVolleyRequest(http.url(api, gateway).toString(), http, api, gateway, listener, errorListener).apply {
                    retryPolicy = DefaultRetryPolicy(TIMEOUT_MS, RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                    setShouldCache(false)
                }
            }
        }

        override fun getHeaders(): MutableMap<String, String> {
            return http.headers(api, gateway).mapValues { it.value.toString() }.toMutableMap()
        }

        override fun getBodyContentType(): String = "application/json; charset=utf-8"

        override fun getBody(): ByteArray? {
            return if (method == Method.POST) http.body(api, gateway) else null
        }

        override fun parseNetworkResponse(response: NetworkResponse): Response<JSONObject> {
            return try {
                val headers = response.headers ?: emptyMap()
                val legacy = LegacyJsonResponse()
                legacy.headers = headers
                legacy.compressd = headers["Content-Encoding-ZX"] == "1"
                legacy.encryptedMethod = when (headers["Content-Encrypted-ZX"]) {
                    null, "0" -> HTTP_RESPONSE_CRYPTO_TYPE.NONE
                    "1" -> HTTP_RESPONSE_CRYPTO_TYPE.SK.also { legacy.encrypted = true }
                    "2" -> HTTP_RESPONSE_CRYPTO_TYPE.CK.also { legacy.encrypted = true }
                    else -> http.cryptoResponseType
                }
                legacy.setBody(response.data ?: ByteArray(0), gateway)
                Response.success(JSONObject(String(legacy.body, Charsets.UTF_8)), HttpHeaderParser.parseCacheHeaders(response))
            } catch (e: Exception) {
                Response.error(ParseError(e))
            }
        }

        override fun deliverResponse(response: JSONObject) {
            listener.onResponse(response)
        }
    }
}

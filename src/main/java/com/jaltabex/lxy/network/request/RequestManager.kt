/*
 * Sends the app's JSON network calls through one of two backends, picked on every call by a flag
 * read from owner.sync.config.abConfig. When the flag is off, the Volley executor created in
 * onCreate gets the original arguments. When it is on, url, method, body and flags are packed into
 * a LegacyJsonRequestConfig for LegacyJsonKtorExecutor. Sync calls block the caller on that
 * config. Async calls run on the IO thread, parse the reply into a JsonErrorParser and report to
 * the RequestCallback on the main thread, with optional failure toasts.
 */
package com.jaltabex.lxy.network.request

import android.widget.Toast
import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.permission.AHttpClient
import com.jaltabex.lxy.volley.CommonCallback
import com.jaltabex.lxy.volley.IRequestManager
import com.jaltabex.lxy.volley.R
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.ioThread
import com.jaltabex.tk.kernel.core.mainThread
import kotlinx.coroutines.runBlocking
import org.json.JSONException
import org.json.JSONObject
import unnamed.JsonErrorParser
import unnamed.PostRequest
import unnamed.ProcessUtils
import unnamed.RequestCallback
import unnamed.ToastHelper
import unnamed.VolleyRequestExecutor

class RequestManager(override val owner: IAppManager) : IRequestManager {

    /**
     * Built eagerly from the owner, so the flag-on path works even before onCreate has run.
     */
    private val executor = LegacyJsonKtorExecutor(owner)
    /**
     * Assigned only in onCreate, so any flag-off call made before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var volleyExecutor: VolleyRequestExecutor

    override fun onCreate() {
        volleyExecutor = VolleyRequestExecutor()
    }

    /**
     * With the flag on, the call blocks through executeSync, and failures reach the caller as
     * thrown exceptions rather than through a callback.
     */
    override fun performRequestSync(url: String, method: Int, postBody: JSONObject): JSONObject {
        if (!isKtorRequestEnable()) {
            return volleyExecutor.performRequestSync(url, method, postBody, true)
        }

        return executeSync(LegacyJsonRequestConfig(url, method, postBody))
    }

    override fun performPostSync(url: String, params: HashMap<String, Any>): JSONObject {
        if (!isKtorRequestEnable()) {
            return volleyExecutor.performPostSync(url, params, true)
        }

        // Every post path in this class sends method code 1 and every get path sends 0. The params
        // map is copied into a JSONObject first, which can throw before any request starts.
        return executeSync(LegacyJsonRequestConfig(url, 1, params.toJSONObject()))
    }

    override fun performGetSync(url: String): JSONObject {
        if (!isKtorRequestEnable()) {
            return volleyExecutor.performGetSync(url, true)
        }

        return executeSync(LegacyJsonRequestConfig(url, 0, null))
    }

    override fun performRequestAsync(url: String, method: Int, postBody: JSONObject, listener: RequestCallback?) {
        if (!isKtorRequestEnable()) {
            volleyExecutor.request(url, method, postBody, listener, true, true)
            return
        }

        executeAsync(LegacyJsonRequestConfig(url, method, postBody), listener)
    }

    override fun performRequestAsyncSimple(url: String, method: Int, postBody: JSONObject, listener: RequestCallback?, appendUrlInfo: Boolean) {
        if (!isKtorRequestEnable()) {
            volleyExecutor.request(url, method, postBody, listener, appendUrlInfo, false)
            return
        }

        // Unlike the five-argument overload below, this one passes encrypt as false on both
        // branches.
        executeAsync(LegacyJsonRequestConfig(url, method, postBody, appendUrlInfo, false), listener)
    }

    override fun performRequestAsync(url: String, method: Int, postBody: JSONObject, listener: RequestCallback?, appendUrlInfo: Boolean) {
        if (!isKtorRequestEnable()) {
            volleyExecutor.request(url, method, postBody, listener, appendUrlInfo, true)
            return
        }

        executeAsync(LegacyJsonRequestConfig(url, method, postBody, appendUrlInfo), listener)
    }

    override fun performPost(request: PostRequest, callBack: CommonCallback<*>) {
        // Wrapping the CommonCallback lets the catch below report failures through the same
        // listener the request uses.
        val listener = CommonCallbackRequestListener(callBack, request.tag)
        try {
            // Common info is appended here, so the call below passes appendUrlInfo as false.
            // Exceptions thrown while appending or dispatching go to onFail. On the flag-on path,
            // later failures are reported by executeAsync instead.
            val url = ProcessUtils.urlAppendCommonInfo(request.url)
            performRequestAsync(url, 1, request.body, listener, false)
        } catch (e: java.lang.Exception) {
            listener.onFail(e)
        }
    }

    override fun performPost(url: String, params: HashMap<String, Any>, listener: RequestCallback?) {
        if (!isKtorRequestEnable()) {
            volleyExecutor.post(url, params, listener, true)
            return
        }

        executeAsync(LegacyJsonRequestConfig(url, 1, params.toJSONObject()), listener)
    }

    override fun performRequestAsync(url: String, method: Int, postBody: JSONObject, listener: RequestCallback?, appendUrlInfo: Boolean, encrypt: Boolean) {
        if (!isKtorRequestEnable()) {
            volleyExecutor.request(url, method, postBody, listener, appendUrlInfo, encrypt)
            return
        }

        executeAsync(LegacyJsonRequestConfig(url, method, postBody, appendUrlInfo, encrypt), listener)
    }

    override fun performRequestAsync(url: String, uid: String, sessionId: String,
                                     method: Int, postBody: JSONObject, listener: RequestCallback?) {
        if (!isKtorRequestEnable()) {
            try {
                // On this path the uid and sessionId are appended here, so appendUrlInfo is passed
                // as false. Failures are printed and passed to listener.onFail. The Ktor
                // path passes the bare url with uid and sessionId instead.
                val urlTmp = owner.config.urlConfig.urlAppendCommonInfo(url, uid, sessionId)
                volleyExecutor.request(urlTmp, method, postBody, listener, false, true)
            } catch (e: Exception) {
                e.printStackTrace()
                listener?.onFail(e)
            }

            return
        }

        // Positional arguments set appendUrlInfo and encrypt to true, then hand over uid and
        // sessionId with the bare url.
        executeAsync(LegacyJsonRequestConfig(url, method, postBody, true, true, uid, sessionId), listener)
    }

    override fun preformGet(url: String, listener: RequestCallback?) {
        if (!isKtorRequestEnable()) {
            volleyExecutor.getAsync(url, listener, true)
            return
        }

        executeAsync(LegacyJsonRequestConfig(url, 0, null), listener)
    }

    override fun setLxData(param: JSONObject) {
        appManager.encrypt.setLxData(param)
    }

    override fun getUserAgent(): String {
        return AHttpClient.USER_AGENT
    }

    /**
     * The flag is read on each call, so a config change applies to the next request without
     * recreating this manager.
     */
    private fun isKtorRequestEnable(): Boolean {
        return owner.sync.config.abConfig.ktorRequestEnable.not().not()
    }

    // Runs the request on the IO thread and reports the result to the listener on the main thread.
    private fun executeAsync(config: LegacyJsonRequestConfig, listener: RequestCallback?) {
        // The caller never waits here, and every listener call is posted to the main thread. A
        // null listener gets no callbacks and no toasts.
        ioThread {
            var raw: JSONObject
            try {
                // A failure of execute ends here with the network toast and onFail, and onSuccess
                // is not sent.
                raw = executor.execute(config)
            } catch (e: Exception) {
                showNetworkToastIfNeeded(listener)
                mainThread { listener?.onFail(e) }
                return@ioThread
            }

            var parsed: JsonErrorParser
            try {
                // A reply whose business status is failure still reaches onSuccess, with parsed
                // carrying success and message. Only an exception from parsing or from the toast
                // check turns into onFail with the network toast.
                parsed = JsonErrorParser.parseFromVolleyResponse(raw)
                showBusinessToastIfNeeded(listener, parsed)
                mainThread { listener?.onSuccess(raw, parsed!!) }
            } catch (e: Exception) {
                showNetworkToastIfNeeded(listener)
                mainThread { listener?.onFail(e) }
                return@ioThread
            }
        }
    }

    /**
     * There is no parsing, toast or main-thread hop here: the raw JSON or the exception goes
     * straight back. The calling thread is held until execute returns.
     */
    private fun executeSync(config: LegacyJsonRequestConfig): JSONObject {
        return runBlocking {
            executor.execute(config)
        }
    }

    private fun showBusinessToastIfNeeded(listener: RequestCallback?, resp: JsonErrorParser) {
        // A toast appears only when the listener asks for toasts and the reply has success false
        // with a non-empty message. For example, success false with message "" shows nothing.
        if (listener != null && listener.toastOnFail().not().not()) {
            if (!resp.success && !resp.message.isNullOrEmpty()) {
                mainThread {
                    val appContext = appShared.application
                    val toast = Toast.makeText(appContext, resp.message, Toast.LENGTH_SHORT)
                    ToastHelper.fixDisplay(toast)
                    toast.show()
                }
            }
        }
    }

    private fun showNetworkToastIfNeeded(listener: RequestCallback?) {
        // Shows the fixed request-failed string, never server text, for both execute and parse
        // failures.
        if (listener != null && listener.toastOnFail().not().not()) {
            mainThread {
                val appContext = appShared.application
                val toast = Toast.makeText(appContext,
                        appShared.application.getString(R.string.sent_request_failed), Toast.LENGTH_SHORT)
                ToastHelper.fixDisplay(toast)
                toast.show()
            }
        }
    }
}

/**
 * A null body gives a fresh empty object. Otherwise the body's string form is parsed into a new
 * JSONObject, so edits to the result leave the config untouched, and a string that is not JSON
 * text throws JSONException.
 */
internal fun LegacyJsonRequestConfig.toBody(): JSONObject {
    return if (body == null) {
        JSONObject()
    } else {
        JSONObject(body.toString())
    }
}

@Throws(JSONException::class)
internal fun HashMap<String, Any>.toJSONObject(): JSONObject {
    // Each entry is put unchanged. org.json's put throws JSONException for values such as a NaN or
    // infinite Double.
    val json = JSONObject()
    for ((key, value) in this) {
        json.put(key, value)
    }
    return json
}

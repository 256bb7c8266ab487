/*
 * Adapts the IRequestManager interface onto one HttpRequestEngine, forwarding each GET, POST,
 * sync, async and multipart upload call with fixed values for the engine's extra flags. The engine
 * is created only in onCreate, so onCreate must run before any other method. Most methods are
 * one-line forwards. performPost with an ApiRequest builds the URL, wraps the callback and
 * dispatches through Global.appManager.requestManager instead of calling the engine directly. The
 * upload methods and the uid/session overload catch exceptions and print them.
 */
package jaltabex.lxy.volley.network

import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.volley.CommonCallback
import com.jaltabex.lxy.volley.IRequestManager
import org.json.JSONException
import org.json.JSONObject
import unnamed.ApiRequest
import unnamed.HttpRequestEngine
import unnamed.ResponseListener
import unnamed.UrlHelper

class RequestManager(override val owner: IAppManager) : IRequestManager {

    /**
     * Assigned only in onCreate; any call that reads it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var imp: HttpRequestEngine

    /**
     * Copies each map entry into a new JSONObject. A null map returns null, and an empty map
     * returns an empty object. If put throws partway through, the entries already added are kept
     * and that partial object is returned.
     */
    fun convertRequestArgs(params: HashMap<String, Any>?): JSONObject? {
        var body: JSONObject? = null

        if (params != null) {
            body = JSONObject()
            try {
                for ((key, value) in params.entries) {
                    body.put(key, value)
                }

            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
        return body
    }

    override fun getUserAgent(): String = imp.userAgent()

    override fun onCreate() {
        imp = HttpRequestEngine()
    }

    override fun performGetSync(url: String): JSONObject = imp.performGetSync(url, true)

    override fun performPost(request: ApiRequest, callBack: CommonCallback<*>) {
        // The wrapper is built before the try, so errors from URL building reach the caller's
        // callback through onFail instead of propagating. This includes the !! on a null URL.
        val wrapper = RequestCallBackWrapper(callBack, request.callBackInfo())
        try {
            val url = UrlHelper.buildUrl(request.url())
            // Goes through the four-argument performRequestAsync of whatever manager
            // Global.appManager holds, not through imp directly.
            Global.appManager.requestManager.performRequestAsync(url!!, 1, request.body(), wrapper)
        } catch (e: Exception) {
            wrapper.onFail(e)
        }
    }

    override fun performPostSync(url: String, params: HashMap<String, Any>): JSONObject =
            imp.performPostSync(url, params, true)

    /**
     * As the six-argument overload shows, the two trailing flags are appendUrlInfo and encrypt, so
     * this overload sets both true.
     */
    override fun performRequestAsync(url: String, method: Int, postBody: JSONObject, listener: ResponseListener?) {
        imp.performRequestAsync(url, method, postBody, listener, true, true)
    }

    /**
     * Same as the call above, except encrypt is false and appendUrlInfo comes from the caller.
     */
    override fun performRequestAsyncSimple(url: String, method: Int, postBody: JSONObject, listener: ResponseListener?, appendUrlInfo: Boolean) {
        imp.performRequestAsync(url, method, postBody, listener, appendUrlInfo, false)
    }

    override fun performRequestSync(url: String, method: Int, postBody: JSONObject): JSONObject =
            imp.performRequestSync(url, method, postBody, true)

    override fun performUploadFileMultiPart(url: String, fileUrl: String, name: String, listener: ResponseListener?) {
        try {
            imp.performUploadFileMultiPart(url, fileUrl, name, listener)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun performUploadFileMultiPartBeforeLogin(url: String, uid: String, sessionId: String, fileUrl: String, name: String, listener: ResponseListener?) {
        try {
            imp.performUploadFileMultiPartBeforeLogin(url, uid, sessionId, fileUrl, name, listener)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun preformGet(url: String, listener: ResponseListener?) {
        imp.preformGet(url, listener, true)
    }

    override fun setLxData(param: JSONObject) {
        imp.setLxData(param)
    }

    override fun performRequestAsync(url: String, method: Int, postBody: JSONObject, listener: ResponseListener?, appendUrlInfo: Boolean) {
        imp.performRequestAsync(url, method, postBody, listener, appendUrlInfo, true)
    }

    override fun performRequestAsync(url: String, method: Int, postBody: JSONObject, listener: ResponseListener?, appendUrlInfo: Boolean, encrypt: Boolean) {
        imp.performRequestAsync(url, method, postBody, listener, appendUrlInfo, encrypt)
    }

    override fun performRequestAsync(url: String, uid: String, sessionId: String, method: Int, postBody: JSONObject, listener: ResponseListener?) {
        try {
            // The URL is first extended with uid and sessionId by the URL config. It is then sent
            // with appendUrlInfo false and encrypt true. An exception from either step is only
            // printed.
            imp.performRequestAsync(Global.appManager.config.urlConfig.urlAppendCommonInfo(url, uid, sessionId), method, postBody, listener, false, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun performPost(url: String, params: HashMap<String, Any>, listener: ResponseListener?) {
        imp.performPost(url, params, listener, true)
    }

}

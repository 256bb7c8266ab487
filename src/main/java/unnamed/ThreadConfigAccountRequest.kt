package unnamed

import com.android.volley.Request
import com.android.volley.Response
import com.jaltabex.lxy.api.generate.all.api.webfriend.friend.ApiFriendConfig
import com.jaltabex.lxy.permission.NETWORK_CONFIG
import jaltabex.lxy.volley.dao.DaoException
import org.json.JSONException
import org.json.JSONObject
import java.io.UnsupportedEncodingException

/**
 * Sets the thread config with an official (service) account: enable turns flag 1 of the session
 * config on, otherwise off. Sent on the friend config endpoint (fuid: the account, uid: the user,
 * extra: optional more fields) as a legacy JSON POST answered to the two listeners.
 */
class ThreadConfigAccountRequest(
    private val successListener: Response.Listener<JSONObject>?,
    private val errorListener: Response.ErrorListener?
) : BaseRequest() {

    /** Both listeners must be set, or this throws before any request is built. */
    @Throws(DaoException::class)
    fun request(accountId: String?, uid: String?, extra: JSONObject?, enable: Boolean) {
        if (successListener == null || errorListener == null) {
            throw DaoException("dao initial erro")
        }
        try {
            val url = generateEncodedURL("https://" + NETWORK_CONFIG.API_HOST.url.host + ApiFriendConfig.PATH)
            val body = extra ?: JSONObject()
            body.put("fuid", accountId?.toLongOrNull() ?: 0L)
            body.put("uid", uid ?: "")
            body.put("sessionConfig", if (enable) 1 else 0)
            val request = JsonPostRequest(Request.Method.POST, url, body, successListener, errorListener)
            VolleyHelper.getRequestQueue().add(request)
            mRequests.add(request)
        } catch (e: UnsupportedEncodingException) {
            throw DaoException("base 64 encode error")
        } catch (e: JSONException) {
            throw DaoException("json error")
        }
    }
}

package unnamed

import com.android.volley.Request
import com.android.volley.Response
import com.jaltabex.lxy.api.generate.all.api.webmuc.room.ApiRoomConfig
import com.jaltabex.lxy.permission.NETWORK_CONFIG
import jaltabex.lxy.volley.dao.DaoException
import org.json.JSONException
import org.json.JSONObject
import java.io.UnsupportedEncodingException

/**
 * Sets the thread config of a group chat (config: the group's session config bits, e.g. no
 * disturb) on the room config endpoint, as a legacy JSON POST answered to the two listeners.
 */
class ThreadConfigGroupRequest(
    private val successListener: Response.Listener<JSONObject>?,
    private val errorListener: Response.ErrorListener?
) : BaseRequest() {

    /** Both listeners must be set, or this throws before any request is built. */
    @Throws(DaoException::class)
    fun request(roomId: String?, config: Int) {
        if (successListener == null || errorListener == null) {
            throw DaoException("dao initial erro")
        }
        try {
            val url = generateEncodedURL("https://" + NETWORK_CONFIG.API_HOST.url.host + ApiRoomConfig.PATH)
            val body = JSONObject()
            body.put("roomId", roomId?.toLongOrNull() ?: 0L)
            body.put("status", config)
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

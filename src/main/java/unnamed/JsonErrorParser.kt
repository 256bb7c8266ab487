package unnamed

import org.json.JSONException
import org.json.JSONObject

/**
 * The result part of a server JSON response: {"resultCode": 0, "errorMsg": "..."}; resultCode 0
 * means success, any other code a failure described by errorMsg.
 */
class JsonErrorParser(
    @JvmField val resultCode: Int,
    @JvmField val message: String?
) {
    @JvmField
    val success: Boolean = resultCode == 0

    override fun toString(): String = "JsonErrorParser{resultCode=$resultCode, message=$message}"

    companion object {
        /**
         * Throws JSONException when the response has no integer resultCode, so a body that is not
         * a server result is handled as a failed request.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun parseFromVolleyResponse(response: JSONObject): JsonErrorParser {
            val code = response.getInt("resultCode")
            val msg = if (response.has("errorMsg") && !response.isNull("errorMsg")) response.optString("errorMsg") else null
            return JsonErrorParser(code, msg)
        }

        /** The errorMsg of the response; empty when it has none. */
        @JvmStatic
        fun parseError(response: JSONObject?): String {
            if (response == null || response.isNull("errorMsg")) return ""
            return response.optString("errorMsg", "")
        }

        /** As parseError. */
        @JvmStatic
        fun parse(response: JSONObject?): String = parseError(response)
    }
}

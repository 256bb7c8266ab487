package unnamed

import com.google.gson.Gson
import com.jaltabex.lxy.api.generate.all.api.webmuc.room.MucRoom
import org.json.JSONObject

/**
 * Reads a group (room) as the server sends it in a sync ({"id", "headImgUrl", "memberSize", ...},
 * the fields of MucRoom) and keeps it as the current info of the group in CircleManager. A group
 * whose kept info is newer than version is left as it is.
 */
object GroupJsonParser {

    @JvmStatic
    fun parse(json: JSONObject, version: Long?) {
        val room = Gson().fromJson(json.toString(), MucRoom::class.java) ?: return
        if (room.id == 0L) return
        if (version != null) {
            val kept = CircleManager.getInstance().getCachedGroupInfo(room.id.toString())
            if (kept != null && kept.version > version) return
            room.version = version
        }
        CircleManager.getInstance().putGroupInfo(room)
    }
}

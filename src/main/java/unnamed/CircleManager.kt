package unnamed

import androidx.annotation.Keep
import com.jaltabex.lxy.api.generate.all.api.webmuc.member.ApiRoomMemberAdd
import com.jaltabex.lxy.api.generate.all.api.webmuc.room.ApiGetRoomInfo
import com.jaltabex.lxy.api.generate.all.api.webmuc.room.ApiNewcommerMsgQuery
import com.jaltabex.lxy.api.generate.all.api.webmuc.room.ApiRoomBlackListQuery
import com.jaltabex.lxy.api.generate.all.api.webmuc.room.ApiRoomBlackListRemove
import com.jaltabex.lxy.api.generate.all.api.webmuc.room.ApiRoomSave
import com.jaltabex.lxy.api.generate.all.api.webmuc.room.ApiRoomTagList
import com.jaltabex.lxy.api.generate.all.api.webmuc.room.MucRoomTagResult
import com.jaltabex.lxy.api.generate.all.api.webmuc.room.TagList
import com.jaltabex.lxy.api.generate.all.api.webmuc.room.MucRoom
import com.jaltabex.lxy.api.generate.all.api.webmuc.room.RoomMessage
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.database.bean.GroupInfoItem
import com.jaltabex.lxy.imkit.circle.bean.BlackUser
import com.jaltabex.lxy.imkit.circle.bean.CircleRecommendItem
import com.jaltabex.lxy.imkit.circle.bean.CircleTagItem
import com.jaltabex.lxy.imkit.circle.bean.ExpandFirstLevelData
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.volley.BaseResponse
import com.jaltabex.lxy.volley.CommonCallback
import com.jaltabex.tk.kernel.jvm.CodesException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

/**
 * The circles (group chat rooms) of the user: room info from the server, kept in memory by room id,
 * joining a room, and a room's history messages for a new member. Requests run on the gateway;
 * callbacks are called on the main thread. A CommonCallback gets a BaseResponse whose resultCode is
 * 0 on success, else the failure's code.
 */
class CircleManager private constructor() {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val groups = ConcurrentHashMap<String, GroupInfoItem>()

    /** True after the user entered a room face to face (the face-to-face room page). */
    @Volatile
    var isInFaceRoom: Boolean = false
        private set

    fun setInFaceRoom(inFaceRoom: Boolean) {
        isInFaceRoom = inFaceRoom
    }

    /** The public info of the room roomId as a CircleRecommendItem. */
    fun queryCircleInfo(roomId: String, callback: CommonCallback<BaseResponse<CircleRecommendItem>>) {
        val id = roomId.toLongOrNull()
        if (id == null) {
            deliver(callback, BaseResponse(-1, "bad room id"))
            return
        }
        request(ApiGetRoomInfo.Request().apply { this.roomId = id }, ApiGetRoomInfo.PATH, ApiGetRoomInfo.METHOD, MucRoom::class) { room, code, msg ->
            val response = BaseResponse<CircleRecommendItem>(code, msg)
            if (room != null) response.data = toCircleItem(room)
            deliver(callback, response)
        }
    }

    /**
     * Asks to join the room roomId; source is the apply type (where the user found the room),
     * checkAnswer the answer to the room's join question and applyContent the apply message.
     */
    fun applyJoinCircle(
        roomId: String,
        source: Int,
        checkAnswer: String,
        applyContent: String,
        callback: CommonCallback<BaseResponse<*>>
    ) {
        val id = roomId.toLongOrNull()
        if (id == null) {
            deliver(callback, BaseResponse<Any>(-1, "bad room id"))
            return
        }
        val model = ApiRoomMemberAdd.Request().apply {
            this.roomId = id
            this.applyType = source
            this.checkAnswer = checkAnswer
            this.applyContent = applyContent
        }
        request(model, ApiRoomMemberAdd.PATH, ApiRoomMemberAdd.METHOD, ApiRoomMemberAdd.Response::class) { _, code, msg ->
            // A joined room's info may have changed (member count, role), so it is fetched again.
            if (code == 0) groups.remove(roomId)
            deliver(callback, BaseResponse<Any>(code, msg))
        }
    }

    /** The group roomId from memory, else from the server; null when it cannot be had. */
    fun queryGroupInfo(roomId: String, callback: (GroupInfoItem?) -> Unit) {
        getGroupInfo(roomId, callback)
    }

    /** The group groupId from memory, else from the server; null when it cannot be had. */
    fun getGroupInfo(groupId: String, callback: (GroupInfoItem?) -> Unit) {
        groups[groupId]?.let {
            onMain { callback(it) }
            return
        }
        val id = groupId.toLongOrNull()
        if (id == null) {
            onMain { callback(null) }
            return
        }
        request(ApiGetRoomInfo.Request().apply { this.roomId = id }, ApiGetRoomInfo.PATH, ApiGetRoomInfo.METHOD, MucRoom::class) { room, _, _ ->
            val item = room?.let { toGroupItem(it) }
            if (item != null) groups[groupId] = item
            callback(item)
        }
    }

    /** The group groupId if it is in memory. */
    fun getCachedGroupInfo(groupId: String?): GroupInfoItem? = groupId?.let { groups[it] }

    /** Keeps item as the current info of its group. */
    fun putGroupInfo(item: GroupInfoItem) {
        if (item.groupId.isNotEmpty()) groups[item.groupId] = item
    }

    /** Keeps a room as sent by the server (room info or a group sync) as the current info of its group. */
    fun putGroupInfo(room: MucRoom): GroupInfoItem {
        val item = toGroupItem(room)
        putGroupInfo(item)
        return item
    }

    /** The history messages a new member of the room roomId gets; data is the list of messages. */
    fun queryHistoryMessage(roomId: String, callback: CommonCallback<BaseResponse<*>>) {
        val id = roomId.toLongOrNull()
        if (id == null) {
            deliver(callback, BaseResponse<Any>(-1, "bad room id"))
            return
        }
        request(ApiNewcommerMsgQuery.Request().apply { this.roomId = id }, ApiNewcommerMsgQuery.PATH, ApiNewcommerMsgQuery.METHOD, Array<RoomMessage>::class) { list, code, msg ->
            val response = BaseResponse<Any>(code, msg)
            response.data = list?.toList()
            deliver(callback, response)
        }
    }

    /**
     * False after a page changed a room's tags, until the tags are fetched again; the tag page sets
     * it, and nothing in this version keeps fetched tags, so nothing reads it yet.
     */
    @Volatile
    var tagCacheValid: Boolean = true

    /** The black list of the group groupId (blackType 2; 1 is the mute black list). */
    fun fetchBlackList(groupId: String, callback: CommonCallback<BaseResponse<ArrayList<BlackUser>>>) {
        val id = groupId.toLongOrNull()
        if (id == null) {
            deliver(callback, BaseResponse(-1, "bad room id"))
            return
        }
        val model = ApiRoomBlackListQuery.Request().apply {
            this.roomId = id
            this.blackType = 2
        }
        request(model, ApiRoomBlackListQuery.PATH, ApiRoomBlackListQuery.METHOD, Array<BlackUser>::class) { list, code, msg ->
            val response = BaseResponse<ArrayList<BlackUser>>(code, msg)
            response.data = list?.let { ArrayList(it.asList()) }
            deliver(callback, response)
        }
    }

    /** Removes the black-list entries ids (the entries' ids, not the users'). */
    fun removeFromBlackList(ids: List<Long>, callback: CommonCallback<in BaseResponse<Any>>) {
        val model = ApiRoomBlackListRemove.Request().apply { this.idList = ArrayList(ids) }
        request(model, ApiRoomBlackListRemove.PATH, ApiRoomBlackListRemove.METHOD, ApiRoomBlackListRemove.Response::class) { _, code, msg ->
            callback.onResponse(BaseResponse(code, msg))
        }
    }

    /** The room's own tags (the query's myTagList; the system tags are offered, not the room's). */
    fun getCircleTags(roomId: String?, callback: CommonCallback<BaseResponse<ArrayList<CircleTagItem>>>) {
        scope.launch {
            val (tags, code, msg) = roomTags(roomId)
            val response = BaseResponse<ArrayList<CircleTagItem>>(code, msg)
            response.data = tags?.mapTo(ArrayList()) { toTagItem(roomId!!.toLong(), it) }
            deliver(callback, response)
        }
    }

    /**
     * Adds the tag tagName to the room's tags: the server saves a room's tags as a whole list and
     * gives new tags their ids, so the list is saved with the new tag and read back for its id
     * (data: {"tagId": id}).
     */
    fun addCircleTag(roomId: String?, tagName: String, callback: CommonCallback<BaseResponse<MutableMap<String, Long>>>) {
        scope.launch {
            val response = BaseResponse<MutableMap<String, Long>>(0, null)
            val saved = saveRoomTags(roomId, response) { it + TagList().apply { this.tagName = tagName } }
            if (saved) {
                val (tags, code, msg) = roomTags(roomId)
                val added = tags?.lastOrNull { it.tagName == tagName }
                if (added != null) {
                    response.data = mutableMapOf("tagId" to added.tagId)
                } else {
                    response.resultCode = if (code != 0) code else -1
                    response.errorMsg = msg
                }
            }
            deliver(callback, response)
        }
    }

    /** Removes the tag tagId from the room's tags (saves the list without it); data is true. */
    fun removeCircleTag(roomId: String?, tagId: String, callback: CommonCallback<BaseResponse<Boolean>>) {
        scope.launch {
            val response = BaseResponse<Boolean>(0, null)
            if (saveRoomTags(roomId, response) { list -> list.filter { it.tagId.toString() != tagId } }) {
                response.data = true
            }
            deliver(callback, response)
        }
    }

    /**
     * Set by the category pages once they created or renamed a group's category; nothing in this
     * version reads it.
     */
    @Volatile
    var needRefresh: Boolean = false

    /**
     * Creates the category cateName of the group groupId; data is the new category. The sources
     * hold no endpoint for it: the path is chosen (CATE_CREATE_PATH).
     */
    fun createCate(groupId: String, cateName: String, callback: CommonCallback<BaseResponse<ExpandFirstLevelData>>) {
        val model = cateModel(groupId, cateName) ?: return deliver(callback, BaseResponse(-1, "bad room id"))
        request(model, CATE_CREATE_PATH, HTTP_METHOD.POST, ExpandFirstLevelData::class) { cate, code, msg ->
            val response = BaseResponse<ExpandFirstLevelData>(code, msg)
            response.data = cate
            deliver(callback, response)
        }
    }

    /** Renames the category of the group groupId to cateName. The path is chosen (CATE_RENAME_PATH). */
    fun renameCate(groupId: String, cateName: String, callback: CommonCallback<in BaseResponse<Any>>) {
        val model = cateModel(groupId, cateName) ?: return onMain { callback.onResponse(BaseResponse(-1, "bad room id")) }
        request(model, CATE_RENAME_PATH, HTTP_METHOD.POST, CateRenamed::class) { _, code, msg ->
            callback.onResponse(BaseResponse(code, msg))
        }
    }

    private fun cateModel(groupId: String, cateName: String): CateModel? {
        val id = groupId.toLongOrNull() ?: return null
        return CateModel().apply {
            this.roomId = id
            this.cateName = cateName
        }
    }

    /** The body of the category calls: the group and the category's name. */
    class CateModel {
        @Keep
        var roomId = 0L

        @Keep
        var cateName = ""
    }

    /** The answer of a rename, which carries no data. */
    class CateRenamed

    /** The room's tags read, changed by change and saved; false (with the failure in response) if either request failed. */
    private suspend fun saveRoomTags(roomId: String?, response: BaseResponse<*>, change: (List<TagList>) -> List<TagList>): Boolean {
        val (tags, code, msg) = roomTags(roomId)
        if (tags == null) {
            response.resultCode = code
            response.errorMsg = msg
            return false
        }
        val model = ApiRoomSave.Request().apply {
            this.roomId = roomId!!.toLong()
            this.tagList = change(tags)
        }
        val (_, saveCode, saveMsg) = call(model, ApiRoomSave.PATH, ApiRoomSave.METHOD, ApiRoomSave.Response::class)
        response.resultCode = saveCode
        response.errorMsg = saveMsg
        return saveCode == 0
    }

    /** The room's own tags, or null with the failure's code and message. */
    private suspend fun roomTags(roomId: String?): Triple<List<TagList>?, Int, String?> {
        val id = roomId?.toLongOrNull() ?: return Triple(null, -1, "bad room id")
        val (result, code, msg) = call(ApiRoomTagList.Request().apply { this.roomId = id }, ApiRoomTagList.PATH, ApiRoomTagList.METHOD, MucRoomTagResult::class)
        return Triple(if (code == 0) result?.myTagList.orEmpty() else null, code, msg)
    }

    private fun toTagItem(roomId: Long, tag: TagList) = CircleTagItem().apply {
        rid = roomId
        tagId = tag.tagId
        tagName = tag.tagName
    }

    private fun toGroupItem(room: MucRoom): GroupInfoItem {
        val self = getAppManager().account.accountUid
        val owner = if (room.owner == 0L) null else room.owner.toString()
        val role = when {
            owner != null && owner == self -> 1
            else -> room.members?.firstOrNull { it.account == self }?.roleType?.takeIf { it != 0 } ?: 3
        }
        return GroupInfoItem(
            groupId = room.id.toString(),
            groupName = room.remarkName.ifEmpty { room.lastTimeName }.ifEmpty { null },
            iconUrl = room.headImgUrl.ifEmpty { null },
            groupOwner = owner,
            memberCount = room.memberSize,
            roleType = role,
            inviteSwitch = room.inviteSwitch,
            groupState = room.status,
            addType = room.addType,
            extension = "{\"extType\":${room.extType}}",
            version = room.version,
        )
    }

    private fun toCircleItem(room: MucRoom): CircleRecommendItem {
        val item = CircleRecommendItem()
        item.rid = room.id
        item.name = room.remarkName.ifEmpty { room.lastTimeName }
        item.headImgUrl = room.headImgUrl
        item.describe = room.describe
        item.owner = room.owner
        item.memberSize = room.memberSize
        item.memberLimit = room.memberLimit
        item.addType = room.addType
        item.roomType = room.roomType
        item.status = room.status
        return item
    }

    /** Runs the request on the IO scope and hands (model, resultCode, error) to result on the main thread. */
    private fun <P : Any, R : Any> request(
        model: P,
        path: String,
        method: HTTP_METHOD,
        clazz: KClass<R>,
        result: (R?, Int, String?) -> Unit
    ) {
        scope.launch {
            val outcome = call(model, path, method, clazz)
            withContext(Dispatchers.Main) { result(outcome.first, outcome.second, outcome.third) }
        }
    }

    /** Sends the request on the gateway: (model, 0, null), or (null, the failure's code, its message). */
    private suspend fun <P : Any, R : Any> call(model: P, path: String, method: HTTP_METHOD, clazz: KClass<R>): Triple<R?, Int, String?> {
        val api = HttpApi<R, P, AsParameters, AsRequest>(model, AsParameters(), AsRequest().apply {
            this.path = path
            this.method = method
        })
        return try {
            Triple(getAppManager().network.gateway.request(api, clazz).model, 0, null)
        } catch (e: CodesException) {
            Triple(null, e.code.code.takeIf { it != 0 } ?: -1, e.message)
        } catch (e: Throwable) {
            Triple(null, -1, e.message)
        }
    }

    private fun <T : com.jaltabex.lxy.volley.Response<*>> deliver(callback: CommonCallback<T>, response: T) {
        onMain { callback.onResponse(response) }
    }

    private fun onMain(block: () -> Unit) {
        scope.launch(Dispatchers.Main) { block() }
    }

    companion object {
        /** Chosen paths: the sources name no call that creates or renames a group's category. */
        const val CATE_CREATE_PATH = "/room/cate/create"
        const val CATE_RENAME_PATH = "/room/cate/rename"

        @Volatile
        private var instance: CircleManager? = null

        @JvmStatic
        fun getInstance(): CircleManager =
            instance ?: synchronized(CircleManager::class.java) {
                instance ?: CircleManager().also { instance = it }
            }
    }
}

package unnamed

import android.content.ContentValues
import com.jaltabex.lxy.api.generate.all.api.common.sync.SyncKey
import com.jaltabex.lxy.api.generate.all.api.webuic.user.ApiUserProfile
import com.jaltabex.lxy.api.generate.all.api.websync.syncData.ModFriend
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.database.utils.ContactsDaoUtils
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.tk.kernel.jvm.Json
import org.json.JSONArray
import org.json.JSONObject

/**
 * Applies the data of a sync response: the synced configs go to the sync config manager, the own
 * profile and the contacts made or changed (modFriend) to the contact table, and the new version of
 * every synced resource is stored in tb_synckey (resource_type -> resource_version), so the next
 * sync asks only for what is newer.
 */
object SyncMessageHelper {

    const val COLUMN_TYPE = "resource_type"
    const val COLUMN_VERSION = "resource_version"
    private const val KEY_CLEAR_CMD_TIME = "key_contact_request_clear_cmd_time"
    private const val KEY_PUSH_VERSION = "key_sync_push_version"

    /**
     * Time of the newest contact-request clear command seen in sync data ("contactRequestClearCmdTime").
     */
    @JvmStatic
    val maxContactRequestClearCmdTime: Long
        get() = SPUtil.getLong(SPUtil.SCENE.USER, IntentUtils.appendUid(KEY_CLEAR_CMD_TIME), 0L)

    /**
     * The stored sync keys; with keys given, only those (a key never synced has version 0).
     */
    @JvmStatic
    fun loadSyncKeys(vararg keys: String): List<SyncKey> {
        val stored = mutableMapOf<String, Long>()
        runCatching {
            Global.appShared.application.contentResolver.query(
                SyncKeyTable.syncKeyUri, arrayOf(COLUMN_TYPE, COLUMN_VERSION), null, null, null
            )?.use { c ->
                while (c.moveToNext()) {
                    stored[c.getString(0)] = c.getLong(1)
                }
            }
        }.onFailure { it.printStackTrace() }
        val types = if (keys.isEmpty()) stored.keys.toList() else keys.toList()
        return types.map { type -> SyncKey().apply { syncKey = type; version = stored[type] ?: 0L } }
    }

    /**
     * @param version the message version the caller already has (0 when unknown)
     * @param pushVersion the push version the server reported with this data
     */
    @JvmStatic
    fun processMessagesSync(dataObject: JSONObject, version: Long, pushVersion: Long) {
        val user = Global.appManager.user
        if (!user.logined) return
        if (dataObject.has("configs") || dataObject.has("incrConfigs")) {
            Global.appManager.sync.config.updateConfigs(user.uid, dataObject)
        }
        dataObject.optLong("contactRequestClearCmdTime", 0L).takeIf { it > maxContactRequestClearCmdTime }?.let {
            SPUtil.saveValue(SPUtil.SCENE.USER, IntentUtils.appendUid(KEY_CLEAR_CMD_TIME), it)
        }
        if (pushVersion > 0) {
            SPUtil.saveValue(SPUtil.SCENE.USER, IntentUtils.appendUid(KEY_PUSH_VERSION), pushVersion)
        }
        // The own profile, sent when it changed, goes to the contact table as the profile call's
        // answer does (ContactManager.updateUseInfoFromServer).
        dataObject.optJSONObject("profile")?.let { Json.parseOrNull(it.toString(), ApiUserProfile.Response.Data::class.java) }
            ?.let { ContactsDaoUtils.toContentValues(it) }
            ?.let { runCatching { Global.appShared.application.contentResolver.insert(ContactProviderUris.CONTENT_URI, it) } }
        // Each contact made or changed is its row of the contact table (friend_type 0: a friend).
        val friends = dataObject.optJSONArray("modFriend") ?: JSONArray()
        for (i in 0 until friends.length()) {
            val f = Json.parse(friends.getJSONObject(i).toString(), ModFriend::class.java)
            Global.appShared.application.contentResolver.insert(ContactProviderUris.CONTENT_URI, ContactValuesConverter.convert(
                ContactInfoItem(uid = f.uid.toString(), account = f.account, mobile = f.phone, email = f.email, gender = f.sex,
                    nickName = f.nickname, iconURL = f.headIconUrl, bigIconURL = f.headImgUrl, birthday = f.birthday,
                    hobby = f.hobby, age = f.age, signature = f.signature, remarkName = f.remarkName,
                    description = f.description, country = f.country, province = f.province, city = f.city,
                    sourceType = f.sourceType, friendType = f.friendType, riskLevel = f.riskLevel,
                    sessionConfig = f.sessionConfig)))
        }
        val list = dataObject.optJSONArray("list") ?: dataObject.optJSONObject("syncKeys")?.optJSONArray("list")
        if (list != null) {
            val current = loadSyncKeys().associate { it.syncKey to it.version }
            val resolver = Global.appShared.application.contentResolver
            for (i in 0 until list.length()) {
                val key = list.optJSONObject(i) ?: continue
                val type = key.optString("syncKey")
                if (type.isEmpty()) continue
                val last = current[type]?.let { ContentValues().apply { put(COLUMN_TYPE, type); put(COLUMN_VERSION, it) } }
                val values = buildContentValuesForVersion(last, key.optLong("version"), type) ?: continue
                runCatching {
                    if (last == null) {
                        resolver.insert(SyncKeyTable.syncKeyUri, values)
                    } else {
                        resolver.update(SyncKeyTable.syncKeyUri, values, "$COLUMN_TYPE=?", arrayOf(type))
                    }
                }.onFailure { it.printStackTrace() }
            }
        }
    }

    /**
     * The row to store for resType at version, or null when version is missing or not newer than
     * the stored one.
     */
    @JvmStatic
    fun buildContentValuesForVersion(lastValues: ContentValues?, version: Long?, resType: String): ContentValues? {
        version ?: return null
        val last = lastValues?.getAsLong(COLUMN_VERSION) ?: -1L
        if (version <= last) return null
        return ContentValues().apply {
            put(COLUMN_TYPE, resType)
            put(COLUMN_VERSION, version)
        }
    }
}

package unnamed

import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.sp.SPUtil

/**
 * Keeps the data sync bound to the account's exid: when the server reports a different exid (the
 * account's data was moved or rebuilt) or asks for a full resync, the stored sync keys are
 * dropped so the next sync starts from the beginning.
 */
object ExidSyncHelper {

    private const val KEY_LOCAL_EXID = "key_sync_local_exid"

    /** syncType from the access-key exchange that asks for a full resync. */
    const val SYNC_TYPE_RESET = 1

    private fun storedExid(): String =
        SPUtil.getString(SPUtil.SCENE.USER, IntentUtils.appendUid(KEY_LOCAL_EXID), "")

    private fun saveExid(exid: String) {
        SPUtil.saveValue(SPUtil.SCENE.USER, IntentUtils.appendUid(KEY_LOCAL_EXID), exid)
    }

    /**
     * On login: a new exid for this user means the local sync state belongs to other data.
     */
    @JvmStatic
    fun resetSyncOnLogin(exid: String?) {
        if (exid.isNullOrEmpty()) return
        val old = storedExid()
        if (old.isNotEmpty() && old != exid) {
            clearSyncKeys()
        }
        saveExid(exid)
    }

    /**
     * After an access-key exchange: resets when the server asks for it or the exid changed.
     */
    @JvmStatic
    fun updateLocalExidOnAkGet(syncType: Int, exid: String?) {
        val changed = !exid.isNullOrEmpty() && storedExid().let { it.isNotEmpty() && it != exid }
        if (syncType == SYNC_TYPE_RESET || changed) {
            clearSyncKeys()
        }
        if (!exid.isNullOrEmpty()) {
            saveExid(exid)
        }
    }

    private fun clearSyncKeys() {
        runCatching {
            Global.appShared.application.contentResolver.delete(SyncKeyTable.syncKeyUri, null, null)
        }.onFailure { it.printStackTrace() }
    }
}

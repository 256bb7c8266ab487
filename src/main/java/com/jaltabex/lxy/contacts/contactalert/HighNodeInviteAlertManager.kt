/*
 * Holds at most one pending invite entity for the current user, kept both in memory and in
 * preferences under a uid-suffixed key. `processMessage` parses incoming JSON and drops empty,
 * unparseable or expired entries and numbers not found in local contacts. It stores what is left
 * and notifies app status. `load` returns the stored entity only when the network is available and
 * the entity is not expired, and `clear` erases both copies.
 */
package com.jaltabex.lxy.contacts.contactalert

import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.tk.kernel.jvm.Json
import unnamed.JsonUtils2
import unnamed.NetworkUtil2
import unnamed.IntentUtils

object HighNodeInviteAlertManager {

    private var cachedEntity: HighNodeAlertEntity? = null

    /**
     * Returns null when offline, when nothing is stored, or when the entity has expired. An
     * expired entity stays stored until it is cleared or replaced.
     */
    fun load(): HighNodeAlertEntity? {
        if (!NetworkUtil2.isNetworkAvailable(Global.appShared.application)) {
            return null
        }
        val entity = getEntity()
        return if (entity?.isExpire() == false) {
            entity
        } else {
            null
        }
    }

    private fun convertEntity(ext: String): HighNodeAlertEntity? {
        // A parse failure or a failed cast both become null.
        return kotlin.runCatching {
            Json.parse(ext, HighNodeAlertEntity::class.java) as HighNodeAlertEntity
        }.getOrNull()
    }

    fun processMessage(ext: String?) {
        // Exceptions inside, such as from the contact lookup or the preference write, are
        // discarded. Because `runCatching` is inline, each `return` leaves `processMessage`
        // itself.
        kotlin.runCatching {
            if (ext.isNullOrEmpty()) {
                return
            }
            val entity = convertEntity(ext) ?: return
            if (entity.isExpire()) {
                return
            }
            val contactItem = getAppManager().phoneContact.getPhoneContactItemByNumber(entity.md5Phone)
            if (contactItem == null) {
                // user not in local contact
                return
            }
            // Set in memory and in preferences through setEntity.
            setEntity(entity)
            getAppManager().appStatus.notifyContactAlertEvent()
        }
    }

    fun clear() {
        setEntity(null)
    }

    /**
     * Preferences are read only while the cache is null; after a load or a set, the cache wins. An
     * empty stored string leaves the cache null, so the next call reads preferences again.
     */
    private fun getEntity(): HighNodeAlertEntity? {
        if (cachedEntity == null) {
            val savedJson = SPUtil.getString(
                SPUtil.SCENE.CONTACT,
                IntentUtils.appendUid("key_high_node_invite_entity"),
                ""
            )
            if (savedJson.isNotEmpty()) {
                cachedEntity = JsonUtils2.fromJson(savedJson, HighNodeAlertEntity::class.java)
            }
        }
        return cachedEntity
    }

    private fun setEntity(entity: HighNodeAlertEntity?) {
        cachedEntity = entity
        // A null entity is saved as an empty string, which `getEntity` treats as nothing stored.
        SPUtil.saveValue(
            SPUtil.SCENE.CONTACT,
            IntentUtils.appendUid("key_high_node_invite_entity"),
            cachedEntity?.let { JsonUtils2.toJson(it) } ?: ""
        )
    }
}

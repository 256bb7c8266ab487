/*
 * Keeps per-account flags in the SETTING scene of SPUtil, with each key ending in the account uid.
 * It tracks a one-time pending/consumed pair and a social-tag-completed flag. Reads are cached in
 * memory. Every public method first calls ensureCacheUid, so a change of account clears the cache
 * before any read. markPendingForNewRegister sets pending, and consumePendingIfNeeded turns
 * pending into consumed.
 */
package com.jaltabex.lxy.initprofile

import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.user.isNewProfileEnabled

object AgentConversationDisplayStore {
    private const val KEY_PENDING = "init_profile_agent_conversation_pending_"
    private const val KEY_CONSUMED = "init_profile_agent_conversation_consumed_"
    private const val KEY_SOCIAL_TAG_COMPLETED = "init_profile_social_tag_completed_"
    /**
     * The uid that the cached flags belong to. A null cache field means the flag has not yet been
     * read from storage.
     */
    private var cachedUid: String = ""
    private var cachedPending: Boolean? = null
    private var cachedConsumed: Boolean? = null
    private var cachedSocialTagCompleted: Boolean? = null

    /**
     * For example, KEY_PENDING with uid "42" gives "init_profile_agent_conversation_pending_42".
     */
    private fun getUidKey(base: String, uid: String): String = "$base$uid"

    // Drops the cached flags when the logged-in account changes
    private fun ensureCacheUid(): String {
        val uid = appManager.account.accountUid
        if (cachedUid != uid) {
            cachedUid = uid
            cachedPending = null
            cachedConsumed = null
            cachedSocialTagCompleted = null
        }
        return uid
    }

    /**
     * The private readers trust their cache without checking the uid. Callers must run
     * ensureCacheUid first, or another account's value could be returned.
     */
    private fun hasPending(uid: String): Boolean {
        cachedPending?.let { return it }
        val value = SPUtil.getBoolean(
            SPUtil.SCENE.SETTING,
            getUidKey(KEY_PENDING, uid),
            false
        )
        cachedPending = value
        return value
    }

    private fun isConsumed(uid: String): Boolean {
        cachedConsumed?.let { return it }
        val value = SPUtil.getBoolean(
            SPUtil.SCENE.SETTING,
            getUidKey(KEY_CONSUMED, uid),
            false
        )
        cachedConsumed = value
        return value
    }

    /**
     * The cache is set along with the write, so later reads skip storage.
     */
    private fun saveConsumed(uid: String, value: Boolean) {
        cachedConsumed = value
        SPUtil.saveValue(SPUtil.SCENE.SETTING, getUidKey(KEY_CONSUMED, uid), value)
    }

    private fun savePending(uid: String, value: Boolean) {
        cachedPending = value
        SPUtil.saveValue(SPUtil.SCENE.SETTING, getUidKey(KEY_PENDING, uid), value)
    }

    /**
     * Skips the write when pending is already false.
     */
    private fun clearPendingIfNeeded(uid: String) {
        if (!hasPending(uid)) {
            return
        }
        savePending(uid, false)
    }

    fun hasSocialTagCompleted(): Boolean {
        val uid = ensureCacheUid()
        cachedSocialTagCompleted?.let { return it }
        val value = SPUtil.getBoolean(
            SPUtil.SCENE.SETTING,
            getUidKey(KEY_SOCIAL_TAG_COMPLETED, uid),
            false
        )
        cachedSocialTagCompleted = value
        return value
    }

    fun markPendingForNewRegister() {
        // When the new-profile feature is off, nothing is stored.
        if (!appManager.user.isNewProfileEnabled) {
            return
        }
        val uid = ensureCacheUid()
        // Once consumed, a later registration cannot set pending again.
        if (isConsumed(uid)) {
            return
        }
        savePending(uid, true)
    }

    fun consumePendingIfNeeded(): Boolean {
        val uid = ensureCacheUid()
        // With the feature off, any leftover pending flag is cleared and the method reports
        // nothing to show.
        if (!appManager.user.isNewProfileEnabled) {
            clearPendingIfNeeded(uid)
            return false
        }
        if (isConsumed(uid)) {
            clearPendingIfNeeded(uid)
            return false
        }
        if (!hasPending(uid)) {
            return false
        }
        // Clears pending and marks consumed, so this returns true only once per uid while the
        // stored flags stay as written here.
        savePending(uid, false)
        saveConsumed(uid, true)
        return true
    }

    fun markSocialTagCompleted() {
        val uid = ensureCacheUid()
        // The cache is set before the write, so hasSocialTagCompleted returns true at once.
        cachedSocialTagCompleted = true
        SPUtil.saveValue(SPUtil.SCENE.SETTING, getUidKey(KEY_SOCIAL_TAG_COMPLETED, uid), true)
    }
}

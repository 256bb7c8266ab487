/*
 * Decides whether to show a one-key stranger flow, made of an optional gender page and then a
 * strangers page, and fetches its data. Per-account preference flags (scheduled, hasShow,
 * restorePage) survive restarts, while userJson, hasMore and lastRequestSuccess live only in
 * memory. schedule() arms the flow, load() uses restorePage and scheduled to decide whether
 * something should open, and the mark methods record which page is open so a later load() can
 * restore it.
 */
package com.jaltabex.lxy.contacts.onekey.strangers

import android.content.Context
import com.jaltabex.lxy.api.contact.oneKeyStrangers
import com.jaltabex.lxy.api.generate.all.api.strangerOnekey.strangerOnekey.ApiStrangerOnekey
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.user.isNewProfileEnabled
import com.jaltabex.lxy.utils.CollectionUtils
import com.jaltabex.tk.kernel.core.ioGet
import unnamed.JsonUtils2

object OneKeyStrangerManager {
    private const val RESTORE_PAGE_NONE = ""
    private const val RESTORE_PAGE_GENDER = "gender"
    private const val RESTORE_PAGE_STRANGER = "stranger"

    var userJson: String? = null
    var hasMore: Boolean = false
    private var lastRequestSuccess: Boolean = false

    private fun getUid(): String = appManager.account.accountUid

    // Preference keys are stored per account
    private fun getUidKey(key: String): String = key + getUid()

    private var hasShow: Boolean
        get() = SPUtil.getBoolean(SPUtil.SCENE.CONTACT, getUidKey("key_one_key_stranger_has_show"), false)
        set(b) = SPUtil.saveValue(SPUtil.SCENE.CONTACT, getUidKey("key_one_key_stranger_has_show"), b)

    private var scheduled: Boolean
        get() = SPUtil.getBoolean(SPUtil.SCENE.CONTACT, getUidKey("key_one_key_stranger_schedule"), false)
        set(b) = SPUtil.saveValue(SPUtil.SCENE.CONTACT, getUidKey("key_one_key_stranger_schedule"), b)

    private var restorePage: String
        get() = SPUtil.getString(SPUtil.SCENE.CONTACT, getUidKey("key_one_key_stranger_restore_page"), RESTORE_PAGE_NONE).ifEmpty { RESTORE_PAGE_NONE }
        set(page) = SPUtil.saveValue(SPUtil.SCENE.CONTACT, getUidKey("key_one_key_stranger_restore_page"), page)

    private fun shouldSkipGenderPage(): Boolean = appManager.user.isNewProfileEnabled

    /**
     * Falls back to -1 when there is no self contact or gender, the value the gender checks treat
     * as unset.
     */
    val requestSex: Int
        get() = appManager.contact.getSelfContactItemInfo()?.gender ?: -1

    suspend fun request(sex: Int = requestSex): String? = requestCurrent(sex)

    private suspend fun requestCurrent(sex: Int): String? {
        // Cleared before the call so a thrown request reads as failure; load() relies on this to
        // tell an empty answer from a failed one.
        lastRequestSuccess = false
        try {
            val gateway = appManager.network.gateway
            val api = oneKeyStrangers(sex)
            val response = ioGet { gateway.request(api, ApiStrangerOnekey.Response.Data::class) }
            val data = response.model
            lastRequestSuccess = true
            hasMore = data.continueFlag == 1
            if (!CollectionUtils.isEmpty(data.modules)) {
                userJson = JsonUtils2.toJson(data.modules)
            } else {
                // An empty module list disarms the schedule but leaves any earlier userJson in
                // place.
                scheduled = false
            }
        } catch (e: Throwable) {
            // failures leave the previous result in place
        }
        // Returns the cached value, which may be from an earlier call if this one failed or came
        // back empty.
        return userJson
    }

    fun canShowGenderPage(): Boolean {
        if (shouldSkipGenderPage()) {
            return false
        }
        val gender = appManager.contact.getSelfContactItemInfo()?.gender ?: -1
        // Needs the config switch, an unset gender, and either an armed schedule or a gender page
        // being restored.
        return appManager.config.dhidConfig.config.newUserGenderSwitch && gender == -1 && (scheduled || restorePage == RESTORE_PAGE_GENDER)
    }

    fun getOneKeyGenderEnable(): Boolean {
        if (shouldSkipGenderPage()) {
            return false
        }
        // Unlike canShowGenderPage, a gender page being restored does not count here; only an
        // armed schedule does.
        if (!scheduled) {
            return false
        }
        return appManager.config.dhidConfig.config.newUserGenderSwitch &&
                appManager.contact.getSelfContactItemInfo()?.gender == -1
    }

    fun isRestoringGenderPage(): Boolean {
        return !shouldSkipGenderPage() && restorePage == RESTORE_PAGE_GENDER
    }

    fun isRestoringStrangerPage(): Boolean {
        return restorePage == RESTORE_PAGE_STRANGER
    }

    fun launchActivity(context: Context) {
        val userJson = this.userJson ?: return
        StrangersActivity.launch(context, userJson, hasMore)
        markStrangerPageShowing()
    }

    /**
     * Returns true when a page should open; gender cases return early without fetching.
     */
    suspend fun load(): Boolean {
        if (restorePage == RESTORE_PAGE_GENDER) {
            if (!shouldSkipGenderPage()) {
                return true
            }
            // The gender page is now skipped, so the restore is dropped and the strangers data is
            // fetched instead.
            restorePage = RESTORE_PAGE_NONE
            if (userJson == null) {
                request()
            }
            return userJson != null
        }
        if (restorePage == RESTORE_PAGE_STRANGER) {
            // Forces a fresh fetch so a restored strangers page never shows stale users.
            userJson = null
            request()
            // Ends the flow only when the server answered with no modules; a network failure keeps
            // the state for the next load().
            if (userJson == null && lastRequestSuccess) {
                clear()
            }
            return userJson != null
        }
        if (scheduled) {
            // The gender page goes first, before any strangers fetch.
            if (getOneKeyGenderEnable()) {
                return true
            }
            if (userJson == null) {
                request()
            }
            return userJson != null
        }
        return false
    }

    fun markGenderPageShowing() {
        if (shouldSkipGenderPage()) {
            return
        }
        restorePage = RESTORE_PAGE_GENDER
    }

    fun markPageClosed() {
        restorePage = RESTORE_PAGE_NONE
    }

    fun markStrangerPageShowing() {
        restorePage = RESTORE_PAGE_STRANGER
        scheduled = false
        // Setting hasShow stops schedule() from arming the flow again.
        hasShow = true
    }

    fun schedule() {
        if (!hasShow) {
            scheduled = true
        }
    }

    /**
     * Unlike clear(), leaves hasShow untouched, so schedule() can rearm if the strangers page was
     * never shown.
     */
    fun reset() {
        scheduled = false
        restorePage = RESTORE_PAGE_NONE
        userJson = null
        hasMore = false
        lastRequestSuccess = false
    }

    fun clear() {
        scheduled = false
        hasShow = true
        restorePage = RESTORE_PAGE_NONE
        userJson = null
        hasMore = false
        lastRequestSuccess = false
    }
}

/*
 * Persists init-profile progress, meaning the current step index and the committed avatar URL and
 * source, as settings values keyed per account uid. Reads check the stored step through
 * InitProfileStep.fromIndex, so a missing or out-of-range value counts as no progress, and clear()
 * removes all three keys for the current account.
 */
package com.jaltabex.lxy.initprofile

import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.user.isNewProfileEnabled

object InitProfilePersistentProgressStore : InitProfileProgressStore {

    private const val STEP_NOT_SAVED = -1
    private const val KEY_CURRENT_STEP = "init_profile_current_step_"
    private const val KEY_AVATAR_URL = "init_profile_avatar_url_"
    private const val KEY_AVATAR_SOURCE = "init_profile_avatar_source_"

    private val savedStep: Int
        get() = SPUtil.getInt(SPUtil.SCENE.SETTING, getUidKey(KEY_CURRENT_STEP), STEP_NOT_SAVED)

    /**
     * True only when the user flag is on and the saved step is one of indices 0 to 3; the default
     * of -1 yields false.
     */
    override fun hasUnfinishedProgress(): Boolean {
        return getAppManager().user.isNewProfileEnabled &&
                InitProfileStep.fromIndex(savedStep) != null
    }

    override fun getCurrentStep(): Int {
        val step = savedStep
        // A missing or invalid saved step, such as -1 or 7, falls back to NICKNAME's index 0.
        return if (InitProfileStep.fromIndex(step) != null) step else InitProfileStep.NICKNAME.index
    }

    override fun saveCurrentStep(step: Int) {
        // 防止写入非法的步骤 index
        if (InitProfileStep.fromIndex(step) == null) return
        SPUtil.saveValue(SPUtil.SCENE.SETTING, getUidKey(KEY_CURRENT_STEP), step)
    }

    override fun getCommittedAvatarUrl(): String {
        return SPUtil.getString(SPUtil.SCENE.SETTING, getUidKey(KEY_AVATAR_URL), "")
    }

    override fun getCommittedAvatarSource(): InitProfileAvatarSource {
        val value = SPUtil.getInt(
            SPUtil.SCENE.SETTING,
            getUidKey(KEY_AVATAR_SOURCE),
            InitProfileAvatarSource.UNKNOWN.reportValue
        )
        // A missing key reads as -1, so both an absent value and an unrecognised stored value give
        // UNKNOWN.
        return InitProfileAvatarSource.fromReportValue(value)
    }

    override fun saveCommittedAvatar(url: String, source: InitProfileAvatarSource) {
        SPUtil.saveValue(SPUtil.SCENE.SETTING, getUidKey(KEY_AVATAR_URL), url)
        SPUtil.saveValue(SPUtil.SCENE.SETTING, getUidKey(KEY_AVATAR_SOURCE), source.reportValue)
    }

    override fun clear() {
        SPUtil.remove(SPUtil.SCENE.SETTING, getUidKey(KEY_CURRENT_STEP))
        SPUtil.remove(SPUtil.SCENE.SETTING, getUidKey(KEY_AVATAR_URL))
        SPUtil.remove(SPUtil.SCENE.SETTING, getUidKey(KEY_AVATAR_SOURCE))
    }

    /**
     * Appends the account uid, so uid 42 gives init_profile_current_step_42 and each account keeps
     * its own progress.
     */
    private fun getUidKey(key: String): String {
        return "$key${getAppManager().account.accountUid}"
    }
}

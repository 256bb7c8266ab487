package com.jaltabex.lxy.contacts.onekey.ui

import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.sp.SPUtil

/** The show report of the recommend-follow retention dialog. */
internal val dialog_show_popup = RecommendDialogFollowShowEvent()

/**
 * Flags of the one-key recommendation screens kept in local preferences, per account.
 */
internal object kvLocalStore {
    private const val KEY_CONTACT_RECOMMEND_IMPORTANT_SHOWED = "key_contact_recommend_important_showed"

    private fun key(name: String): String = name + (getAppManager().account.accountUid ?: "")

    /** Whether the retention dialog has been shown to this account before. */
    fun contactRecommendImportantShowed(): Boolean =
        SPUtil.getBoolean(SPUtil.SCENE.CONTACT, key(KEY_CONTACT_RECOMMEND_IMPORTANT_SHOWED), false)

    fun setContactRecommendImportantShowed() {
        SPUtil.saveValue(SPUtil.SCENE.CONTACT, key(KEY_CONTACT_RECOMMEND_IMPORTANT_SHOWED), true)
    }
}

package com.jaltabex.lxy.contacts.userdetail

import java.io.Serializable

/**
 * Where a screen was opened from: source is the id of the menu entry (or view) that opened it,
 * name a short label of that entry. Sent to the opened screen under EXTRA_KEY.
 */
class ActivityReferralExtra : Serializable {
    var source: Int = 0
    var name: String? = null

    companion object {
        const val EXTRA_KEY = "activity_referral_extra"
    }
}

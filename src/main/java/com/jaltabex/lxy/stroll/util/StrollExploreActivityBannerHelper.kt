/*
 * Decides whether the configured explore activity banner may be shown and turns its config into an
 * ExploreActivityBannerItem. buildBannerItem produces an item only for the first category. It also
 * requires every text field to be non-blank, the current time to fall inside the optional
 * start/end window, and no stored dismissal to be still running. dismissBanner stores a
 * dismiss-until timestamp in SPUtil's stroll scene under a key derived from the activity id;
 * canShow reads it back and deletes it once expired.
 */
package com.jaltabex.lxy.stroll.util

import com.jaltabex.lxy.config.StrollExploreActivityBannerConfig
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.stroll.model.Category
import com.jaltabex.lxy.stroll.model.ExploreActivityBannerItem
import unnamed.IntentUtils

object StrollExploreActivityBannerHelper {

    const val TITLE_MAX_LENGTH = 12
    const val SUB_TITLE_MAX_LENGTH = 12
    const val BUTTON_TEXT_MAX_LENGTH = 3

    /**
     * Prefix only; the activity id is appended and the result is passed through
     * IntentUtils.appendUid to form the stored key.
     */
    private const val KEY_STROLL_EXPLORE_ACTIVITY_BANNER_DISMISS_UNTIL =
        "key_stroll_explore_activity_banner_dismiss_until_"
    /**
     * Declared as a Long, so the dismissHours product in dismissBanner is computed in Long
     * arithmetic instead of overflowing Int for large hour counts.
     */
    private const val MILLIS_PER_HOUR = 60 * 60 * 1000L

    private fun buildDismissKey(activityId: String): String {
        return IntentUtils.appendUid(
            KEY_STROLL_EXPLORE_ACTIVITY_BANNER_DISMISS_UNTIL + activityId
        )
    }

    /**
     * Checks run in this order: a non-blank id, all five display fields non-blank, the time
     * window, then expiry of any dismissal. A start or end of 0 or less means no bound on that
     * side. Example: start 1000, end 0 and now 500 give false, while now 2000 passes the window.
     */
    private fun canShow(
        config: StrollExploreActivityBannerConfig
    ): Boolean {
        if (config.activityId.isBlank()) return false
        if (
            config.title.isBlank() ||
            config.subTitle.isBlank() ||
            config.imageUrl.isBlank() ||
            config.buttonText.isBlank() ||
            config.actionUrl.isBlank()
        ) {
            return false
        }
        val now = System.currentTimeMillis()
        if (config.startTimeMillis > 0 && now < config.startTimeMillis) return false
        if (config.endTimeMillis > 0 && now > config.endTimeMillis) return false
        // The id is trimmed here to match the trimmed activityId that buildBannerItem puts on the
        // item.
        return getDismissUntilMillis(config.activityId.trim()) <= now
    }

    /**
     * Returns the stored dismiss-until time, or 0 when none is stored or it has already passed. An
     * expired value is deleted during this read.
     */
    private fun getDismissUntilMillis(activityId: String): Long {
        val dismissUntil = SPUtil.getLong(
            SPUtil.SCENE.STROLL,
            buildDismissKey(activityId),
            0L
        )
        if (dismissUntil <= System.currentTimeMillis()) {
            SPUtil.remove(SPUtil.SCENE.STROLL, buildDismissKey(activityId))
            return 0L
        }
        return dismissUntil
    }

    /**
     * An empty list falls back to Category.default(), so the banner then shows only for a category
     * with that default's id.
     */
    private fun isFirstCategory(category: Category, categories: List<Category>): Boolean {
        return (categories.firstOrNull() ?: Category.default()).id == category.id
    }

    /**
     * Trims, then cuts to maxLength code points rather than chars, so a surrogate pair such as an
     * emoji is never split. Example: maxLength 3 on "ab😀c" keeps "ab😀".
     */
    private fun limitText(value: String, maxLength: Int): String {
        val text = value.trim()
        if (text.codePointCount(0, text.length) <= maxLength) return text
        return text.substring(0, text.offsetByCodePoints(0, maxLength))
    }

    fun buildBannerItem(
        category: Category,
        categories: List<Category>
    ): ExploreActivityBannerItem? {
        if (!isFirstCategory(category, categories)) return null

        val config = appManager.config
            .dhidConfig
            .config
            .strollExploreActivityBanner2
        if (!canShow(config)) return null

        // The id, activityId, imageUrl and actionUrl are trimmed, while title, subTitle and
        // buttonText keep their configured text. A dismissHours of 0 or below becomes 1.
        return ExploreActivityBannerItem(
            id = "stroll_explore_activity_banner_${config.activityId.trim()}",
            activityId = config.activityId.trim(),
            title = config.title,
            subTitle = config.subTitle,
            imageUrl = config.imageUrl.trim(),
            buttonText = config.buttonText,
            actionUrl = config.actionUrl.trim(),
            dismissHours = config.dismissHours.coerceAtLeast(1)
        )
    }

    /**
     * Stores now plus at least one hour, so dismissHours 0 or -5 hides the banner until now +
     * 3,600,000 ms. The id goes into the key unchanged, so it must be the trimmed id that canShow
     * reads.
     */
    fun dismissBanner(activityId: String, dismissHours: Int) {
        val dismissUntil = System.currentTimeMillis() + dismissHours.coerceAtLeast(1) * MILLIS_PER_HOUR
        SPUtil.saveValue(
            SPUtil.SCENE.STROLL,
            buildDismissKey(activityId),
            dismissUntil
        )
    }

}

/*
 * Builds UI title strings around a base title that is read from the app config on every call, so a
 * config change appears on the next call. replaceLegacyTitle swaps every occurrence of the fixed
 * legacy title for the current one.
 */
package com.jaltabex.lxy.config

import com.jaltabex.lxy.core.appManager

import kotlin.jvm.JvmStatic

object WantMeetTitleFormatter {
    private const val LEGACY_TITLE = "想认识的人"

    @JvmStatic
    fun getTitle(): String = appManager.config.dhidConfig.wantMeetTitle

    @JvmStatic
    fun getRecommendTitle(): String = "${getTitle()}推荐"

    @JvmStatic
    fun getExposeRecommendTitle(): String = "${getTitle()}置顶推荐我自己"

    @JvmStatic
    fun getAddContactRequestTitle(): String = "通过${getTitle()}添加"

    @JvmStatic
    fun getAddContactNotificationTitle(): String = "通过${getTitle()}添加你为好友"

    @JvmStatic
    fun getPersonalizationRecommendTitle(): String = "${getTitle()}个性化推荐"

    @JvmStatic
    fun replaceLegacyTitle(content: String?): String? {
        // Null input returns null rather than an empty string.
        if (content == null) {
            return null
        }
        return content.replace(LEGACY_TITLE, getTitle())
    }
}

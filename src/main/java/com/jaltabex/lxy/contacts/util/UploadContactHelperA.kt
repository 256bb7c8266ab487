/*
 * Decides whether the contact-upload banner may be shown. It tracks a show count and a last-shown
 * time, both loaded through SPUtil once when the object is first used and kept in memory
 * afterwards. getUploadContactBannerEnable only reads these two values.
 * setUploadContactBannerClick updates both and writes them back.
 */
package com.jaltabex.lxy.contacts.util

import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.sp.SPUtil
import unnamed.TimeUtils
import kotlin.math.abs

object UploadContactHelperA {
    private var showCount = SPUtil.getInt(SPUtil.SCENE.CONTACT, SPUtil.getUploadContactBannerCountKeyA(), 0)
    private var lastTime = SPUtil.getLong(SPUtil.SCENE.CONTACT, SPUtil.getUploadContactBannerTimeKeyA(), 0L)

    /**
     * The banner is allowed only if phone contacts are not enabled, it was not shown today, and
     * the count is below the configured maximum. From the third showing on, more than showDayGap
     * days must also have passed; for example, a gap of 3 is 3*86400*1000 = 259,200,000 ms.
     */
    fun getUploadContactBannerEnable(): Boolean {
        return !getAppManager().phoneContact.enable
                && !TimeUtils.isToday(lastTime)
                && showCount < getAppManager().sync.config.uploadContactBannerConfig.showCount
                && (showCount < 2 ||
                (abs(System.currentTimeMillis() - lastTime) > getAppManager().sync.config.uploadContactBannerConfig.showDayGap * 86400 * 1000L)
                )
    }

    /**
     * Counts one more showing and stamps the current time, then saves both values so the next
     * process start loads the same state.
     */
    fun setUploadContactBannerClick() {
        showCount++
        lastTime = System.currentTimeMillis()
        SPUtil.saveValue(SPUtil.SCENE.CONTACT, SPUtil.getUploadContactBannerCountKeyA(), showCount)
        SPUtil.saveValue(SPUtil.SCENE.CONTACT, SPUtil.getUploadContactBannerTimeKeyA(), lastTime)
    }
}

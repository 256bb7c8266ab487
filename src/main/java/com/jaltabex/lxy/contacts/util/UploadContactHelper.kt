/*
 * Keeps three values that gate the contact-upload prompts, each cached in memory and saved through
 * SPUtil under the CONTACT scene. A sentinel (-1, or null for the flag) means "not loaded": the
 * getter then reads storage once, and each setter updates the cache and storage together. The
 * may-know guide must be marked shown before the banner can ever be enabled.
 */
package com.jaltabex.lxy.contacts.util

import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.sp.SPUtil

object UploadContactHelper {
    private var _lastTime = -1L
    private var _showCount = -1
    private var _mayKnownGuideHasShow: Boolean? = null
    /**
     * The stored default is 0, so before any click the seven-day check passes at once.
     */
    private var lastTime: Long
        get() {
            if (_lastTime == -1L) {
                _lastTime = SPUtil.getLong(SPUtil.SCENE.CONTACT, SPUtil.getUploadContactBannerTimeKeyB(), 0L)
            }
            return _lastTime
        }
        set(value) {
            _lastTime = value
            SPUtil.saveValue(SPUtil.SCENE.CONTACT, SPUtil.getUploadContactBannerTimeKeyB(), value)
        }

    private var mayKnownGuideHasShow: Boolean
        get() {
            if (_mayKnownGuideHasShow == null) {
                _mayKnownGuideHasShow = SPUtil.getBoolean(SPUtil.SCENE.CONTACT, SPUtil.getMayKnownUploadContactDialogShowKey(), false)
            }
            return _mayKnownGuideHasShow!!
        }
        set(value) {
            _mayKnownGuideHasShow = value
            SPUtil.saveValue(SPUtil.SCENE.CONTACT, SPUtil.getMayKnownUploadContactDialogShowKey(), value)
        }
    private var showCount: Int
        get() {
            if (_showCount == -1) {
                _showCount = SPUtil.getInt(SPUtil.SCENE.CONTACT, SPUtil.getUploadContactBannerCountKeyB(), 0)
            }
            return _showCount
        }
        set(value) {
            _showCount = value
            SPUtil.saveValue(SPUtil.SCENE.CONTACT, SPUtil.getUploadContactBannerCountKeyB(), value)
        }

    /**
     * 可能认识的好友提示 是否可以显示
     */
    fun getMayKnownGuideEnable(): Boolean {
        // True only while phone-contact access is off and the guide has never been marked shown.
        return !appManager.phoneContact.enable && !mayKnownGuideHasShow
    }

    /**
     * Requires more than 604,800,000 ms (7 × 24 × 3600 × 1000) since the last click. After two
     * clicks showCount is 2, so the banner stays off. Math.abs makes a future lastTime count by
     * its distance as well.
     */
    fun getUploadContactBannerEnable(): Boolean {
        //showCount == 0 ，没有显示过，或者，在显示了之后设置了7天不弹
        //或者，在显示了之后，满了7天了，
        //或者，第一次显示过了，距离第二次已经7天了，显示满了2/2，不再显示
        return !appManager.phoneContact.enable && mayKnownGuideHasShow && showCount <= 1 && (Math.abs(System.currentTimeMillis() - lastTime) > 604_800_000)
    }

    /**
     * Clears only the caches, not storage, so the next read reloads each value from SPUtil.
     */
    fun reset() {
        _lastTime = -1L
        _showCount = -1
        _mayKnownGuideHasShow = null
    }

    fun setMayKnownGuideShow() {
        mayKnownGuideHasShow = true
    }

    fun setUploadContactBannerClick() {
        // Both setters save at once, and the click starts a new seven-day wait.
        showCount += 1
        lastTime = System.currentTimeMillis()
    }

}

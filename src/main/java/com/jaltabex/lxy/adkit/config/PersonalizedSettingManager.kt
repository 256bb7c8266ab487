/*
 * Holds the personalized-ad switch. It is read once from SPUtil's APP_COMMON scene when the object
 * initializes, with a default of true. It changes only through setADSwitchOn.
 */
package com.jaltabex.lxy.adkit.config

import com.jaltabex.lxy.adkit.init.AdSdkManager
import com.jaltabex.lxy.sp.SPUtil

object PersonalizedSettingManager {

    val isAdOn: Boolean
        get() = true

    var isAdSwitchOn: Boolean = SPUtil.getBoolean(
        SPUtil.SCENE.APP_COMMON,
        "key_settings_privacy_personalized_ad",
        true
    )
        private set

    /**
     * This assigns the value, persists it, then calls updatePrivacy, so the in-memory value is
     * already current when that call runs.
     */
    fun setADSwitchOn(switchOn: Boolean) {
        isAdSwitchOn = switchOn
        SPUtil.saveValue(
            SPUtil.SCENE.APP_COMMON,
            "key_settings_privacy_personalized_ad",
            isAdSwitchOn
        )
        AdSdkManager.updatePrivacy()
    }

}

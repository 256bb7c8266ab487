/*
 * Gives the ad SDK fixed user context: every id, tab and taichi value is empty, ADX is on and
 * grey-global is off.
 */
package com.jaltabex.lxy.adkit.init

import com.zennora.business.potocol.api.shell.custom.ICustomInfo

class AdCustomInfo : ICustomInfo {

    override fun getUid(): String = ""

    override fun getUhid(): String = ""

    override fun isAdxUsed(): Boolean = true

    override fun isGreyGlobal(): Boolean = false

    override fun getTaichiForConfig(): String = ""

    override fun getTaichiForAdScene(adScene: String?): String = ""

    override fun getCurrentTab(): String = ""

    override fun getDhid(): String = ""

    /**
     * Returns the current time on every call, so the SDK always sees a registration time of now.
     */
    override fun getNewUserRegTime(): Long {
        return System.currentTimeMillis()
    }
}

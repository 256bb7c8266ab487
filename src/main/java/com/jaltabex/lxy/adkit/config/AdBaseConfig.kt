/*
 * Holds one ad placement's settings, filled from JSON, and decides whether it may show: a local
 * switch, teen mode off, a non-empty unit ID, and show_hour hours passed since the account's init
 * time.
 */
package com.jaltabex.lxy.adkit.config

import androidx.annotation.Keep
import com.jaltabex.lxy.core.appManager
import com.jaltabex.tk.kernel.jvm.CurrentTime

sealed class AdBaseConfig {

    private var _enable: Boolean = true

    fun configAdEnable(value: Boolean){
        _enable = value
    }

    @Keep
    private var unit_id: String? = null
    @Keep
    private var show_hour: Int = 0

    val unitId: String
        get() = unit_id?.takeIf { it.isNotBlank() } ?: getAdDefaultUnitId()

    abstract fun getAdDefaultUnitId(): String

    open fun isAdEnable() : Boolean {
        // With show_hour 2 the wait is 7,200,000 ms. If there is no cached contact or no ext,
        // initTime is 0 and the whole clock value counts as elapsed.
        return _enable
                && !appManager.teenagerMode.isOpen()
                && unitId.isNotEmpty()
                && (CurrentTime.millis - initTime() > (show_hour * 60 * 60 * 1000L))
    }
    
    private fun initTime(): Long {
        val contact = appManager.contact.getContactFromCache(appManager.account.accountUid)
        return if(contact == null || contact.ext == null){
            0
        } else{
            contact.ext?.initedTime ?: 0
        }
    }
}

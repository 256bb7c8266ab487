/*
 * Holds one pending low-deal alert, cached in memory and saved as JSON in contact preferences
 * under a key passed through IntentUtils.appendUid. processMessage parses an incoming payload,
 * stores it and notifies app status. load later returns the alert only while the network is
 * available and the alert has not expired. clear erases both copies.
 */
package com.jaltabex.lxy.contacts.contactalert

import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.tk.kernel.jvm.Json
import unnamed.NetworkUtil2
import unnamed.JsonUtils2
import unnamed.IntentUtils

object LowDealAlertManager {

    private var _Entity: LowDealAlertEntity? = null

    private fun convertEntity(ext: String): LowDealAlertEntity? {
        return runCatching {
            Json.parse(ext, LowDealAlertEntity::class.java)
        }.getOrNull()
    }

    /**
     * The stored value is read only while the cache is null. An empty stored string leaves the
     * cache null, so it is read again on every call.
     */
    private fun getEntity(): LowDealAlertEntity? {
        if (_Entity == null) {
            val text = SPUtil.getString(SPUtil.SCENE.CONTACT, IntentUtils.appendUid("key_low_deal_alert_entity"), "")
            if (text.isNotEmpty()) {
                _Entity = JsonUtils2.fromJson(text, LowDealAlertEntity::class.java)
            }
        }

        return _Entity
    }

    private fun setEntity(value: LowDealAlertEntity?) {
        _Entity = value

        SPUtil.saveValue(SPUtil.SCENE.CONTACT,
            IntentUtils.appendUid("key_low_deal_alert_entity"),
            if (_Entity == null) {""} else {JsonUtils2.toJson(_Entity!!)})
    }

    fun clear() {
        setEntity(null)
    }

    fun load(): LowDealAlertEntity? {
        // 没网络不请求
        if (!NetworkUtil2.isNetworkAvailable(Global.appShared.application)) {
            return null
        }

        // An expired entry returns null but stays stored until clear or a newer message.
        return getEntity()?.let { if (it.isExpire()) null else it }
    }

    fun processMessage(ext: String?) {
        runCatching {
            if (ext.isNullOrEmpty()) {
                return
            }
            convertEntity(ext)?.let {
                setEntity(it)

                appManager.appStatus.notifyContactAlertEvent()
            }
        }
    }
}

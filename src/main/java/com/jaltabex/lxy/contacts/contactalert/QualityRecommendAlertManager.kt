/*
 * Keeps the single pending quality-recommendation item in memory and in SPUtil storage under a
 * uid-scoped key. processMessage parses a pushed extension string into the item, replaces the
 * stored one and notifies app status. load hands the item out only while the network is available
 * and the item reports itself valid. clear drops it from both places.
 */
package com.jaltabex.lxy.contacts.contactalert

import com.jaltabex.lxy.contacts.bean.QualityRecommendItem
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.tk.kernel.jvm.Json
import unnamed.NetworkUtil2
import unnamed.JsonUtils2
import unnamed.IntentUtils

object QualityRecommendAlertManager {


    /**
     * In-memory copy of the stored item; null means it is not loaded yet or nothing is stored.
     */
    private var _Entity: QualityRecommendItem? = null

    /**
     * Maps ext JSON into a QualityRecommendItem; a missing user throws inside the try and yields
     * null. Tags with empty names are dropped, so [(same_city, Nearby), (a, "")] becomes
     * [(same_city, Nearby)].
     */
    private  fun convertEntity(ext: String): QualityRecommendItem? {
        return try {
            val entity = Json.parse<ExtItem>(ext, ExtItem::class.java)
            val title = entity.title
            val button = entity.button
            val uid = entity.user!!.uid
            val avatar = entity.user!!.headIconUrl
            val name = entity.user!!.nickname
            val sex = entity.user!!.sex
            val profileList = mutableListOf<Pair<String, String>>()
            entity.user!!.tags?.forEach {
                if (it.name.isNotEmpty()) {
                    profileList.add(it.key to it.name)
                }
            }
            val sourceType = entity.sourceType
            val subType = entity.subType;
            val extMsg = entity.user!!.ext;
            val md5Phone = entity.user!!.md5Phone;
            QualityRecommendItem(title, button, uid, avatar, name, sex, profileList, sourceType, subType, extMsg, md5Phone,entity.expireTime)
        } catch (t: Throwable) {
            null
        }
    }

    private fun getEntity(): QualityRecommendItem? {
        if (_Entity == null) {
            // An empty stored string means nothing is saved, so the cache stays null and the next
            // call reads storage again.
            val stringValue = SPUtil.getString(SPUtil.SCENE.CONTACT, IntentUtils.appendUid("key_quality_recommend_entity"), "")
            if (stringValue.isNotEmpty()) {
                _Entity = JsonUtils2.fromJson(stringValue, QualityRecommendItem::class.java)
            }
        }
        return _Entity
    }

    private fun setEntity(value: QualityRecommendItem?) {
        _Entity = value
        // Writes through to storage. A null toJson result is saved as an empty string, which
        // getEntity treats as nothing stored.
        SPUtil.saveValue(SPUtil.SCENE.CONTACT, IntentUtils.appendUid("key_quality_recommend_entity"), JsonUtils2.toJson(_Entity) ?: "")
    }

    fun clear() {
        setEntity(null)
    }


    fun load(): QualityRecommendItem? {

        val isOnline = NetworkUtil2.isNetworkAvailable(Global.appShared.application)
        if (!isOnline) {
            return null
        }
        if (getEntity()?.valid() == true) {
            return getEntity()
        }

        return null
    }

    fun processMessage(ext: String? ) {
        try {
            if (ext.isNullOrEmpty())
                return;

            // A parse failure stores null, replacing any earlier item.
            setEntity(convertEntity(ext))

            getAppManager().appStatus.notifyContactAlertEvent();
        } catch (t:Throwable){

        }

    }
}

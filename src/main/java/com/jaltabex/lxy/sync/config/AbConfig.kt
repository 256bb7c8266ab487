/*
 * Holds A/B variant letters and feature flags parsed from a JSON "abConfig" string, and derives
 * boolean feature checks from them. Some of these checks also read the app manager's contact or
 * channel config.
 */
package com.jaltabex.lxy.sync.config

import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.core.getAppManager
import unnamed.JsonUtils2
import unnamed.Logger2
import org.json.JSONObject

class AbConfig: IAbConfig {


    /**
     * True when no self contact exists or the contact is not new under the limit 3 * 24 = 72; any
     * exception yields false.
     */
    override fun aiChatGiftExposedEnable(): Boolean =
        runCatching {
            val selfContactItemInfo: ContactInfoItem? =
                getAppManager().contact.getSelfContactItemInfo()
            (selfContactItemInfo == null || !selfContactItemInfo.isNewUser(aiChatGiftExposedUserLimited * 24))
        }.getOrElse { false }

    /**
     * Built fresh on each read from five experiment values, each keyed by its property name.
     */
    override val reportConfig: Map<String, Any>
        get() = mutableMapOf<String, Any>().apply {
            this["aiCreatorAB"] = aiCreatorAB
            this["fileUploadEnable"] = fileUploadEnable
            this["aiMarkEnable"] = aiMarkEnable
            this["strollEntranceAB"] = strollEntranceAB
            this["aiFindFriendEnableV2"] = aiFindFriendEnableV2
        }

    companion object {
        /**
         * A null configs object or a null parse result yields a default AbConfig.
         */
        fun parseAbConfig(configs: JSONObject?): AbConfig =
            configs?.optString("abConfig")?.let {
                Logger2.log("AbConfig", "abConfig = $it")
                JsonUtils2.fromJson(it, AbConfig::class.java)
            } ?: AbConfig()
    }

    /**
     * The default "C" enables the sphere, while the two "B"-only checks below stay false.
     */
    override fun miyouSphereEnable(): Boolean = miyouSphereAB3 == "B" || miyouSphereAB3 == "C"

    override fun miyouSphereEntryNewStyleEnable(): Boolean = miyouSphereAB3 == "B"

    override fun miyouSphereHideSubscribeEntry(): Boolean = miyouSphereAB3 == "B"

    /**
     * With the default "N", this short-circuits to false before getAppManager is called.
     */
    override fun strollEnable(): Boolean = strollEntranceAB != "N" && strollEntranceAB != "A" && getAppManager().config.dhidConfig.scrollChannelEnable

    /**
     * Settable only from within this class.
     */
    override var aiChatBackgroundEnable: Boolean = false
        private set

    override var aiMarkEnable: Boolean = false
        private set
    override var fileUploadEnable: Boolean = false
        private set
    override var strollMsgEnable: Boolean = false
        private set
    override val wxShareEnable: Boolean = true
    override val vipDualPath: Boolean = true
    override val ktorRequestEnable: Boolean = true
    override val improveProfile: Int = 3
    /**
     * Multiplied by 24 in aiChatGiftExposedEnable before the new-user check.
     */
    override val aiChatGiftExposedUserLimited: Int = 3

    override val contactGreetLabel: String = "B"
    override val audio2Text: String = "B"
    override val miyouSphereAB3: String = "C"
    override val groupPhotoScene: String = "C"
    // 通讯录 tab2 合并后的版本：即将见面图标、即将见面人设弹窗
    override val contactTabWantMeetAB: String = "B"
    override val linZhuEnable: Boolean = true
    override val disableTaVisitor: Boolean = true
    override val aiTag: String = "A"
    override val aiCreatorAB: String = "N"
    override val strollEntranceAB: String = "N"
    override val aiFindFriendEnableV2:  String = "N"

}

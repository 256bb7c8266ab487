/*
 * Decides for each contact whether risk warnings apply, using a JSON config keyed by risk level.
 * onCreate or updateConfig loads that JSON into mConfig. Each query goes through getRiskConfig,
 * which parses the entry for the contact's riskLevel into a RiskConfig, and only a type above 0
 * turns on tips, closure or the risk flag. A per-uid banner dismissal, saved through SPUtil, makes
 * getRiskConfig return null, so it disables every check for that contact.
 */
package com.jaltabex.lxy.contacts.manager

import com.jaltabex.lxy.contact.IUserRisk
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.sync.config.IDynamicConfig

import org.json.JSONObject

import unnamed.JsonUtils2
import unnamed.UserKeyUtils

class UserRiskManager(override val owner : IAppManager) : IUserRisk {

    /**
     * Null until updateConfig receives parsable JSON, so all queries return null or false before
     * then.
     */
    private var mConfig: JSONObject? = null

    /**
     * Returns null when item is null, the banner was dismissed for its uid, no config is loaded,
     * no key matches the level, or parsing fails. Example: riskLevel 2 looks up key "2".
     */
    private fun getRiskConfig(item: ContactInfoItem?): RiskConfig? {
        var config: RiskConfig? = null
        if (item != null && !isChatRiskBannerIgnore(item.uid)) {
            try {
                if (mConfig != null && mConfig!!.has(item.riskLevel.toString())) {
                    config = JsonUtils2.fromJson(
                        mConfig!!.optString(item.riskLevel.toString()),
                        UserRiskManager.RiskConfig::class.java
                    )
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        return config
    }

    override fun getChatRiskTip(item: ContactInfoItem): String? {
        val config = getRiskConfig(item)
        return when {
            config == null -> {
                null
            }
            // The chat text may itself be null even when type is positive.
            config.type > 0 -> {
                config.chat
            }
            else -> {
                null
            }
        }
    }

    override fun getProfileRiskTip(item: ContactInfoItem): String? {
        val config = getRiskConfig(item)
        return when {
            config == null -> {
                null
            }
            config.type > 0 -> {
                config.user_home
            }
            else -> {
                null
            }
        }
    }

    override fun isChatRiskBannerIgnore(uid: String?): Boolean {
        // A null or empty uid never counts as dismissed.
        return if (uid.isNullOrEmpty()) {
            false
        } else SPUtil.getBoolean(
            SPUtil.SCENE.CHAT_RISK,
            UserKeyUtils.appendUid("key_chat_risk_banner_ignore$uid"),
            false
        )
    }

    override fun isClosure(item: ContactInfoItem?): Boolean {
        val config = getRiskConfig(item)
        return when {
            config == null -> {
                false
            }
            config.type > 0 -> {
                // Closure requires both a positive type and hidden_user_info set to true.
                config.hidden_user_info
            }
            else -> {
                false
            }
        }
    }

    override fun isRisk(item: ContactInfoItem?): Boolean {
        val config = getRiskConfig(item)
        return when {
            config == null -> {
                false
            }
            config.type > 0 -> {
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * If the RISK_USER entry is missing or disabled, mConfig keeps its previous value.
     */
    override fun onCreate() {
        val riskUserDynamicConfig =
            Global.appManager.sync.config.dynamicConfig.getDynamicConfig(IDynamicConfig.Type.RISK_USER)
        // 风险用户配置
        if (riskUserDynamicConfig != null && riskUserDynamicConfig.isEnable) {
            updateConfig(riskUserDynamicConfig.extra)
        }
    }

    override fun setChatRiskBannerIgnore(uid: String?) {
       // A null uid is ignored; an empty uid is saved but never read back as dismissed.
       if (uid != null){
           SPUtil.saveValue(
               SPUtil.SCENE.CHAT_RISK,
               UserKeyUtils.appendUid("key_chat_risk_banner_ignore$uid"),
               true
           )
       }
    }

    override fun updateConfig(config: String?) {
        try {
            // A null argument clears the config; invalid JSON throws before the assignment, so the
            // previous mConfig stays in place.
            mConfig = if (config != null) JSONObject(config) else null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A type of 0 or below disables every tip and flag for that risk level.
     */
    inner class RiskConfig {
        var type: Int = 0
        var user_home: String? = null
        var chat: String? = null
        var hidden_user_info: Boolean = false
    }
}

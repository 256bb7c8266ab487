/*
 * Opens the AI secret-friend subscription page in the "vip" web app for a contact. The checks run
 * in order: no network, then teenager mode, then a missing or disabled AI pay config, and each one
 * ends the call with a toast. The route carries two 0/1 flags: onlyConsult comes from the
 * contact's custom-AI marker and miyou from the AB config.
 */
package com.jaltabex.lxy.webplugin.ai

import android.widget.Toast
import com.jaltabex.lxy.ai.AI_SUBSCRIBE_SOURCE
import com.jaltabex.lxy.ai.IAiSubscribeManager
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.sync.config.IDynamicConfig
import com.jaltabex.lxy.uikit.R
import com.jaltabex.tk.kernel.core.appShared
import java.net.URLEncoder
import unnamed.CustomToast
import unnamed.NetworkUtil2

class AiSubscribeManager(override val owner: IAppManager) : IAiSubscribeManager {

    override fun onCreate() {

    }

    override fun open(source: AI_SUBSCRIBE_SOURCE, contactInfoItem: ContactInfoItem) {
        // Delegates with the enum's Int value, so both entry points share one sequence of checks.
        this.open(source.value, contactInfoItem)
    }

    override fun open(source: Int, contactInfoItem: ContactInfoItem) {
        if (NetworkUtil2.isNetworkAvailable(appShared.application).not()) {
            CustomToast.makeBottomText(appShared.application, R.string.default_response_error, Toast.LENGTH_SHORT).show()
            return
        }
        if (appManager.teenagerMode.isOpen()) {
            // 青少年模式toast
            CustomToast.makeCustomView(appShared.application, R.layout.custom_toast).show()
            return
        }
        val dynamicConfig = appManager.sync.config.dynamicConfig.getDynamicConfig(IDynamicConfig.Type.AI_PAY_CONFIG)
        if (dynamicConfig != null && dynamicConfig.isEnable) {
            val id = contactInfoItem.uid
            val name = URLEncoder.encode(contactInfoItem.getNameForShow(), "UTF-8")
            val portrait = URLEncoder.encode(contactInfoItem.iconURL, "UTF-8")
            // Booleans become 1 or 0 for the query string, so a custom AI contact sends
            // onlyConsult=1.
            val onlyConsult = if (contactInfoItem.isCustomAi) 1 else 0
            val expireTime = contactInfoItem.ext?.leftAiSubscribeMills() ?: 0L
            val miyou = if (appManager.sync.config.abConfig.miyouSphereEnable()) 1 else 0

            // Name and avatar are URL-encoded above, while source, id and the numeric flags are
            // inserted as they are.
            val linkUrl = "#/aiSecretFriV_D?source=$source&id=$id&name=$name&avatar=$portrait&expireTime=$expireTime&onlyConsult=$onlyConsult&miyou=$miyou"
            appManager.webApp.open("vip", linkUrl)
        } else {
            CustomToast.makeBottomCharSequence(appShared.application, "暂不支持此功能，请耐心等待", Toast.LENGTH_SHORT).show()
        }
    }
}

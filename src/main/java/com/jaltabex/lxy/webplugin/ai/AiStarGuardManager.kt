/*
 * Sends a contact to the star-guard web page, either directly or through a guide dialog. showGuide
 * skips the dialog when intimacy is exactly 100 or the media flag matches STAR_GUARD. open checks
 * network, teenager mode and the AI pay config in that order, and stops with a toast at the first
 * check that fails. Otherwise it opens a hash route built from the contact in the "vip" web app.
 */
package com.jaltabex.lxy.webplugin.ai

import android.content.Context
import android.widget.Toast
import com.jaltabex.lxy.ai.AI_GUARD_SOURCE
import com.jaltabex.lxy.ai.AI_MEDIA_FLAG
import com.jaltabex.lxy.ai.IAiStarGuideManager
import com.jaltabex.lxy.ai.virtual.guide.AiStarGuardGuideDialog
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.sync.config.IDynamicConfig
import com.jaltabex.lxy.uikit.R
import com.jaltabex.tk.kernel.core.appShared
import java.net.URLEncoder
import unnamed.CustomToast
import unnamed.NetworkUtil2

class AiStarGuardManager(override val owner: IAppManager) : IAiStarGuideManager {

    override fun onCreate() {

    }

    override fun open(source: AI_GUARD_SOURCE, contactInfo: ContactInfoItem) {
        // Passes the enum's value, so both overloads go through the same checks.
        this.open(source.value, contactInfo)
    }

    override fun showGuide(context: Context, source: AI_GUARD_SOURCE, mediaFlag: Int, needIntimacyLevel: Int, contactInfo: ContactInfoItem) {
        // Either condition alone is enough, so intimacy 100 with any media flag opens the page
        // directly.
        if (needIntimacyLevel == 100 || mediaFlag == AI_MEDIA_FLAG.STAR_GUARD.value) {
            // 亲密度满级或者原生接口有字段直接跳转
            open(source, contactInfo)
        } else {
            AiStarGuardGuideDialog.show(context, source, mediaFlag, needIntimacyLevel, contactInfo)
        }
    }

    override fun open(source: String, contactInfo: ContactInfoItem) {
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
            val id = contactInfo.uid
            // Name and avatar URL are encoded because they go into the query string, where a space
            // or & would break the parameters.
            val name = URLEncoder.encode(contactInfo.getNameForShow(), "UTF-8")
            val portrait = URLEncoder.encode(contactInfo.iconURL, "UTF-8")
            // A contact without ext sends expireTime=0.
            val expireTime = contactInfo.ext?.leftAiSubscribeMills() ?: 0L

            val linkUrl = "#/guardStar?source=$source&id=$id&name=$name&avatar=$portrait&expireTime=$expireTime"
            appManager.webApp.open("vip", linkUrl)
        } else {
            CustomToast.makeBottomCharSequence(appShared.application, "暂不支持此功能，请耐心等待", Toast.LENGTH_SHORT).show()
        }
    }
}

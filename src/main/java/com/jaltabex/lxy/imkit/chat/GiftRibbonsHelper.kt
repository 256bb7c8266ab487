/*
 * Polls for gift notices in one chat and shows them as ribbons in the given view. load runs a loop
 * in the activity's lifecycle scope that, every 60 seconds, sends the stored version, saves the
 * returned one and passes each listed gift to addItem, which adds it to the view after 200 ms.
 * clear, onContinue and onInterrupt just forward to the view.
 */
package com.jaltabex.lxy.imkit.chat

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.jaltabex.lxy.api.generate.all.api.kxai.aiGifts.ApiGiftFloatingList
import com.jaltabex.lxy.api.gift.apiGiftFloatingList
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.imkit.chat.view.GiftRibbonsBean
import com.jaltabex.lxy.imkit.chat.view.GiftRibbonsView
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.tk.kernel.core.ioGet
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.IntentUtils

class GiftRibbonsHelper(
    private val activity: AppCompatActivity,
    private val view: GiftRibbonsView,
    private val toChatItem: ContactInfoItem
) {

    /**
     * Each call launches its own coroutine, so gifts from one response all wait 200 ms side by
     * side and reach the view at about the same time.
     */
    fun addItem(avatarUrl: String, nickName: String, isGuard: Boolean, giftIconUrl: String) {
        activity.lifecycleScope.launch {
            delay(200L)
            view.add(GiftRibbonsBean(avatarUrl, nickName, isGuard, giftIconUrl, toChatItem))
        }
    }

    fun clear() {
        view.clear()
    }

    fun load() {
        // Outside intimacy mode no polling starts at all.
        if (!toChatItem.isIntimacyMode) {
            return
        }
        activity.lifecycleScope.launch {
            // Any failure ends the polling loop
            runCatching {
                while (true) {
                    val gateway = appManager.network.gateway
                    val api = apiGiftFloatingList()
                    api.model.aiUid = toChatItem.uid
                    // Defaults to 0 when no version is saved; each response's version is stored
                    // before its gifts are added, so the next poll sends it.
                    api.model.lastVersion = SPUtil.getLong(
                        SPUtil.SCENE.GIFT,
                        IntentUtils.appendUid("key_gift_ribbons_version"),
                        0L
                    )
                    val newValue = ioGet { gateway.request(api, ApiGiftFloatingList.Response.Data::class) }
                    SPUtil.saveValue(
                        SPUtil.SCENE.GIFT,
                        IntentUtils.appendUid("key_gift_ribbons_version"),
                        newValue.model.lastVersion
                    )
                    newValue.model.list?.forEach {
                        // A subscribe value of 1 marks the sender as a guard.
                        addItem(it.headIconUrl, it.nickname, it.subscribe == 1, it.giftIconUrl)
                    }
                    // 60秒拉取一次请求
                    delay(60 * 1000L)
                }
            }
        }
    }

    fun onContinue() {
        view.onContinue()
    }

    fun onInterrupt() {
        view.onInterrupt()
    }
}

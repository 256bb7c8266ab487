/*
 * Handles the result of a payment made from a web page. It asks checkPay whether order outTradeNo
 * succeeded and passes the raw result to the page through the KXPayStatus JavaScript function. It
 * then updates local state and posts EventBus events according to the scene string the page
 * supplied. For the subscribe, guard and benefit-pack scenes, it reads aiId and related fields
 * from the result JSON, updates the cached contact's ext, writes that ext back to the contacts
 * content provider and notifies listeners. Membership payments take a separate path through
 * checkVip, which pushes a VipPayCheckEvent, calls KXVipStatus and then triggers a sync.
 */
package com.jaltabex.lxy.webplugin.pay

import android.content.ContentValues
import android.webkit.WebView
import com.jaltabex.lxy.api.generate.all.api.kxmbr.mbr.ExposeCardBanner
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.AiStarGuardEvent
import com.jaltabex.lxy.eventbus.AiSubscribeEvent
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.eventbus.PowerChangeEvent
import com.jaltabex.lxy.trade.expose.event.BuyExposeCardEvent
import com.jaltabex.lxy.vip.event.VipPayCheckEvent
import com.jaltabex.tk.kernel.core.getAppShared
import org.json.JSONObject
import unnamed.ContactProviderUris
import unnamed.JsonUtils2

object OrderCheckManager {

    /**
     * The scene argument is compared with these values using ==, so a null or unknown scene leaves
     * only the KXPayStatus call and posts no event.
     */
    private const val SCENE_BENEFIT_PACK = "rightsPackage"  //智能体运营住权益包
    private const val SCENE_AI_SUBSCRIBE = "aiPrivileges"   //智能体订阅权益
    private const val SCENE_AI_WORKSHOP = "aiToken"         //智能体 token订阅
    private const val SCENE_GUARD_STAR = "guard_star"     //守护星球购买成功
    private const val SCENE_TOKEN_BUY = "token_buy"         //智能体token购买成功
    private const val SCENE_EXPOSE_CARD = "sticky_card"     //粘贴卡购买成功

    /**
     * Nothing is sent to the page when checkPay reports failure. On success the page is told
     * first, so an exception in the scene handling below cannot stop that call.
     */
    fun checkOrderStatus(webView: WebView, outTradeNo: String, scene: String?) {
        // 回调平台检查支付状态
        checkPay(outTradeNo) { success: Boolean, data: String ->
            if (success) {
                // JSONObject.quote turns data into an escaped JavaScript string literal, so quotes
                // or newlines in data cannot break the script, and the page receives the text to
                // parse itself.
                webView.loadUrl("javascript:KXPayStatus(${JSONObject.quote(data)})")
                // runCatching swallows any exception from parsing or updating, such as data that
                // is not a JSON object, so a bad payload only skips the scene work.
                kotlin.runCatching {
                    if (SCENE_EXPOSE_CARD == scene) {
                        // fromJson may return null, and in that case no BuyExposeCardEvent is
                        // posted.
                        JsonUtils2.fromJson(data, ExposeCardBanner::class.java)?.let {
                            val event = BuyExposeCardEvent(it.exposeCards)
                            EventBusHelper.getInstance().post(event)
                        }
                    } else if (SCENE_AI_SUBSCRIBE == scene) {
                        // 订阅智能体成功，返回值包含 aiId、expireTime、benId
                        val object1 = JSONObject(data)
                        // optLong and optString return 0 and an empty string when a key is absent,
                        // so a missing benId skips both addBenPkg and receivePayResult below.
                        val expireTime = object1.optLong("expireTime")
                        val aiId = object1.optString("aiId")//智能体uid
                        val benId = object1.optString("benId")//权益包uid
                        // If the contact is not in the cache, the ext and provider updates are
                        // skipped, but AiSubscribeEvent is still posted.
                        val contactInfoItem = getAppManager().contact.getContactFromCache(aiId)
                        contactInfoItem?.ext?.updateSubscribeExp(expireTime)
                        contactInfoItem?.ext?.let {
                            if (benId?.isNotEmpty() == true) {
                                contactInfoItem?.ext?.addBenPkg(benId)
                            }
                        }
                        // data5 stores the contact's ext as JSON; if the contact is not cached,
                        // data5 is left as stored.
                        // The update targets the row whose uid equals aiId, keeping the provider
                        // in step with the cache.
                        contactInfoItem?.ext?.let { ext ->
                            val contentValues = ContentValues()
                            contentValues.put("data5", JsonUtils2.toJson(ext))
                            getAppShared().application.contentResolver.update(ContactProviderUris.contentUri, contentValues, "uid=?", arrayOf(aiId))
                        }
                        val event = AiSubscribeEvent(aiId)
                        EventBusHelper.getInstance().post(event)
                        val ben = benId
                        if (ben?.isNotEmpty() == true) {
                            // This call is made only with a non-empty benId, unlike the
                            // benefit-pack scene, which makes it unconditionally.
                            getAppManager().ai.benefitPack.receivePayResult(aiId, ben)
                        }
                    } else if (SCENE_TOKEN_BUY == scene) {
                        val object1 = JSONObject(data)
                        // A missing surplusPower key yields 0, and PowerChangeEvent(0) is still
                        // posted.
                        val surplusPower = object1.optInt("surplusPower")
                        val event = PowerChangeEvent(surplusPower)
                        EventBusHelper.getInstance().post(event)
                    } else if (SCENE_GUARD_STAR == scene) {
                        val object1 = JSONObject(data)
                        // This uses the same cache-then-provider update as the subscribe scene,
                        // but only the expiry changes and no benefit pack is added.
                        val expireTime = object1.optLong("expireTime")
                        val aiId = object1.optString("aiId")//智能体uid
                        val contactInfoItem = getAppManager().contact.getContactFromCache(aiId)
                        contactInfoItem?.ext?.updateSubscribeExp(expireTime)
                        contactInfoItem?.ext?.let { ext ->
                            val contentValues = ContentValues()
                            contentValues.put("data5", JsonUtils2.toJson(ext))
                            getAppShared().application.contentResolver.update(ContactProviderUris.contentUri, contentValues, "uid=?", arrayOf(aiId))
                        }
                        val event = AiStarGuardEvent(aiId)
                        EventBusHelper.getInstance().post(event)
                    } else if (SCENE_BENEFIT_PACK == scene) {
                        val object1 = JSONObject(data)
                        // Here benId is used even when empty: addBenPkg and receivePayResult get
                        // whatever optString returned.
                        val benId = object1.optString("benId")
                        val aiId = object1.optString("aiId")//智能体uid
                        val contactInfoItem = getAppManager().contact.getContactFromCache(aiId)
                        contactInfoItem?.ext?.addBenPkg(benId)
                        contactInfoItem?.ext?.let { ext ->
                            val contentValues = ContentValues()
                            contentValues.put("data5", JsonUtils2.toJson(ext))
                            getAppShared().application.contentResolver.update(ContactProviderUris.contentUri, contentValues, "uid=?", arrayOf(aiId))
                        }
                        //回传领取权益结果
                        getAppManager().ai.benefitPack.receivePayResult(aiId, benId)
                    }
                }
            }
        }
    }

    /**
     * Unlike checkOrderStatus, scene only travels inside VipPayCheckEvent, and the page hears back
     * only when checkVip reports a vipType above 0.
     */
    fun checkVipStatus(webView: WebView, outTradeNo: String, scene: String?) {
        checkVip(outTradeNo) { vipType: Int, vipStartTime: Long ->
            if (vipType > 0) {
                val selfContactItemInfo = getAppManager().contact.getSelfContactItemInfo()!!
                selfContactItemInfo.setVipType(vipType)
                val event = VipPayCheckEvent(vipType, vipStartTime, scene)
                EventBusHelper.getInstance().post(event)
                // The event itself is serialised, so the page receives the same fields that
                // EventBus listeners get.
                val json = JsonUtils2.toJson(event)
                webView.loadUrl("javascript:KXVipStatus(${JSONObject.quote(json)})")
            }
            // This runs for every callback, including the vipType 0 result of a timeout or error,
            // so a sync is requested either way.
            getAppManager().sync.syncOnMainProcess(false)
        }
    }
}

/*
 * Router for the VIP_PAY page, registered as an IRouter through AutoService. open turns the
 * model's biz into a numeric bizType and a biz string, then hands both to openVip. openVip gates
 * on network availability, then on the synced VIP config being enabled, then on teenager mode,
 * showing a toast and returning on the first failure. If all pass, it records a click event and
 * opens the VIP page in the "vip" web app.
 */
package com.jaltabex.lxy.webplugin.router

import android.widget.Toast
import com.google.auto.service.AutoService
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.router.ARouter
import com.jaltabex.lxy.router.IRouter
import com.jaltabex.lxy.router.IntentData
import com.jaltabex.lxy.router.api.generate.app.PageLink
import com.jaltabex.lxy.uikit.R
import com.jaltabex.lxy.vip.VipBiz
import com.jaltabex.tk.kernel.core.appShared

import unnamed.CustomToast
import unnamed.NetworkUtil2

@AutoService(IRouter::class)
class VipPayImp(): ARouter<PageLink.VipPayParam>(PageLink.VipPayParam::class) {
    override val pageId: PageLink.PAGE_ID = PageLink.PAGE_ID.VIP_PAY

    companion object {

        const val APPID_VIP: String = "vip"

        /**
         * Callable without a router instance. It shows the same network and teenager-mode toasts
         * used by the payment pages, plus a fixed text toast when the VIP feature is switched off
         * in the synced config.
         */
        fun openVip(biz: String?, bizType: Int) {
            val isNetworkOk = NetworkUtil2.isNetworkAvailable(appShared.application)
            if (!isNetworkOk) {
                CustomToast.makeBottomText(appShared.application, R.string.default_response_error, Toast.LENGTH_SHORT).show()
                return
            }
            if (!appManager.sync.config.vipConfig.enable) {
                CustomToast.makeBottomCharSequence(appShared.application, "功能即将上线，敬请期待～", Toast.LENGTH_SHORT).show()
                return
            }

            if (Global.appManager.teenagerMode.isOpen()) {
                CustomToast.makeCustomView(appShared.application, R.layout.custom_toast).show()
                return
            }
            // Logged only after every gate passes, with bizType as the action value.
            appManager.monitor.event.onEvent(EventId.KX_VIP_ENTER_PAGE_CLICK, EventReportType.CLICK, mapOf("action" to bizType))
            val userInfo = appManager.contact.getSelfContactItemInfo()
            // vipType falls back to 0 when there is no self contact item. The third argument is
            // true when the main tab exists or biz is AD_FREE; the fourth is false only for
            // AD_FREE.
            appManager.webApp.open(APPID_VIP, "#/vip_page_2?vipType=${userInfo?.getVipType() ?: 0}&bizeType=$bizType&biz=$biz", appManager.lifeStatus.isMainTabExist || biz == VipBiz.AD_FREE.value, biz != VipBiz.AD_FREE.value)
        }
    }

    override fun open(intent: IntentData, model: PageLink.VipPayParam?) {
        // Throws IllegalArgumentException when no model is supplied.
        require(model != null)
        // Any biz without a match maps to 0, the same code as USER_DETAIL. No branch produces 9,
        // 11 or 12.
        val bizType = when (model.biz) {
            VipBiz.USER_DETAIL.value -> {
                0
            }
            VipBiz.MINE.value -> {
                1
            }
            VipBiz.VIP_LOGO.value -> {
                2
            }
            VipBiz.AD_FREE.value -> {
                3
            }
            VipBiz.AI_WORKSHOP.value -> {
                4
            }
            VipBiz.WHO_SEEN_ME.value -> {
                5
            }
            VipBiz.PHOTO_WALL.value -> {
                6
            }
            VipBiz.WANT_MEET_FILTER.value -> {
                7
            }
            VipBiz.CHANGE_GENDER.value -> {
                8
            }
            VipBiz.WHO_SEEN_TA.value -> {
                10
            }
            VipBiz.SUPER_STAR.value -> {
                13
            }
            VipBiz.ADD_FRIENDS_INFINITE.value -> {
                14
            }
            VipBiz.DRESS_UP.value -> {
                15
            }
            VipBiz.STROLL.value -> {
                16
            }
            VipBiz.MOMENT.value -> {
                17
            }
            else -> 0
        }
        // USER_DETAIL and MINE send an empty biz, and WHO_SEEN_TA is sent as WHO_SEEN_ME. For
        // example, a WHO_SEEN_TA model opens with biz WHO_SEEN_ME.value but keeps bizType 10.
        openVip(when (model.biz) {
            VipBiz.USER_DETAIL.value, VipBiz.MINE.value -> {
                ""
            }
            VipBiz.WHO_SEEN_TA.value -> {
                VipBiz.WHO_SEEN_ME.value
            }
            else -> {
                model.biz
            }
        }, bizType)
    }
}

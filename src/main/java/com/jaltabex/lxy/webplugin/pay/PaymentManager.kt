/*
 * Opens the power-purchase and sticky-card pages of the "vip" web app, or returns an Intent for
 * them, using hash-fragment routes. Every public entry point first checks that the network is
 * available and then that teenager mode is off, showing a toast and stopping if either check
 * fails. Only after both pass does getPowerPayUrlExtension build the route. The MY_CHECKIN source
 * is exempt from the teenager-mode check on the power-pay paths, but not in openExposePay. The
 * AIHUMAN_VOICECALL source is routed through the VoIP variants of the web-app calls.
 */
package com.jaltabex.lxy.webplugin.pay

import android.content.Intent
import android.widget.Toast

import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.pay.IPaymentManager
import com.jaltabex.lxy.pay.POWER_PAY_SOURCE
import com.jaltabex.lxy.pay.POWER_TYPE
import com.jaltabex.lxy.uikit.R
import com.jaltabex.tk.kernel.core.appShared

import unnamed.CustomToast
import unnamed.NetworkUtil2

class PaymentManager(override val owner: IAppManager) : IPaymentManager {

    override fun onCreate() {

    }


    /**
     * Picks the page by type: 1 gives coupon, 2 gives voice (which drops shortBy), and any other
     * value gives tokenBuy. For example, source "s", shortBy 3, type 1, a non-VIP user and aiUid
     * "a" give "#/coupon?source=s&shortBy=3&isVip=0&aihumanId=a".
     */
    private fun getPowerPayUrlExtension(source: String, shortBy: Int, type: Int, aiUid: String?): String {
        // Stays 0 when there is no self contact item or the user is not a VIP.
        var isVip = 0
        val contactInfoItem = appManager.contact.getSelfContactItemInfo()
        if (contactInfoItem != null) {
            if (contactInfoItem.isVip()) {
                isVip = 1
            }
        }

        var url = when (type) {
            1 -> {
                "#/coupon?source=$source&shortBy=$shortBy&isVip=$isVip"
            }
            2 -> {
                "#/voice?source=$source&isVip=$isVip"
            }
            else -> {
                var full = 0
                // Only the MY_CHECKIN source gets full=1, so every other tokenBuy source sends
                // full=0.
                if (source == POWER_PAY_SOURCE.MY_CHECKIN.value) {
                    //use for my checkin
                    full = 1
                }
                "#/tokenBuy?source=$source&shortBy=$shortBy&isVip=$isVip&full=$full"
            }
        }
        // Appended with "&" because every branch above already opens a query with "?". A null or
        // empty aiUid adds nothing.
        if (!aiUid.isNullOrEmpty()) {
            url += "&aihumanId=$aiUid"
        }
        return url
    }

    /**
     * Reports failure by returning null rather than an Intent. showTip only decides whether a
     * toast appears; the checks run either way.
     */
    override fun getPowerPayIntent(source: String, shortBy: Int, type: Int, aiUid: String?, showTip: Boolean): Intent? {

        val isNetworkOk = NetworkUtil2.isNetworkAvailable(appShared.application)

        if (!isNetworkOk) {
            if (showTip) {
                CustomToast.makeBottomText(appShared.application, R.string.default_response_error, Toast.LENGTH_SHORT).show()
            }
            return null
        }
        // A MY_CHECKIN source skips this check, so check-in purchases still open in teenager mode.
        if (appManager.teenagerMode.isOpen() && source != POWER_PAY_SOURCE.MY_CHECKIN.value) {
            if (showTip) {
                CustomToast.makeCustomView(appShared.application, R.layout.custom_toast).show()
            }
            return null
        }

        // When true, the web-app intent is built with voipUsage set, while the route stays the
        // same as for other sources.
        val isVoip = source == POWER_PAY_SOURCE.AIHUMAN_VOICECALL.value

        return appManager.webApp.getWebAppIntent("vip", getPowerPayUrlExtension(source, shortBy, type, aiUid), voipUsage = isVoip)
    }

    /**
     * Same gates as the power-pay paths, but it always shows the toasts and has no MY_CHECKIN
     * exemption from teenager mode.
     */
    override fun openExposePay(source: Int) {

        val isNetworkOk = NetworkUtil2.isNetworkAvailable(appShared.application)

        if (!isNetworkOk) {
            CustomToast.makeBottomText(appShared.application, R.string.default_response_error, Toast.LENGTH_SHORT).show()
            return
        }
        if (appManager.teenagerMode.isOpen()) {
            CustomToast.makeCustomView(appShared.application, R.layout.custom_toast).show()
            return
        }
        val url = "#/stickyCard?source=$source"
        appManager.webApp.open("vip", url, false)
    }

    /**
     * Converts the enums to their raw values and delegates to the String/Int overload, so both
     * overloads behave the same.
     */
    override fun openPowerPay(source: POWER_PAY_SOURCE, shortBy: Int, type: POWER_TYPE, aiUid: String?): Boolean {
        return openPowerPay(source.value, shortBy, type.value, aiUid)

    }

    /**
     * Returns false when a gate fails; otherwise it returns whatever the web-app open call
     * reports.
     */
    override fun openPowerPay(source: String, shortBy: Int, type: Int, aiUid: String?): Boolean {

        val isNetworkOk = NetworkUtil2.isNetworkAvailable(appShared.application)

        if (!isNetworkOk) {
            CustomToast.makeBottomText(appShared.application, R.string.default_response_error, Toast.LENGTH_SHORT).show()
            return false
        }

        if (appManager.teenagerMode.isOpen() && source != POWER_PAY_SOURCE.MY_CHECKIN.value) {
            CustomToast.makeCustomView(appShared.application, R.layout.custom_toast).show()
            return false
        }
        val url = getPowerPayUrlExtension(source, shortBy, type, aiUid)

        // Voice-call sources go through openVoipPay and do not pass the "vip" app id explicitly.
        return if (source == POWER_PAY_SOURCE.AIHUMAN_VOICECALL.value) {
            appManager.webApp.openVoipPay(url)
        } else {
            appManager.webApp.open("vip", url)
        }
    }
}

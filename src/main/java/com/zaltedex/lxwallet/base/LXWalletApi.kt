/*
 * Gives host code its entry points into the wallet: registering a recharge implementation, opening
 * the home screen and starting a payment. Both start functions assert initialization and continue
 * only when preCheckWalletBeforeEnter returns true. Otherwise they return without doing anything
 * further.
 */
package com.zaltedex.lxwallet.base

import android.app.Activity
import android.content.Intent
import com.velvilor.core.appertizers.SPAssert
import com.velvilor.wallet.api.SPWalletInterface
import com.velvilor.wallet.bizbase.helper.SPWalletInitHelper
import com.zaltedex.lxwallet.common.LXWRechargeServiceProxy
import com.zaltedex.lxwallet.home.view.LXWHomeActivity
import com.zaltedex.lxwallet.iface.LXWRechargeInterface

object LXWalletApi {
    @JvmStatic
    fun injectRecharge(rechargeInterface: LXWRechargeInterface) {
        // Stores the implementation in the proxy singleton, where later recharge requests find it.
        LXWRechargeServiceProxy.getInstance().setRechargeInterface(rechargeInterface)
    }

    @JvmStatic
    fun startHome(activityContext: Activity, taichiKey: String) {
        SPAssert.assertTrue("Please invoke SPWalletApi.initWallet() to init wallet!!", SPWalletInitHelper.sWalletIsInitialized)
        if (SPWalletInitHelper.preCheckWalletBeforeEnter()) {
            val intent = Intent()
            intent.setClass(activityContext, LXWHomeActivity::class.java)
            // The key reaches LXWHomeActivity as the "taichiKey" intent extra.
            intent.putExtra("taichiKey", taichiKey)
            activityContext.startActivity(intent)
        }
    }

    @JvmStatic
    fun startPay(orderInfo: String, payCallback: SPWalletInterface.SPIGenericResultCallback?) {
        SPAssert.assertTrue("Please invoke SPWalletApi.initWallet() to init wallet!!", SPWalletInitHelper.sWalletIsInitialized)
        if (SPWalletInitHelper.preCheckWalletBeforeEnter()) {
            // The result arrives later on payCallback, after the async queries complete.
            LXWPayService.startPayOuter(orderInfo, payCallback)
        }
    }
}

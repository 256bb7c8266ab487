/*
 * Sends wallet queries asynchronously through SPQueryServiceHelper. A balance request passes the
 * caller's callback straight through. A payment parses the order JSON and sends a pay request.
 * When that reply asks for confirmation without a password, it chains an auth request whose reply
 * becomes a numeric result: 0 for paid, -1 for still paying, -2 for failed. Query failures at
 * either step also report -2 with the error message.
 */
package com.zaltedex.lxwallet.base

import com.velvilor.core.appertizers.SPError
import com.velvilor.wallet.api.SPWalletInterface
import com.velvilor.wallet.bizbase.helper.SPQueryServiceHelper
import com.zaltedex.lxwallet.home.request.LXWBalanceReq
import com.zaltedex.lxwallet.home.response.LXWBalanceResp
import com.zaltedex.lxwallet.special.request.LXWSpecialRechargePayAuthReq
import com.zaltedex.lxwallet.special.request.LXWSpecialRechargePayReq
import com.zaltedex.lxwallet.special.response.LXWSpecialRechargePayAuthResp
import com.zaltedex.lxwallet.special.response.LXWSpecialRechargePayResp
import org.json.JSONObject

object LXWPayService {
@JvmStatic
fun requestBalance(callback: SPWalletInterface.SPIQueryServiceCallback<LXWBalanceResp>) {
    // The request carries no parameters; the result goes to the caller's callback unchanged.
    val request = LXWBalanceReq()
    SPQueryServiceHelper.queryServiceAsync(request, callback)
}

    @JvmStatic
    fun startPayOuter(
        orderInfo: String,
        payCallback: SPWalletInterface.SPIGenericResultCallback?
    ) {
        // JSONObject throws JSONException on malformed text, before any request is sent.
        val orderObj = JSONObject(orderInfo)

        val request = LXWSpecialRechargePayReq()
        // optString turns a missing key into an empty string, so the request is still sent without
        // that value.
        request.addParam("appId", orderObj.optString("appId",""))
        request.addParam("mchId", orderObj.optString("mchId",""))
        request.addParam("prepayId", orderObj.optString("prepayId",""))

        SPQueryServiceHelper.queryServiceAsync(
            request,
            object : SPWalletInterface.SPIQueryServiceCallback<LXWSpecialRechargePayResp> {
                // A failed first query reports -2 with the error's message and no data.
                override fun onQueryFail(error: SPError) {
                    payCallback?.onResponse(-2, error.message, null)
                }
                override fun onQueryStart() {}
                override fun onQuerySuccess(response: LXWSpecialRechargePayResp) {
                    // The authentication type in the pay reply decides the next step; only
                    // CONFIRM_WITHOUT_PWD sends a further request here.
                    when(response.resultObject.authenticationType){
                        "CONFIRM_WITHOUT_PWD" -> {
                            // mchId and prepayId come from the original order again, while
                            // outTradeNo and the actual payment amount come from the first reply.
                            val request = LXWSpecialRechargePayAuthReq()
                            request.addParam("mchId", orderObj.optString("mchId",""))
                            request.addParam("outTradeNo", response.resultObject.outTradeNo)
                            request.addParam("paymentAmount", response.resultObject.actPaymentAmount)
                            request.addParam("prepayId", orderObj.optString("prepayId",""))

                            SPQueryServiceHelper.queryServiceAsync(
                                request,
                                object : SPWalletInterface.SPIQueryServiceCallback<LXWSpecialRechargePayAuthResp> {
                                    override fun onQueryFail(error: SPError) {
                                        payCallback?.onResponse(-2, error.message, null)
                                    }
                                    override fun onQueryStart() {}
                                    override fun onQuerySuccess(resp: LXWSpecialRechargePayAuthResp) {
                                        // Only resultCode "0" leads to reading paymentStatus; any
                                        // other code reports -2 with the server's resultMessage.
                                        if (resp.resultCode == "0") {
                                            // For example, paymentStatus "PAYING" calls
                                            // onResponse(-1, paymentStatusDesc, null), and
                                            // "PAY_FAIL" gives -2 with the same description.
                                            if ("PAY_SUCCESS" == resp.resultObject.paymentStatus) {
                                                payCallback?.onResponse(0, resp.resultObject.paymentStatusDesc, null)
                                            } else if ("PAYING" == resp.resultObject.paymentStatus) {
                                                payCallback?.onResponse(-1, resp.resultObject.paymentStatusDesc, null)
                                            } else if ("PAY_FAIL" == resp.resultObject.paymentStatus) {
                                                payCallback?.onResponse(-2, resp.resultObject.paymentStatusDesc, null)
                                            }
                                        } else {
                                            payCallback?.onResponse(-2, resp.resultMessage, null)
                                        }
                                    }
                                })
                        }
                        "PWD_VERIFY" -> {
                        }
                    }
                }
            })

    }


    }

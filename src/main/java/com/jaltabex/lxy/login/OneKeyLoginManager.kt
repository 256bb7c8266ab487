/*
 * Runs one-tap phone-number login in two stages through the verification SDK. preVerify asks the
 * SDK for the carrier and the masked number, stores them in authType, securityPhone and that
 * carrier's contract URL, and then posts a pre-auth success event. verify then gets carrier tokens
 * and exchanges them with the backend for an auth key, which it hands to a VerifyCallback.
 * authType is the shared state that gates both stages: verify fails at once while it is
 * AUTH_TYPE_NONE, and preVerify only runs while it is. clear resets that state so that a new
 * pre-verification can begin.
 */
package com.jaltabex.lxy.login

import android.text.TextUtils
import com.mob.MobSDK
import com.mob.secverify.SecPure
import com.mob.secverify.common.callback.OperationCallback
import com.mob.secverify.common.exception.VerifyException
import com.mob.secverify.pure.entity.PreVerifyResult
import com.mob.secverify.pure.entity.VerifyResult
import com.jaltabex.lxy.api.generate.all.api.kxsso.kxsso.ApiPasswordlessVerify
import com.jaltabex.lxy.api.user.apiOneKeyLoginVerify
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.user.LOGIN_EVENT_KEY
import com.jaltabex.lxy.user.LoginEvent
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.core.mainThread
import com.jaltabex.tk.kernel.jvm.CodesException
import com.jaltabex.tk.kernel.jvm.Logger
import unnamed.NetworkUtil2

/**
 * 一键登录管理类
 */
object OneKeyLoginManager {

    /**
     * Used as the log tag for the SDK results and failures logged here.
     */
    internal val TAG = OneKeyLoginManager::class.java.simpleName

    /**
     * 认证类型
     */
    const val AUTH_TYPE_NONE = 0

    /**
     * preVerify picks one of the values 1 to 3 from the operator code the SDK reports;
     * AUTH_TYPE_NONE means there is no usable pre-verification yet.
     */
    const val AUTH_TYPE_CMCC = 1

    const val AUTH_TYPE_UNICOM = 2

    const val AUTH_TYPE_TELECOM = 3

    /**
     * 移动认证协议地址
     */
    var CMCC_CONTRACT = "https://wap.cmpassport.com/resources/html/contract.html"

    /**
     * 电信认证协议地址
     */
    var CT_CONTRACT = "https://e.189.cn/sdk/agreement/detail.do?hidetop=true"

    /**
     * 联通认证协议地址
     */
    var UNICOM_CONTRACT = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true"

    /**
     * 当前认证类型
     */
    var authType = AUTH_TYPE_NONE

    /**
     * 是否正在预取号
     */
    private var isPreVerifying = false

    /**
     * 运营商脱敏手机号码
     */
    var securityPhone: String? = null

    /**
     * 提交同意协议
     */
    fun submitPolicyAgree() {
        // Always reports consent as granted, so it should only be called once the user has agreed.
        MobSDK.submitPolicyGrantResult(true)
    }

    /**
     * 登录认证
     * @param verifyCallback VerifyCallback
     */
    fun verify(verifyCallback: VerifyCallback) {
        // Without a carrier from preVerify there is nothing to verify, so the callback fails
        // without contacting the SDK.
        if (authType == AUTH_TYPE_NONE) {
            verifyCallback.onError()
        } else {
            SecPure.verify(object : OperationCallback<VerifyResult>() {
                override fun onComplete(verifyResult: VerifyResult) {
                    Logger.info(TAG, verifyResult.toJson())
                    val opToken = verifyResult.opToken
                    val token = verifyResult.token
                    val operator = verifyResult.operator
                    // getAuthCode suspends, so it is started inside the mainThread block and not
                    // called directly from the SDK callback; the !! asserts that the SDK filled in
                    // all three values.
                    mainThread {
                        getAuthCode(opToken!!, token!!, operator!!, verifyCallback)
                    }
                }

                override fun onFailure(e: VerifyException) {
                    Logger.error(TAG, e.toString())
                    verifyCallback.onError()
                }
            })
        }
    }

    /**
     * Sends the carrier tokens to the backend through the app gateway, with the request run inside
     * ioGet, and passes the returned authKey to onSuccess; only a CodesException is turned into
     * onError.
     */
    private suspend fun getAuthCode(opToken:String, token:String, operator:String, verifyCallback: VerifyCallback) {
        try {
            val gateway = appManager.network.gateway
            val loginV3 = apiOneKeyLoginVerify().apply {
                model.opToken = opToken
                model.token = token
                model.operator = operator
            }
            val response = ioGet { gateway.request(loginV3, clazzResponse = ApiPasswordlessVerify.Response.Data::class)}
            // authType is read here, after the request, so a clear() during the request changes
            // the type that is reported.
            verifyCallback.onSuccess(authType, response.model.authKey)
        } catch (exception: CodesException) {
            Logger.error(exception)
            verifyCallback.onError()
        }
    }

    /**
     * 校验回调
     */
    interface VerifyCallback {
        /**
         * 成功时回调
         *
         * @param authType 认证类型
         * @param authCode 认证码
         */
        fun onSuccess(authType: Int, authCode: String)

        /**
         * 失败
         */
        fun onError()
    }

    /**
     * 是否需要预取号
     * @return Boolean
     */
    fun needPreVerify(): Boolean {
        // True only when no carrier is known and no pre-verification is running, for example
        // before the first successful preVerify or after clear().
        return authType == AUTH_TYPE_NONE && !isPreVerifying
    }

    /**
     * 预取号
     */
    fun preVerify() {
        // Does nothing if a pre-verification is already running, a carrier is already known or
        // there is no network; the flag is set before the SDK call, so a second preVerify in the
        // meantime is ignored.
        if (!isPreVerifying && authType == AUTH_TYPE_NONE && NetworkUtil2.isNetworkAvailable(Global.appShared.application.applicationContext)) {
            isPreVerifying = true
            SecPure.preVerify(object : OperationCallback<PreVerifyResult>() {
                override fun onFailure(e: VerifyException) {
                    Logger.error(TAG, e.toString())
                    // Clearing the flag on failure lets a later preVerify try again.
                    isPreVerifying = false
                }

                override fun onComplete(preVerifyResult: PreVerifyResult) {
                    Logger.info(TAG, preVerifyResult.toJson())
                    securityPhone = preVerifyResult.securityPhone
                    val operator = preVerifyResult.operator
                    val privacyName = preVerifyResult.uiElement.privacyName
                    val privacyUrl = preVerifyResult.uiElement.privacyUrl
                    val slogan = preVerifyResult.uiElement.slogan
                    // An empty masked number leaves authType unchanged and posts no event.
                    if (!TextUtils.isEmpty(securityPhone)) {
                        // Each known operator code sets its authType, and a non-empty privacy URL
                        // from the SDK replaces that carrier's contract URL; for example, CUCC
                        // with an empty privacyUrl gives AUTH_TYPE_UNICOM and keeps
                        // UNICOM_CONTRACT as it was.
                        if ("CMCC" == operator) {
                            authType = AUTH_TYPE_CMCC
                            if (privacyUrl != null && privacyUrl.isNotEmpty()) {
                                CMCC_CONTRACT = privacyUrl
                            }
                        } else if ("CUCC" == operator) {
                            authType = AUTH_TYPE_UNICOM
                            if (privacyUrl != null && privacyUrl.isNotEmpty()) {
                                UNICOM_CONTRACT = privacyUrl
                            }
                        } else if ("CTCC" == operator) {
                            authType = AUTH_TYPE_TELECOM
                            if (privacyUrl != null && privacyUrl.isNotEmpty()) {
                                CT_CONTRACT = privacyUrl
                            }
                        }
                        notifyPreVerifySuccess()
                    }
                    // Reset on every completion, whether or not a carrier was recognised.
                    isPreVerifying = false
                }
            }, true)
        }
    }

    private fun notifyPreVerifySuccess() {
        // Listeners receive PRE_AUTH_SUCCESS with an empty payload.
        EventBusHelper.getInstance().post(LoginEvent(LOGIN_EVENT_KEY.PRE_AUTH_SUCCESS, ""))
    }

    /**
     * After this, needPreVerify returns true again and verify fails until preVerify succeeds once
     * more.
     */
    fun clear() {
        authType = AUTH_TYPE_NONE
        isPreVerifying = false
        securityPhone = null
    }
}

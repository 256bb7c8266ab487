/*
 * Requests an OAuth2 authorization code for the signed-in account and reports the outcome through
 * Listener. request picks a path by mode: silent mode calls the network only if a flag for this
 * client and uid was saved earlier, and reports onDeny otherwise. Any other mode first shows a
 * confirmation dialog on the main thread. The network call runs on an IO thread and its result is
 * delivered on the main thread. A success reached through the dialog saves the flag, so later
 * silent requests go through.
 */
package com.jaltabex.lxy.webplugin.general.view

import android.app.Activity
import android.os.Looper

import com.jaltabex.lxy.api.generate.all.api.kxsso.oauth2.ApiOAuth2Authorize
import com.jaltabex.lxy.api.oauth.apiOAuth2Authorize
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.core.ioThread
import com.jaltabex.tk.kernel.core.mainThread

/**
 * 授权码申请流程
 *
 * 负责“是否已授权”判断、静默模式直通和非静默模式弹窗确认。
 */
class AuthCodeFlow(
    private val activity: Activity,
    private val clientId: String,
    private val clientSecret: String,
    appName: String,
    appIcon: String,
    private val listener: Listener
) {

    interface Listener {
        fun onSuccess(code: String, expiresIn: Int)
        fun onCancel()
        fun onDeny()
        fun onFail()
    }

    private val authorizeAppName = appName.ifBlank { DEFAULT_APP_NAME }
    private val authorizeAppIcon = appIcon.trim()

    /**
     * The key joins prefix, clientId and uid with no separator, e.g. clientId "abc" and uid "42"
     * give "key_authorized_abc42".
     */
    private fun getAuthorizedUidKey(uid: String): String {
        return "$KEY_AUTHORIZED$clientId$uid"
    }

    private fun hasAuthorizedUid(uid: String): Boolean {
        // A blank uid counts as not authorized, so a silent request with no signed-in account ends
        // in onDeny.
        if (uid.isBlank()) return false
        return SPUtil.getBoolean(SPUtil.SCENE.JSAPI, getAuthorizedUidKey(uid))
    }

    private fun saveAuthorizedUid(uid: String) {
        SPUtil.saveValue(SPUtil.SCENE.JSAPI, getAuthorizedUidKey(uid), true)
    }

    private fun requestAuthorizeCode(uid: String, shouldSaveAuthorizedUid: Boolean) {
        if (uid.isBlank()) {
            listener.onFail()
            return
        }
        ioThread {
            // runCatching turns any exception from the call into null, which is reported as
            // onFail.
            val result = runCatching {
                requestAuthorizeCodeFromApi(uid)
            }.getOrNull()
            mainThread {
                if (result == null) {
                    listener.onFail()
                } else {
                    // Only the dialog path passes true; the silent path already requires the flag
                    // to be set.
                    if (shouldSaveAuthorizedUid) {
                        saveAuthorizedUid(uid)
                    }
                    listener.onSuccess(result.code, result.expiresIn)
                }
            }
        }
    }

    private suspend fun requestAuthorizeCodeFromApi(uid: String): OAuth2AuthorizeResult {
        val gateway = getAppManager().network.gateway
        val api = apiOAuth2Authorize().also { api ->
            api.model.uid = uid
            api.model.client_id = clientId
            api.model.client_secret = clientSecret
        }
        val response = ioGet {
            gateway.request(api, ApiOAuth2Authorize.Response.Data::class)
        }
        // Copies the response model's code and expires_in into the result passed to onSuccess.
        return response.model.let {
            OAuth2AuthorizeResult(
                it.code,
                it.expires_in
            )
        }
    }

    private fun runOnMainThread(action: () -> Unit) {
        // Runs inline when already on the main thread, otherwise posts to the UI thread, because
        // the dialog must be built there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action()
        } else {
            activity.runOnUiThread(action)
        }
    }

    fun request(mode: Int) {
        val uid = getAppManager().account.accountUid.orEmpty()
        // Only the value 1 is silent; every other mode shows the dialog.
        if (mode == SILENT_MODE) {
            if (!hasAuthorizedUid(uid)) {
                listener.onDeny()
                return
            }
            requestAuthorizeCode(uid, false)
            return
        }

        // 非静默授权：显示弹窗，用户点击同意后请求授权码
        runOnMainThread {
            // A finishing activity cannot host the dialog, so this is reported as a cancel.
            if (activity.isFinishing) {
                listener.onCancel()
                return@runOnMainThread
            }
            LZhuAuthCodeDialog(
                activity,
                authorizeAppName,
                authorizeAppIcon,
                {
                    // The uid is read again on confirm, so it reflects the account at that moment.
                    val authorizeUid = getAppManager().account.accountUid.orEmpty()
                    requestAuthorizeCode(authorizeUid, true)
                },
                {
                    listener.onCancel()
                }
            ).show()
        }
    }

    private companion object {
        /** 静默授权模式（不弹出确认对话框） */
        private const val SILENT_MODE = 1

        /**
         * Used as the dialog's app name when appName is blank.
         */
        private const val DEFAULT_APP_NAME = "灵珠"
        private const val KEY_AUTHORIZED = "key_authorized_"
    }
}

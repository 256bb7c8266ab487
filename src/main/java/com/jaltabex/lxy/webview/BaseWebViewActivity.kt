/*
 * Base activity for the Cordova web pages that can send the user to the main tab page when the
 * activity closes. onCreate reads an intent extra into mNeedBackToMain before Cordova's own setup
 * runs. finish then opens the main tab only when the app is not exiting, the flag is still set and
 * the account uid is non-empty. disableBack2Main clears the flag. removeSystemJavaScriptInterface
 * strips three named interfaces from the system web view.
 */
package com.jaltabex.lxy.webview

import android.os.Bundle
import android.text.TextUtils
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.router.IntentData
import com.jaltabex.lxy.router.api.generate.app.PageLink
import com.jaltabex.lxy.uikit.activity.IDisableBack
import com.jaltabex.tk.kernel.jvm.nullOr
import org.apache.cordova.CordovaActivity
import org.apache.cordova.engine.SystemWebView
import unnamed.ActivityInitHelper

open class BaseWebViewActivity : CordovaActivity(), IDisableBack {

    /**
     * Each activity keeps its own flag, set by its onCreate and disableBack2Main.
     */
    internal var mNeedBackToMain = false

    override fun finish() {
        // The main tab is opened before super.finish, with this activity passed to the router. For
        // example, if the extra is true and no main tab exists but the uid is empty, nothing is
        // opened.
        if (!getAppManager().lifeStatus.isAppExit() && mNeedBackToMain && !TextUtils.isEmpty(getAppManager().account.accountUid)) {
            getAppManager().router.open(IntentData().apply {
                this.pageId = PageLink.PAGE_ID.MAIN_TAB.value
                this.model = PageLink.MainTabParam()
                activity = this@BaseWebViewActivity
            })
        }
        super.finish()
    }

    private fun obtainDataFromIntent() {
        // When the intent has no extras, the flag keeps its default of false.
        intent.extras.nullOr {
            mNeedBackToMain = getBoolean("need_check_maintab_exist", false)
            // An existing main tab overrides the extra, so a true extra is reset to false.
            if (getAppManager().lifeStatus.isMainTabExist) {
                mNeedBackToMain = false
            }
        }
    }

    override fun disableBack2Main() {
        mNeedBackToMain = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityInitHelper.initActivity(this)
        obtainDataFromIntent()
        super.onCreate(savedInstanceState)
    }

    fun removeSystemJavaScriptInterface() {
        // Any Throwable is caught and dropped, for example when appView.view is not a
        // SystemWebView, and the method then does nothing further.
        try {
            val systemWebView = (appView.view as SystemWebView)
            systemWebView.removeJavascriptInterface("accessibility")
            systemWebView.removeJavascriptInterface("accessibilityTraversal")
            systemWebView.removeJavascriptInterface("searchBoxJavaBridge_")
            // Password saving is also turned off in the web view settings.
            systemWebView.settings.savePassword = false
        } catch (_: Throwable) {
        }
    }
}

/*
 * Serves as the abstract base for wallet screens. onCreate attaches the application context,
 * records creation for tracking, checks that the wallet is initialized, sets the layout from
 * getLayoutId and then runs the four init hooks in a fixed order. Alerts, loading indicators,
 * finish and lifecycle cleanup all go through one SPActivityHelper built for this activity. The
 * auth callbacks show loading when auth starts and dismiss it on success or failure.
 */
package com.zaltedex.lxwallet.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.velvilor.analytics.api.auto.SPAutoTrackApi
import com.velvilor.core.appertizers.SPAssert
import com.velvilor.core.appertizers.SPError
import com.velvilor.core.other.SPContextProvider
import com.velvilor.wallet.bizbase.helper.SPEntryActivityHelper
import com.velvilor.wallet.bizbase.helper.SPWalletInitHelper
import com.velvilor.wallet.bizbase.moduleservices.SPModuleServiceManager
import com.velvilor.wallet.bizbase.moduleservices.auth.SPIAuthCallback
import com.velvilor.wallet.bizbase.moduleservices.auth.SPIUser
import com.velvilor.wallet.bizbase.ui.SPActivityHelper
import com.velvilor.wallet.bizbase.ui.SPILoading
import com.velvilor.wallet.framework.widget.SPAlertDialog
import com.zaltedex.lxwallet.R

abstract class LXWBaseActivity : AppCompatActivity(), SPIAuthCallback, SPILoading {
    /**
     * Built with this activity when the instance is constructed and shared by every alert,
     * progress and lifecycle call below.
     */
    private var mActivityHelper = SPActivityHelper(this)
    private val DEFAULT_STATUS_COLOR = R.color.lx_wallet_theme

    abstract fun getLayoutId(): Int

    open fun alert(title: String?, message: String?, pBtnText: String?, pListener: SPAlertDialog.onPositiveListener?, nBtnText: String?, nListener: SPAlertDialog.onNegativeListener?, outside: Boolean) {
        mActivityHelper.alert(title, message, pBtnText, pListener, nBtnText, nListener, outside)
    }

    open fun dismissLoading() {
        mActivityHelper.dismissProgress()
    }

    /**
     * Lets the platform finish first, then gives the helper its own finish step.
     */
    public override fun finish() {
        super.finish()
        mActivityHelper.finish()
    }

    /**
     * Routes the SPILoading call through dismissLoading, so a subclass that overrides
     * dismissLoading changes both paths.
     */
    override fun hideLoading() {
        dismissLoading()
    }

    open fun initData() {}
    open fun initListener() {}
    open fun initView() {}
    open fun initViewModel() {}

    /**
     * Reports not logged in when the module manager has no auth service.
     */
    open fun isLogin(): Boolean {
            val instance = SPModuleServiceManager.getInstance()
            val authService = instance.authService
            return authService?.isLogin() ?: false
    }

    open fun loginWalletIfPossible() {
        SPEntryActivityHelper.loginWalletIfPossible(this)
    }

    override fun onAuthFail(error: SPError?) {
        dismissLoading()
    }

    override fun onAuthStart() {
        showLoading()
    }

    override fun onAuthSucceed(user: SPIUser?) {
        dismissLoading()
    }

    /**
     * Back press always finishes this activity through the overridden finish, which also notifies
     * the helper.
     */
    override fun onBackPressed() {
        finish()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // The context is attached before super.onCreate, so it is already set if anything during
        // creation reads it.
        SPContextProvider.getInstance().attachContext(applicationContext)
        super.onCreate(savedInstanceState)
        SPAutoTrackApi.trackActivityCreate(this)
        // If the wallet is not initialized, this records an assertion failure and asks the
        // activity to finish.
        if (!SPWalletInitHelper.sWalletIsInitialized) {
            SPAssert.assertFail("Why the Wallet isn't initialized?")
            finish()
        }
        setContentView(getLayoutId())

        // Hooks run in this order: view, view model, data, listener. A subclass can therefore rely
        // on its views existing before it loads data or attaches listeners.
        initView()
        initViewModel()
        initData()
        initListener()
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Closes any visible progress indicator before the helper's own destroy step.
        mActivityHelper.dismissProgress()
        mActivityHelper.onDestroy()
    }

    public override fun onStart() {
        super.onStart()
        SPAutoTrackApi.trackActivityStart(this)
        mActivityHelper.onStart()
    }

    public override fun onStop() {
        super.onStop()
        SPAutoTrackApi.trackActivityStop(this)
    }

    open fun preCheckWalletEntryAuthInfo() {
        SPEntryActivityHelper.preCheckWalletEntryAuthInfo()
    }

    /**
     * Loading is shown with the helper's pay-progress indicator.
     */
    override fun showLoading() {
        mActivityHelper.showPayProgress()
    }
}

/*
 * Shows a splash ad screen and closes itself once the ad flow says it is done. The ad manager
 * loads into the ad container and drives two callbacks: onShow reveals the background, the slogan
 * and the ad-free entry, and onNext finishes the activity. A flag set on pause makes the next
 * resume finish the screen instead.
 */
package com.jaltabex.main.init

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.jaltabex.lxy.adkit.manager.AdSplashLoadManager
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.main.R
import com.jaltabex.lxy.router.IntentData
import com.jaltabex.lxy.router.api.generate.app.PageLink
import com.jaltabex.lxy.uikit.activity.FrameworkBaseActivity
import com.jaltabex.lxy.vip.VipBiz

class SplashAdActivity : FrameworkBaseActivity() {
    private val mBgView: View by lazy {
        findViewById<View>(R.id.splash_bg)
    }


    private val mAdContainer: RelativeLayout by lazy {
        findViewById<RelativeLayout>(R.id.ad_container)
    }

    private val mSloganContainer: RelativeLayout by lazy {
        findViewById<RelativeLayout>(R.id.slogan_container)
    }

    private val mAdFreeView: ImageView by lazy {
        findViewById<ImageView>(R.id.ad_free)
    }

    /**
     * Set on every pause. Once it is true, onNext does nothing and onResume finishes the activity,
     * so leaving for another page ends the splash on return.
     */
    private var mForceGoMain = false

    /**
     * Lazy, and first read in onCreate after setContentView, so the container lookup runs against
     * the inflated layout. Reading it before setContentView would fail to find the view.
     */
    private val mSplashLoadManager: AdSplashLoadManager by lazy {
        AdSplashLoadManager(this, mAdContainer)
    }

    private val pageId = 102

    override fun getPageId(): Int {
        return pageId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_activity_ad_splash)
        mSplashLoadManager.startLoad(object : AdSplashLoadManager.SplashCallback {
            override fun onShow() {
                mBgView.visibility = View.VISIBLE
                mSloganContainer.visibility = View.VISIBLE
                // The "ad free" entry is only offered to a known, non-VIP user
                mAdFreeView.visibility = if (getAppManager().contact.getSelfContactItemInfo()?.isVip() == false) View.VISIBLE else View.GONE
                // Opens the VIP pay page with the ad-free business value as its parameter. If that
                // page covers this one, onPause sets mForceGoMain.
                mAdFreeView.setOnClickListener {
                    val data = IntentData()
                    data.pageId = PageLink.PAGE_ID.VIP_PAY.value
                    val param = PageLink.VipPayParam()
                    param.biz = VipBiz.AD_FREE.value
                    data.model = param
                    getAppManager().router.open(data)
                }
            }

            override fun onNext() {
                if (!mForceGoMain) {
                    forceGoMain()
                }
            }

        })

    }

    private fun forceGoMain() {
        finish()
    }

    override fun onDestroy() {
        mSplashLoadManager.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        mForceGoMain = true
    }

    override fun onResume() {
        super.onResume()
        // This is false on the first resume after onCreate, so the splash keeps running until the
        // ad flow calls onNext.
        if (mForceGoMain) {
            forceGoMain()
        }
    }

}

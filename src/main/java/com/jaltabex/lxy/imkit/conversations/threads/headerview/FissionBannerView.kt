/*
 * Displays a fission activity banner image and reports its show and click events to the app
 * monitor. Each onShow call loads the banner's image and rebinds the click handler to that banner,
 * while the show event fires only on the first call for this view instance.
 */
package com.jaltabex.lxy.imkit.conversations.threads.headerview

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.jaltabex.lxy.api.generate.all.api.redEnvelope.fission.ActivityBanner
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.imkit.R
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.tk.kernel.core.appShared

import unnamed.ImageLoader2

class FissionBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Inflation attaches the layout to this view during construction, so the lazy lookup below can
     * find the image view.
     */
    private val inflateView = inflate(context, R.layout.layout_thread_fission_banner_view, this)
    private val ivBannerView: ImageView by lazy {
        inflateView.findViewById(R.id.iv_banner)
    }
    private var hasShow = false

    fun onShow(banner: ActivityBanner) {
        ImageLoader2.with(appShared.application).load(banner.bannerUrl).into(ivBannerView)
        // The show event is reported only once per view
        if (!hasShow) {
            appManager.monitor.event.onEvent(EventId.KX_TIEREDINVACT_BANNER_SHOW, EventReportType.SHOW)
            hasShow = true
        }
        // Replacing the listener on every call makes a click open the action URL of the most
        // recent banner.
        ivBannerView.setOnClickListener {
            // Requires the view's context to be an Activity, because any other context makes this
            // cast throw when the banner is clicked.
            appManager.scheme.processUrl(context as Activity, banner.actionUrl, false)
            appManager.monitor.event.onEvent(EventId.KX_TIEREDINVACT_BANNER_CLICK, EventReportType.CLICK)
        }
    }
}

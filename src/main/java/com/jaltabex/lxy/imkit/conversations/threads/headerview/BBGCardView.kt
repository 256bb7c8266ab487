/*
 * Shows the cached activity banner above the thread list. Each onShow call pulls the image and
 * countdown text from ThreadBBGCardManager. A tap opens the place with BANNER as the source and
 * reports a click. A show event is reported once for each new place id.
 */
package com.jaltabex.lxy.imkit.conversations.threads.headerview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.jaltabex.lxy.bbg.BBGSource
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.imkit.R
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.tk.kernel.core.getAppShared
import unnamed.ImageLoader

class BBGCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    companion object {
        private val TAG = BBGCardView::class.java.simpleName
    }


    //view ref
    private val inflateView: View =
        View.inflate(context, R.layout.layout_thread_bbg_card_view, this)

    /**
     * Both lookups run lazily against inflateView, which is assigned earlier in declaration order,
     * so it is ready by the time init touches them.
     */
    private val ivBBGView: ImageView by lazy {
        inflateView.findViewById<ImageView>(R.id.iv_bbg)
    }

    private val tvCountDownView: TextView by lazy {
        inflateView.findViewById<TextView>(R.id.tv_countDown)
    }



    /**
     * 记录上次展示是运营位id，如果不一样，需要重新上报，如果一样不用上报
     */
    private var showPlaceId: Long = 0L

    init {

        ivBBGView.setOnClickListener {
            // The place id is read at tap time, so a tap opens whatever place is cached now.
            getAppManager().bbg.open(
                ThreadBBGCardManager.getPlaceId().toString(),
                BBGSource.BANNER
            )
            getAppManager().monitor.event.onEvent(
                EventId.KX_BBG_BANNER_CLICK,
                EventReportType.CLICK
            )

        }

    }

    fun onShow() {
        ImageLoader.with(getAppShared().application).load(ThreadBBGCardManager.getBannerUrl())
            .into(ivBBGView)

        tvCountDownView.text = ThreadBBGCardManager.getCountTip()

        // showPlaceId starts at 0 and getPlaceId returns 0 when nothing is cached, so an empty
        // manager reports nothing. A new id is reported once and then remembered.
        if (showPlaceId != ThreadBBGCardManager.getPlaceId()) {
            getAppManager().monitor.event.onEvent(
                EventId.KX_BBG_BANNER_SHOW,
                EventReportType.SHOW
            )
            showPlaceId = ThreadBBGCardManager.getPlaceId()
        }


    }


}

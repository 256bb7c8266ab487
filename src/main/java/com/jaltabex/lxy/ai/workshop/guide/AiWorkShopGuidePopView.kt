/*
 * Shows a transparent, full-width guide popup at the top of the screen that points new users to
 * the AI workshop. Construct it, then call showPopupWindow to size, display and report it. Tapping
 * the body opens the workshop, the cancel button only closes it, and both dismiss this same
 * window.
 */
package com.jaltabex.lxy.ai.workshop.guide

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import com.jaltabex.lxy.ai.R
import com.jaltabex.lxy.ai.WorkShopSource
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.tk.kernel.core.mainThread

import kotlinx.coroutines.delay

import unnamed.DisplayUtils2

class AiWorkShopGuidePopView(context: Context) : PopupWindow(context) {
    init {
        // Inflated without a parent, so the root's own layout size is ignored and showPopupWindow
        // sets the width and height instead.
        val rootView = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.layout_ai_work_shop_guide_popview, null, false)
        contentView = rootView

        rootView.findViewById<View>(R.id.btn_cancel).setOnClickListener {
            this.dismiss()
        }
        // Opens the workshop tagged with the Alert source and logs a click before closing.
        rootView.findViewById<View>(R.id.content_view).setOnClickListener {
            getAppManager().ai.workShop.open(WorkShopSource.Alert)
            getAppManager().monitor.event.onEvent(
                EventId.KX_AIWS_NEWUSER_ALERT_CLICK,
                EventReportType.CLICK
            )
            this.dismiss()
        }
    }

    fun showPopupWindow(v: View) {
        // Lets the popup extend past the screen edges.
        isClippingEnabled = false
        setBackgroundDrawable(BitmapDrawable())
        height = DisplayUtils2.dp2px(v.context, 220f)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        showAtLocation(v, Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 0)
        // Auto-dismiss after 4 seconds if still visible
        mainThread{
            delay(4000)
            // Skips the dismiss if a tap or the cancel button already closed the window.
            if (isShowing) {
                dismiss()
            }
        }
        getAppManager().monitor.event.onEvent(
            EventId.KX_AIWS_NEWUSER_ALERT_SHOW,
            EventReportType.SHOW
        )
    }
}

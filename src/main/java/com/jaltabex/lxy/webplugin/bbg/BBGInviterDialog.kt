/*
 * Shows a centred, full-width dialog over a dimmed background with an inviter's avatar and
 * nickname. Confirming calls the bbg manager's binding(), and both buttons dismiss the dialog.
 * Each button reports the same click event id, with act 1 for confirm and act 2 for close, and
 * show() reports a show event.
 */
package com.jaltabex.lxy.webplugin.bbg

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.widget.FrameAvatarView
import com.jaltabex.lxy.uikit.R.style
import com.jaltabex.lxy.webplugin.R
import com.jaltabex.lxy.webplugin.bbg.bean.BBGInviter

/**
 * The inviter is read only once, here, to fill the views, so later changes to the object are not
 * reflected.
 */
class BBGInviterDialog(context: Context, inviter: BBGInviter) : Dialog(context,
    style.empty_dialog) {
    init {
        val inflate = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating with a null parent means the layout's own root size is not applied; the window
        // attributes below decide the dialog's size instead.
        val rootLayout =
            inflate.inflate(R.layout.layout_bbg_inviter_dialog, null, false)
        setContentView(rootLayout)
        rootLayout.findViewById<FrameAvatarView>(R.id.iv_avatar).loadAvatarUrlOnly(inviter.icon)
        rootLayout.findViewById<TextView>(R.id.tv_nickname).text = inviter.nickname
        // Binding runs on the manager's io thread, so dismiss() happens straight away without
        // waiting for the request.
        rootLayout.findViewById<TextView>(R.id.btn_confirm).setOnClickListener {
            getAppManager().bbg.binding()
            getAppManager().monitor.event.onEvent(EventId.KX_BBG_KLASSOCIATE_CLICK, EventReportType.CLICK, hashMapOf("act" to 1))
            dismiss()
        }
        rootLayout.findViewById<ImageView>(R.id.btn_close).setOnClickListener {
            getAppManager().monitor.event.onEvent(EventId.KX_BBG_KLASSOCIATE_CLICK, EventReportType.CLICK, hashMapOf("act" to 2))
            dismiss()
        }

        // The window can be null, and then the default style size is kept; the decor padding is
        // cleared so MATCH_PARENT reaches the screen edges.
        window?.run {
            decorView.setPadding(0, 0, 0, 0)
            attributes?.apply {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                width = ViewGroup.LayoutParams.MATCH_PARENT
                dimAmount = 0.3f
                gravity = Gravity.CENTER
                // The 0.3 dim amount only takes effect because FLAG_DIM_BEHIND is added.
                addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
        }
    }

    override fun show() {
        super.show()
        // Reported after super.show() so the event follows the actual display.
        getAppManager().monitor.event.onEvent(EventId.KX_BBG_KLASSOCIATE_SHOW, EventReportType.SHOW)
    }
}

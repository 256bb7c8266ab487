/*
 * Shows a pop-up at the top of the window built from a LowDealAlertEntity. It shows an avatar
 * loaded from headIconUrl, plus the entity's title, text and button label. Tapping the content
 * area opens LowDealRecommendActivity, reports a click event and closes the pop. The cancel icon
 * only closes it and reports a close event. The constructor fills and wires the views, and
 * showPopupWindow displays the pop and reports a show event. None of the events here carry extra
 * parameters.
 */
package com.jaltabex.lxy.contacts.contactalert

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.onekey.lowdeal.LowDealRecommendActivity
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.widget.KxAvatarView
import unnamed.ImageLoader
import unnamed.ImageDisplayOptions

/**
 * entity is read only during init and is not kept as a property.
 */
class LowDealAlertPopView(private val context: Context, entity: LowDealAlertEntity) :
    PopupWindow(context) {
    private val inflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    @SuppressLint("InflateParams")
    private val rootView = inflater.inflate(R.layout.layout_dialog_low_deal_recommend, null, false)
    /**
     * The whole content area is the tap target, not just the action button, whose label only comes
     * from the entity.
     */
    private val itemView by lazy { rootView.findViewById<View>(R.id.content_view) }
    private val textView by lazy { rootView.findViewById<TextView>(R.id.tv_text) }
    private val titleView by lazy { rootView.findViewById<TextView>(R.id.tv_title) }
    private val actionView by lazy { rootView.findViewById<TextView>(R.id.btn_action) }
    private val headIconView by lazy { rootView.findViewById<KxAvatarView>(R.id.header_icon) }
    private val btnCancelView by lazy { rootView.findViewById<ImageView>(R.id.btn_cancel) }


    init {
        contentView = rootView
        val options = ImageDisplayOptions.avatarOptions()
        // The avatar is loaded through ImageLoader using the avatar display options.
        ImageLoader.getInstance().displayImage(entity.headIconUrl, headIconView, options)
        titleView.text = entity.title
        textView.text = entity.text
        actionView.text = entity.button

        btnCancelView.setOnClickListener {
            dismiss()
            appManager.monitor.event.onEvent(
                EventId.KX_FRD_POP_CLOSE,
                EventReportType.CLICK
            )
        }
        // The activity is started first, then the click is reported, and only then is the pop
        // dismissed.
        itemView.setOnClickListener {
            jump2LowDealRecommend()
            appManager.monitor.event.onEvent(
                EventId.KX_FRD_POP_CLICK,
                EventReportType.CLICK
            )
            dismiss()
        }
    }

    private fun jump2LowDealRecommend() {
        // A plain explicit intent with no extras, so the activity receives nothing from the
        // entity.
        val intent = Intent(context, LowDealRecommendActivity::class.java)
        context.startActivity(intent)
    }

    /**
     * 显示提示条，显示在上面
     */
    fun showPopupWindow(v: View) {
        setClippingEnabled(false)
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        width = WindowManager.LayoutParams.WRAP_CONTENT
        // The MATCH_PARENT assignment is the one in effect, so the pop spans the full width at the
        // top centre.
        width = FrameLayout.LayoutParams.MATCH_PARENT
        showAtLocation(v, Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 0)
        appManager.monitor.event.onEvent(
            EventId.KX_FRD_POP_SHOW,
            EventReportType.SHOW
        )
    }

}

/*
 * Builds and shows a popup of message long-click actions anchored to a message view, and holds the
 * label and icon tables keyed by LongClickMenuItem. The show call inflates the menu layout, sizes
 * a grid from the item count and wraps the caller's click listener so a pick also closes the
 * popup. It then measures the popup and the message view. From the view's screen position it picks
 * an up or down arrow, offsets the popup horizontally by the isSend side, lines the arrow up with
 * the view's middle and returns the shown popup.
 */
package com.jaltabex.lxy.uikit.widget.menu

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.jaltabex.lxy.uikit.R
import com.jaltabex.lxy.uikit.widget.NoScrollGridView
import com.jaltabex.tk.kernel.core.getAppShared
import com.jaltabex.tk.kernel.core.getApplicationContext
import kotlin.math.min
import unnamed.DisplayUtils

/**
 * Both maps are built on first access, so labels come from the application context's resources at
 * that moment.
 */
object MessageLongClickMenuHelper {
    // 消息长按后的菜单文本
    val longClickMenuText = mapOf(
        LongClickMenuItem.MORE to getApplicationContext(getAppShared()).getString(R.string.message_menu_multi_select),
        LongClickMenuItem.DELETE to getApplicationContext(getAppShared()).getString(R.string.message_menu_delete),
        LongClickMenuItem.COPY to getApplicationContext(getAppShared()).getString(R.string.message_menu_copy),
        LongClickMenuItem.RECALL to getApplicationContext(getAppShared()).getString(R.string.message_menu_menu_recall),
        LongClickMenuItem.FORWARD to getApplicationContext(getAppShared())
            .getString(R.string.message_menu_forward_to_friends),
        LongClickMenuItem.QUOTE to getApplicationContext(getAppShared()).getString(R.string.message_menu_menu_quote),
        LongClickMenuItem.SPEAKERMODE1 to getApplicationContext(getAppShared()).getString(R.string.message_menu_use_speaker_mode),
        LongClickMenuItem.SPEAKERMODE2 to getApplicationContext(getAppShared()).getString(R.string.message_menu_use_receiver_mode),
        LongClickMenuItem.SAVEEXPRESSION to getApplicationContext(getAppShared())
            .getString(R.string.message_menu_add_expressions),
        LongClickMenuItem.AUDIOTOTEXT to getApplicationContext(getAppShared()).getString(R.string.message_menu_voice_to_text)
    )

    // 消息长按后的菜单图片
    val longClickMenuIcon =  mapOf(
        LongClickMenuItem.MORE to R.drawable.icon_message_long_click_menu_multi_choice,
        LongClickMenuItem.DELETE to R.drawable.icon_message_long_click_menu_delete,
        LongClickMenuItem.COPY to R.drawable.icon_message_long_click_menu_copy,
        LongClickMenuItem.RECALL to R.drawable.icon_message_long_click_menu_recall,
        LongClickMenuItem.FORWARD to R.drawable.icon_message_long_click_menu_forward,
        LongClickMenuItem.QUOTE to R.drawable.icon_message_long_click_menu_to_quote,
        LongClickMenuItem.SPEAKERMODE1 to R.drawable.icon_message_long_click_menu_speaker_mode,
        LongClickMenuItem.SPEAKERMODE2 to R.drawable.icon_message_long_click_menu_receiver_mode,
        LongClickMenuItem.SAVEEXPRESSION to R.drawable.icon_message_long_click_menu_add_expressions,
        LongClickMenuItem.AUDIOTOTEXT to R.drawable.icon_message_long_click_menu_to_text
    )

    private fun measureLayout(contentView: View) {
        // UNSPECIFIED specs let the view report its natural size before it is attached, so
        // measuredWidth and measuredHeight are usable for positioning.
        contentView.measure(
            View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED
            ), View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED
            )
        )
    }

    /**
     * JvmOverloads gives Java callers an overload without margin, which then defaults to 0.
     */
    @JvmOverloads
    fun showMessageLongClickMenu(
        context: Context,
        itemView: View,
        isSend: Boolean,
        menuItems: List<LongClickMenuItem>,
        onItemClickListener: MessageLongClickMenuAdapter.OnItemClickListener,
        onDismissListener: PopupWindow.OnDismissListener,
        margin: Int = 0
    ): PopupWindow {
        val contentView =
            LayoutInflater.from(context).inflate(R.layout.layout_pop_window_message_long_click, null)
        val listView =
            contentView.findViewById<NoScrollGridView>(R.id.list_message_long_click_menu)
        // Columns cap at 5, so 3 items give 3 columns and 7 items give 5 columns across two rows.
        listView.numColumns = if (menuItems.size >= 5) 5 else menuItems.size

        val disPlayMetricsParams = listView.layoutParams as ViewGroup.LayoutParams
        // Width is 53dp per column plus 5dp, e.g. 3 columns give 164dp and 5 columns give 270dp.
        disPlayMetricsParams.width =
            DisplayUtils.dp2px(context, (if (menuItems.size >= 5) 5 else menuItems.size) * 53f + 5)
        listView.layoutParams = disPlayMetricsParams
        val adapter = MessageLongClickMenuAdapter(context, menuItems)
        // Declared before construction so the click wrapper can capture it; it is assigned before
        // the popup is shown.
        var popWindow: PopupWindow? = null
        adapter.setOnItemClickListener(object : MessageLongClickMenuAdapter.OnItemClickListener {
            override fun onItemClick(menuItem: LongClickMenuItem) {
                onItemClickListener.onItemClick(menuItem)
                popWindow?.dismiss()
            }
        })
        listView.adapter = adapter
        val arrowUp = contentView.findViewById<View>(R.id.arrow_top)
        val arrowDown = contentView.findViewById<View>(R.id.arrow_down)
        // The popup must be measured before its sizes and the arrow widths are read below.
        measureLayout(contentView)
        if (itemView.measuredHeight == 0) {
            measureLayout(itemView)
        }
        val location = IntArray(2)
        itemView.getLocationOnScreen(location)
        val y = location[1]
        val statusBarHeight = DisplayUtils.statusBarHeight(context)
        val actionBarSize = context.resources.getDimensionPixelSize(R.dimen.new_ui_toolbar_height)
        // Worked case with statusBar 72, toolbar 168 and popup height 300: y=200 is under 240 and
        // y=350 is at most 372, so both show below; y=500 shows above.
        var isShowArrowTop = Math.abs(y) < actionBarSize + statusBarHeight
        if (Math.abs(y) <= contentView.measuredHeight + statusBarHeight) {
            isShowArrowTop = true
        }
        if (isShowArrowTop) {
            arrowUp.visibility = View.VISIBLE
            arrowDown.visibility = View.GONE
        } else {
            arrowUp.visibility = View.GONE
            arrowDown.visibility = View.VISIBLE
        }
        popWindow = PopupWindow(
            contentView,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // A transparent background keeps only the inflated layout visible.
        popWindow.setBackgroundDrawable(ColorDrawable(0))
        // Touches outside the popup reach it while it is not focusable, which allows it to be
        // dismissed from outside.
        popWindow.isOutsideTouchable = true
        popWindow.isFocusable = false
        popWindow.animationStyle = R.style.AnimationPopMenuDialog

        popWindow.setOnDismissListener(onDismissListener)
        val mostStart = DisplayUtils.dp2px(context, 20f)
        // Half the arrow width, so subtracting it centres the arrow on the chosen point.
        val arrowSize = arrowUp.measuredWidth / 2
        // showAsDropDown starts at the anchor's left edge, so for sent messages this shifts the
        // popup left until its right edge meets the view's right edge, less margin; e.g. popup
        // 300, view 200 and margin 0 give -100.
        val xOffset: Int = if (isSend) {
            -contentView.measuredWidth + itemView.measuredWidth - margin
        } else {
            margin
        }
        if (isSend) {
            val arrowUpLayoutParams = arrowUp.layoutParams as LinearLayout.LayoutParams
            val arrowDownLayoutParams = arrowDown.layoutParams as LinearLayout.LayoutParams

            // The arrow centre sits half the view width in from the popup's right edge, capped at
            // mostStart from the left; e.g. 300, 200 and arrowSize 15 give 185.
            arrowUpLayoutParams.marginStart = contentView.measuredWidth - min(itemView.measuredWidth / 2,contentView.measuredWidth - mostStart) - arrowSize
            arrowDownLayoutParams.marginStart = contentView.measuredWidth - min(itemView.measuredWidth / 2,contentView.measuredWidth - mostStart) - arrowSize
            arrowUp.layoutParams = arrowUpLayoutParams
            arrowDown.layoutParams = arrowDownLayoutParams
        } else {
            val arrowUpLayoutParams = arrowUp.layoutParams as LinearLayout.LayoutParams
            val arrowDownLayoutParams = arrowDown.layoutParams as LinearLayout.LayoutParams

            // Measured from the left edge instead; e.g. view 200, popup 300 and mostStart 60 give
            // min(100, 240) - 15 = 85.
            arrowUpLayoutParams.marginStart = min(itemView.measuredWidth / 2,contentView.measuredWidth - mostStart) - arrowSize
            arrowDownLayoutParams.marginStart = min(itemView.measuredWidth / 2,contentView.measuredWidth - mostStart) - arrowSize
            arrowUp.layoutParams = arrowUpLayoutParams
            arrowDown.layoutParams = arrowDownLayoutParams

        }
        // Zero drops the popup under the view; otherwise it moves up by both heights so its bottom
        // meets the view's top.
        val yOffset = if (isShowArrowTop) 0 else -itemView.measuredHeight - contentView.measuredHeight
        popWindow.showAsDropDown(itemView, xOffset, yOffset)

        // Returned so the caller can dismiss it or check whether it is showing.
        return popWindow
    }


}

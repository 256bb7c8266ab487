/*
 * Shows a popup menu of up to three text items for a message view and reports the tapped item's
 * index to a MessageFragment.MenuItemListener. The popup's content is inflated from a layout with
 * three fixed TextViews, and one is filled and shown per item in order. The popup is measured at
 * its 180dp width before being shown so its height can be compared with the room left in the
 * anchor's parent. It opens below the anchor when that room is enough and above it otherwise.
 */
package com.jaltabex.lxy.imkit.conversations.threads

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.jaltabex.lxy.imkit.R
import unnamed.DisplayUtils

object MessagePopMenuHelper {

    @JvmStatic
    fun showMenuPop(view: View, items: Array<String>, listener: MessageFragment.MenuItemListener) {
        val contentView = LayoutInflater.from(view.context)
            .inflate(R.layout.popup_menu_message_fragment, null)
        // The same 180dp width is used again as the exact width in the measure call below, so the
        // measured height matches the width the popup really gets.
        val popupWindow = PopupWindow(contentView, DisplayUtils.dpToPx(view.context, 180), ViewGroup.LayoutParams.WRAP_CONTENT)
        val viewList = listOf(
            contentView.findViewById<TextView>(R.id.tv_first_pop_msg_fragment),
            contentView.findViewById<TextView>(R.id.tv_second_pop_msg_fragment),
            contentView.findViewById<TextView>(R.id.tv_third_pop_msg_fragment)
        )

        // Precondition: items must have at most three entries, because index is used directly on
        // the three-entry viewList. Each listener captures its own index, and a tap reports it
        // before closing the popup.
        for ((index, item) in items.withIndex()) {
            viewList[index].visibility = View.VISIBLE
            viewList[index].text = item
            viewList[index].setOnClickListener {
                listener.onItemClick(index)
                popupWindow.dismiss()
            }
        }

        popupWindow.isOutsideTouchable = false
        popupWindow.isFocusable = true

        // Figure out where to place this popup
        val yPosition = view.y + view.height    // Bottom edge of the target view
        contentView.measure(
            View.MeasureSpec.makeMeasureSpec(DisplayUtils.dpToPx(view.context, 180), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        )
        val yOffset: Int

        // The anchor's parent must be a ViewGroup, or this cast throws. view.y is relative to that
        // parent, so it is compared in the same coordinates as the parent's height.
        val viewGroup = (view.parent as ViewGroup)

        // Example: parent height 1000 and a view at y 700 with height 100 leave 200 below it. A
        // popup measured at 300 does not fit, so yOffset is -(300 + 50) = -350, and the popup's
        // bottom sits at the view's vertical middle.
        if (viewGroup.height - yPosition > contentView.measuredHeight) {
            // Default, popup shows under view
            yOffset = (-(view.height / 2))
        } else {
            // Not enough room below view, so show above
            yOffset = (-((contentView.measuredHeight + (view.height / 2))))
        }

        // showAsDropDown places the popup at the anchor's bottom-left corner. The x offset moves
        // it to the anchor's horizontal centre, and in the default case the y offset of minus half
        // the height puts its top at the anchor's middle.
        popupWindow.showAsDropDown(view, view.width / 2, yOffset)
    }
}

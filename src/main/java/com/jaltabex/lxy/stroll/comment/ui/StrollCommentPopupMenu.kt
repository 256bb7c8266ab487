/*
 * Shows a popup menu of comment actions and places it inside a viewport view, near an anchor view.
 * show() closes any earlier popup, inflates the card, adds one row per MenuItem, measures the card
 * and works out the window position from that measured size. It then opens a PopupWindow and keeps
 * it in popupWindow. dismiss(), isShowing() and the window's dismiss listener all use that field,
 * so it stays null whenever no popup is open. A row tap runs the caller's callback and then closes
 * the menu.
 */
package com.jaltabex.lxy.stroll.comment.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import com.jaltabex.lxy.stroll.R
import com.jaltabex.lxy.stroll.databinding.ItemStrollCommentPopupMenuBinding
import com.jaltabex.lxy.stroll.databinding.PopupStrollCommentMenuBinding
import com.jaltabex.lxy.uikit.R as UikitR
import unnamed.DisplayUtils2

internal class StrollCommentPopupMenu(
    private val context: Context
) {

    data class MenuItem(
        val id: Int,
        val title: String,
        val iconResId: Int,
        val isDanger: Boolean = false
    )

    data class PopupPosition(
        val left: Int,
        val top: Int
    )

    /**
     * Holds the popup on screen, or null. Both dismiss() and the window's own dismiss listener
     * clear it, so isShowing() also turns false after an outside tap.
     */
    private var popupWindow: PopupWindow? = null

    fun isShowing(): Boolean = popupWindow?.isShowing == true

    fun show(
        anchorView: View,
        viewportView: View,
        menuItems: List<MenuItem>,
        onMenuItemClick: (MenuItem) -> Unit
    ) {
        // Only one popup exists at a time. The old one's listener nulls the field here, before the
        // new window is assigned at the end of show().
        dismiss()
        val binding = PopupStrollCommentMenuBinding.inflate(LayoutInflater.from(context))
        buildMenuItems(binding, menuItems, onMenuItemClick)
        // Must run before calculatePopupPosition, which reads measuredWidth and measuredHeight.
        // Unmeasured views report 0 for both, and the clamping would then be wrong.
        measureLayout(binding.root)
        val position = calculatePopupPosition(
            anchorView = anchorView,
            viewportView = viewportView,
            popupWidth = binding.root.measuredWidth,
            popupHeight = binding.root.measuredHeight,
            cardInsetLeft = binding.root.paddingLeft,
            cardInsetTop = binding.root.paddingTop
        )
        val popupWindow = PopupWindow(
            binding.root,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Outside-touchable and focusable let a tap outside the card or the back key close the
        // window. The transparent background keeps the card's own look.
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.animationStyle = UikitR.style.AnimationPopMenuDialog
        popupWindow.setOnDismissListener { this.popupWindow = null }
        // The offsets come from getLocationInWindow and are used as absolute window coordinates
        // because of NO_GRAVITY.
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, position.left, position.top)
        this.popupWindow = popupWindow
    }

    fun dismiss() {
        popupWindow?.dismiss()
        popupWindow = null
    }

    private fun buildMenuItems(
        binding: PopupStrollCommentMenuBinding,
        menuItems: List<MenuItem>,
        onMenuItemClick: (MenuItem) -> Unit
    ) {
        val inflater = LayoutInflater.from(context)
        menuItems.forEachIndexed { index, menuItem ->
            val itemBinding =
                ItemStrollCommentPopupMenuBinding.inflate(inflater, binding.menuCardContainer, false)
            itemBinding.iconView.setImageResource(menuItem.iconResId)
            itemBinding.titleText.text = menuItem.title
            itemBinding.titleText.setTextColor(
                if (menuItem.isDanger) {
                    ContextCompat.getColor(context, UikitR.color.new_ui_color_F6)
                } else {
                    ContextCompat.getColor(context, UikitR.color.new_ui_color_F1)
                }
            )
            itemBinding.root.background =
                ContextCompat.getDrawable(context, resolveItemBackground(index, menuItems.size))
            // The callback runs first and the menu closes afterwards. If the callback calls show()
            // again, that new popup is closed too.
            itemBinding.root.setOnClickListener {
                onMenuItemClick(menuItem)
                dismiss()
            }
            binding.menuCardContainer.addView(itemBinding.root)
        }
    }

    private fun measureLayout(contentView: View) {
        contentView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
    }

    /**
     * Picks the row background by its place in the list. With 3 items, index 0 gets top, 1 gets
     * middle and 2 gets bottom. A single item gets single.
     */
    private fun resolveItemBackground(index: Int, itemCount: Int): Int {
        return when {
            itemCount <= 1 -> R.drawable.selector_stroll_comment_popup_item_single
            index == 0 -> R.drawable.selector_stroll_comment_popup_item_top
            index == itemCount - 1 -> R.drawable.selector_stroll_comment_popup_item_bottom
            else -> R.drawable.selector_stroll_comment_popup_item_middle
        }
    }

    /**
     * Sets left so that the card's right edge sits MENU_RIGHT_MARGIN_DP inside the viewport's
     * right edge. This uses the fixed MENU_WIDTH_DP and not the measured width. The card's padding
     * inset is subtracted so the card, not the padded root, lands there. For example, with the
     * viewport at x=0, width 1080, 3 px per dp and an inset of 30, left = 1080 − 120 − 525 − 30 =
     * 405.
     */
    private fun calculatePopupPosition(
        anchorView: View,
        viewportView: View,
        popupWidth: Int,
        popupHeight: Int,
        cardInsetLeft: Int,
        cardInsetTop: Int
    ): PopupPosition {
        val anchorLocation = IntArray(2)
        anchorView.getLocationInWindow(anchorLocation)
        val viewportLocation = IntArray(2)
        viewportView.getLocationInWindow(viewportLocation)
        val edgePadding = DisplayUtils2.dpToPx(context, 6f)
        val horizontalInset = DisplayUtils2.dpToPx(context, MENU_RIGHT_MARGIN_DP)
        val verticalInset = DisplayUtils2.dpToPx(context, MENU_VERTICAL_OFFSET_DP)
        val menuWidth = DisplayUtils2.dpToPx(context, MENU_WIDTH_DP)
        val left = viewportLocation[0] + viewportView.width - horizontalInset -
            menuWidth - cardInsetLeft
        val top = anchorLocation[1] + verticalInset - cardInsetTop
        val minLeft = viewportLocation[0]
        val maxLeft = viewportLocation[0] + viewportView.width - popupWidth
        // The vertical bounds keep 6dp between the popup and the viewport's top and bottom edges.
        val minTop = viewportLocation[1] + edgePadding
        val maxTop = viewportLocation[1] + viewportView.height - popupHeight - edgePadding
        // Keep the popup inside the viewport when it fits; otherwise fall back to the unclamped left / top edge
        return PopupPosition(
            left = if (maxLeft >= minLeft) left.coerceIn(minLeft, maxLeft) else left,
            top = if (maxTop >= minTop) top.coerceIn(minTop, maxTop) else minTop
        )
    }

    /**
     * These values are in dp and are converted through DisplayUtils2.dpToPx on every position
     * calculation.
     */
    private companion object {
        private const val MENU_RIGHT_MARGIN_DP = 40f
        private const val MENU_VERTICAL_OFFSET_DP = 35f
        private const val MENU_WIDTH_DP = 175f
    }
}

/*
 * Shows popup menus and an arrow tip next to an anchor view, using PopupWindow instances built on
 * demand for each call. Each method measures its content, chooses offsets from the anchor and its
 * parent, then calls showAsDropDown. The two methods that return a closure let the caller dismiss
 * the window later. The item menus hide themselves after a click is reported to the listener.
 */
package com.jaltabex.lxy.uikit.widget

import android.graphics.Rect
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.view.OneShotPreDrawListener

import com.jaltabex.lxy.uikit.R

import unnamed.DisplayUtils

/**
 * A Helper class to show the pop up message menu.
 * */
object MessagePopMenuHelper {
    /**
     * Shows an arbitrary content view at the anchor's horizontal centre, below the anchor's middle
     * when it fits, otherwise above it.
     */
    @JvmStatic
    fun showMenuPop(anchor: View, contentView : View): () -> Unit {
        val popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow.isOutsideTouchable = false
        popupWindow.isFocusable = true
        val anchorY: Float = anchor.y + anchor.height
        // UNSPECIFIED specs give the content its natural height, which the fit check below
        // compares against.
        contentView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val parent = anchor.parent as ViewGroup
        val parentBottom = parent.y + parent.height
        val splitBarHeight = parentBottom - anchorY
        // The fit check uses anchor height 100, content 300 and space 400 as an example: it fits,
        // so the offset is -50 and the popup's top sits at the anchor's middle. With space 200 the
        // offset is -(300+50) = -350, so the popup's bottom sits there instead.
        val yOffset =
            if (splitBarHeight > contentView.measuredHeight) -anchor.height / 2 else -(contentView.measuredHeight + anchor.height / 2)
        // The x offset of half the anchor width starts the popup at the anchor's horizontal
        // centre.
        popupWindow.showAsDropDown(anchor, anchor.width / 2, yOffset)
        // The returned closure dismisses this window; it can be called more than once.
        return { popupWindow.dismiss() }
    }


    /**
     * Display the multi-item menu next to the anchor view
     * @param view the anchor view to show the pop menu
     * @param items menu items to be displayed
     * @param listener the interface to handle the menu click events
     */
    @JvmStatic
    fun showMenuPop(
        view: View,
        items: Array<String>, listener: OnCustomMenuItemClickListener
    ) {
        val mContentView =
            LayoutInflater.from(view.context).inflate(R.layout.popup_menu_message_fragment, null)

        val popWidth = DisplayUtils.dipToPx(view.context, 180)
        val mPopWindow = PopupWindow(mContentView, popWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The item at index i fills the i-th text view, and a click reports that same i to the
        // listener, then closes the menu.
        val itemViews: MutableList<TextView> = ArrayList()
        itemViews.add(mContentView.findViewById(R.id.tv_first_pop_msg_fragment))
        itemViews.add(mContentView.findViewById(R.id.tv_second_pop_msg_fragment))
        itemViews.add(mContentView.findViewById(R.id.tv_third_pop_msg_fragment))
        for (i in items.indices) {
            itemViews[i].visibility = View.VISIBLE
            itemViews[i].text = items[i]
            itemViews[i].setOnClickListener { v: View? ->
                listener.onMenuItemClick(i)
                mPopWindow.dismiss()
            }
        }
        mPopWindow.isOutsideTouchable = false
        mPopWindow.isFocusable = true
        val anchorY: Float = view.y + view.height
        mContentView.measure(-1, ViewGroup.LayoutParams.WRAP_CONTENT)
        val parent = view.parent as ViewGroup
        val parentBottom = parent.y + parent.height
        val splitBarHeight = parentBottom - anchorY
        // This is the same above-or-below rule as the other showMenuPop, using the inflated menu's
        // measured height.
        val yOffset =
            if (splitBarHeight > mContentView.measuredHeight) -view.height / 2 else -(mContentView.measuredHeight + view.height / 2)
        mPopWindow.showAsDropDown(view, view.width / 2, yOffset)
    }

    /**
     * Shows a text tip with an arrow pointing at the anchor, aligned to the parent's end edge. The
     * tip goes below the anchor unless a container is given and too little visible room remains
     * under the anchor.
     */
    @JvmStatic
    fun showArrowTipPop(
        anchor: View,
        container: ViewGroup? = null,
        desc: String = "对方将收到以下短信内容：\n【口信】陈*，您的好友刘明*连续三次通过通讯录添加你为好友",
        extraPadding: Int = 5.dp,
        autoHiddenDuration: Long = 3000
    ): () -> Unit {
        var popupWindow: PopupWindow? = null
        val tip = PopupMenuShortMessageTip(anchor.context)
        tip.setDesc(desc)
        // The auto-hide timer starts only when the tip is first about to draw. It clears
        // popupWindow so the returned closure does nothing afterwards. A duration of zero or less
        // keeps the tip until it is dismissed.
        OneShotPreDrawListener.add(tip) {
            if (autoHiddenDuration > 0) {
                tip.postDelayed({
                    popupWindow?.dismiss()
                    popupWindow = null
                }, autoHiddenDuration)
            }
        }
        popupWindow = PopupWindow(tip, 240.dp, ViewGroup.LayoutParams.WRAP_CONTENT)
        var isArrowUp = false
        popupWindow?.isOutsideTouchable = false
        popupWindow?.isFocusable = true
        // The width is measured exactly at the window's width so measuredHeight reflects the
        // wrapped text.
        tip.measure(
            View.MeasureSpec.makeMeasureSpec(240.dp, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val parent = anchor.parent as ViewGroup
        // noteMargin is the gap between the parent's right edge and the screen width; it is added
        // to the arrow offset.
        val noteMargin = DisplayUtils.getScreenWidth() - parent.right
        val rect = Rect()
        if (container == null) {
            anchor.getGlobalVisibleRect(rect)
            tip.attachArrow(isTop = true, parent.measuredWidth - rect.centerX() - 17.dp + noteMargin)
            // The y offset moves the popup from below the parent up to the anchor's bottom. With
            // parent height 200, anchor.y 50 and anchor height 40, it is 90 - 200 = -110, plus
            // extraPadding.
            popupWindow?.showAsDropDown(
                parent,
                -17.dp,
                (anchor.measuredHeight + anchor.y - parent.measuredHeight).toInt() + extraPadding,
                Gravity.END or Gravity.BOTTOM
            )
        } else {
            container.getGlobalVisibleRect(rect)
            val windowBottom = rect.bottom
            anchor.getGlobalVisibleRect(rect)
            // The arrow points up, with the tip below the anchor, only when the container's
            // visible bottom lies more than the tip's height below the anchor's visible bottom.
            if (windowBottom - rect.bottom > tip.measuredHeight) {
                isArrowUp = true
            }
            tip.attachArrow(isArrowUp, parent.measuredWidth - rect.centerX() - 17.dp + noteMargin)
            if (isArrowUp) {
                popupWindow?.showAsDropDown(
                    parent, -17.dp, (anchor.measuredHeight + anchor.y - parent.measuredHeight).toInt() + extraPadding,
                    Gravity.END or Gravity.BOTTOM
                )
            } else {
                // This offset places the popup's top at the anchor's top minus the tip height and
                // extraPadding, so the tip sits above the anchor.
                popupWindow?.showAsDropDown(
                    parent,
                    -17.dp,
                    (-tip.measuredHeight - parent.measuredHeight + anchor.y).toInt() - extraPadding,
                    Gravity.END or Gravity.TOP
                )
            }
        }
        return { popupWindow?.dismiss() }
    }

    /**
     * Shows the three-slot menu, fixed at 220dp wide, centred horizontally on the view.
     */
    @JvmStatic
    fun showCardMenuPop(
        view: View,
        items: Array<String>,
        listener: OnCustomMenuItemClickListener
    ) {

        val mContentView = LayoutInflater.from(view.context)
            .inflate(R.layout.popup_menu_message_fragment, null)
        val mPopWindow = PopupWindow(
            mContentView,
            DisplayUtils.dipToPx(view.context, 220),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val itemViews: MutableList<TextView> = ArrayList()
        itemViews.add(mContentView.findViewById(R.id.tv_first_pop_msg_fragment))
        itemViews.add(mContentView.findViewById(R.id.tv_second_pop_msg_fragment))
        itemViews.add(mContentView.findViewById(R.id.tv_third_pop_msg_fragment))

        for (i in items.indices) {
            itemViews[i].visibility = View.VISIBLE
            itemViews[i].text = items[i]
            itemViews[i].setOnClickListener { v: View? ->
                listener.onMenuItemClick(i)
                mPopWindow.dismiss()
            }
        }
        mPopWindow.isOutsideTouchable = false
        mPopWindow.isFocusable = true
        mContentView.measure(-1, ViewGroup.LayoutParams.WRAP_CONTENT)

        // The x offset centres the popup, for example (1000 - 660) / 2 = 170 when 220dp is 660px.
        // The negative y offset lifts it up over the view's bottom edge.
        mPopWindow.showAsDropDown(
            view,
            (view.width - DisplayUtils.dpToPx(view.context, 220f)) / 2,
            DisplayUtils.dpToPx(view.context, -27f)
        )
    }

}

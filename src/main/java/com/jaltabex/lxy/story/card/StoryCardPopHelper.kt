/*
 * Shows a menu in a PopupWindow anchored to a target view, with one row per title and an optional
 * icon, and reports taps by row index. showPopupMenu inflates the layout, fills the item
 * container, configures the window and shows it above and to the left of the anchor. A row tap or
 * MENU key press goes through hidePopupMenu, which dismisses the window and resets the window
 * alpha. The dismiss listener also resets alpha and then calls onDismiss. The menuWindow field
 * holds this state: isShow reads it and each showPopupMenu call replaces it.
 */
package com.jaltabex.lxy.story.card

import android.app.Activity
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.jaltabex.lxy.story.R
import com.jaltabex.lxy.uikit.R as UikitR

import unnamed.DisplayUtils2
import unnamed.Logger2

class StoryCardPopHelper {
    val TAG = StoryCardPopHelper::class.java.simpleName

    /**
     * Holds the popup from the latest showPopupMenu call, or null before the first call.
     */
    private var menuWindow: PopupWindow? = null

    /**
     * Sets the activity window's alpha and adds FLAG_DIM_BEHIND, returning quietly if the
     * activity, its window or its attributes are null.
     */
    private fun darkenBackground(activity: Activity?, bgcolor: Float) {
        if (activity == null) {
            return
        }
        val window = activity.window ?: return
        val lp: WindowManager.LayoutParams = window.attributes ?: return
        lp.alpha = bgcolor
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.attributes = lp
    }

    /**
     * UNSPECIFIED specs let the view take its natural size, so measuredWidth and measuredHeight
     * are ready for the offset math before the popup is shown.
     */
    private fun measureLayout(view: View) {
        val w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(w, h)
    }

    fun isShow(): Boolean {
        return menuWindow?.isShowing == true
    }

    fun showPopupMenu(
        activity: Activity,
        targetView: View,
        titles: List<String>,
        icons: List<Int>?,
        onMenuClick: (Int) -> Unit,
        onDismiss: () -> Unit
    ) {
        Logger2.log(TAG, "showPopupMenu")
        val bgcolor = 1.0f
        darkenBackground(activity, bgcolor)

        // 加载布局文件
        val layout: View =
            LayoutInflater.from(activity).inflate(R.layout.story_card_pop_layout, null)

        // 设置宽高
        menuWindow = PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        layout.isFocusable = true
        layout.isFocusableInTouchMode = true
        // Returns true for every key, so all keys are consumed; only a fresh MENU press
        // (ACTION_DOWN, repeat count 0) closes the menu.
        layout.setOnKeyListener { v, keyCode, event ->
            if (event.keyCode == KeyEvent.KEYCODE_MENU && event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0) {
                hidePopupMenu(activity)
            }
            return@setOnKeyListener true
        }


        val layoutContainer = layout.findViewById<LinearLayout>(R.id.menu_item_container)

        for (i in titles.indices) {
            val itemView =
                activity.layoutInflater.inflate(R.layout.story_card_item_popup_menu, null)
            itemView.findViewById<ImageView>(R.id.thumb).apply {
                // Icons are read by title index, so a non-null list needs at least as many entries
                // as titles or it[i] throws; with null, every icon view is hidden.
                icons?.let {
                    setImageResource(it[i])
                } ?: let {
                    visibility = View.GONE
                }
            }
            itemView.findViewById<TextView>(R.id.title).apply {
                text = titles[i]
            }
            // The callback receives the row's position in titles, then the menu closes.
            itemView.setOnClickListener {
                onMenuClick(i)
                hidePopupMenu(activity)
            }
            layoutContainer.addView(itemView)
        }

        // 设置背景色和动画
        menuWindow?.setBackgroundDrawable(ColorDrawable(0x00000000))
        menuWindow?.animationStyle = UikitR.style.AnimationPopMenuDialog

        menuWindow?.contentView = layout

        // 设置点击外部是否消失
        menuWindow?.isOutsideTouchable = false

        // 设置获取焦点
        menuWindow?.isFocusable = true

        // 弹窗消失监听
        menuWindow?.setOnDismissListener {
            darkenBackground(activity, 1.0f)
            onDismiss.invoke()
        }

        if (!menuWindow?.isShowing!!) {
            val rect = Rect()
            activity.window.decorView.getWindowVisibleDisplayFrame(rect)

            measureLayout(layout)

            try {
                // For a 200x300 px popup, a 48x48 anchor and 5dp = 15 px: x = -200+48+15 = -137
                // and y = -300-48-15 = -363. The popup's right edge then sits 15 px past the
                // anchor's right edge, and its bottom sits 15 px above the anchor's top.
                menuWindow?.showAsDropDown(
                    targetView, -layout.measuredWidth + targetView.width + DisplayUtils2.dp(activity, 5),
                    -layout.measuredHeight - targetView.height - DisplayUtils2.dp(activity, 5), 0
                )
            } catch (e: Exception) {
                // A failed show is only logged.
                e.printStackTrace()
            }
        }
        menuWindow?.update()
    }

    private fun hidePopupMenu(activity: Activity?) {
        // 隐藏弹窗
        if (null != menuWindow && menuWindow!!.isShowing) {
            // dismiss also fires the dismiss listener, so onDismiss runs here too.
            menuWindow?.dismiss()
            darkenBackground(activity, 1.0f)
        }
    }
}

/*
 * Shows a popup filter menu near the top right of the screen, just under the toolbar, and reports
 * which of its five rows was tapped as an index from 0 to 4. showPopupMenu inflates the layout,
 * wires the row clicks and the menu-key handler, and builds a new PopupWindow into the single
 * menuWindow field on each call. It then places the window using the status bar height, the
 * toolbar height and the parent's position on screen. hidePopupMenu and isShow act on that same
 * field, and the window alpha is reset through darkenBackground both on show and on dismiss.
 */
package com.jaltabex.lxy.nearby

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import unnamed.DisplayUtils
import com.jaltabex.tk.kernel.jvm.Logger

class PeopleNearbyMenuHelper {

    companion object {
        val TAG: String = PeopleNearbyMenuHelper::class.java.simpleName
    }

    interface MenuClickListener {
        fun onItemClicked(position: Int)
    }

    interface OnDismissListener {
        fun onDismiss()
    }

    /**
     * Holds the most recently built popup; each showPopupMenu call replaces it.
     */
    private var menuWindow: PopupWindow? = null

    /**
     * Sets the activity window's alpha and adds FLAG_DIM_BEHIND; every call in this class passes
     * 1.0f. If the activity, its window or its attributes is null, the method does nothing.
     */
    private fun darkenBackground(activity: Activity?, bgColor: Float) {
        if (activity == null) {
            return
        }
        val window = activity.window ?: return
        val lp = window.attributes ?: return
        lp.alpha = bgColor
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.attributes = lp
    }

    private fun hidePopupMenu(activity: Activity?) {
        Logger.log(TAG, "hidePopupMenu")
        // Dismisses only while the menu is showing, so a menu-key press after it has closed does
        // nothing.
        if (this.menuWindow != null && this.menuWindow?.isShowing() == true) {
            this.menuWindow?.dismiss()
            darkenBackground(activity, 1.0f)
        }
    }

    /**
     * Measuring with UNSPECIFIED specs gives rootView a measuredWidth before it is shown, which
     * the x offset in showAtLocation needs.
     */
    private fun measureLayout(rootView: View) {
        rootView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
    }

    fun isShow(): Boolean {
        return menuWindow?.isShowing == true
    }

    /**
     * 显示菜单
     */
    fun showPopupMenu(
        activity: Activity,
        parent: View,
        l: MenuClickListener?,
        showGreetRed: Boolean
    ) {
        darkenBackground(activity, 1.0f)

        val rootView: View = LayoutInflater.from(activity)
            .inflate(R.layout.layout_nearby_menu_pop_layout, null)

        rootView.isFocusable = true
        rootView.isFocusableInTouchMode = true
        // Every key event is consumed; only the first ACTION_DOWN of the menu key (repeatCount 0)
        // closes the popup, so auto-repeat presses are ignored.
        rootView.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                if (event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0) {
                    hidePopupMenu(activity)
                }
            }
            true
        }
        // Each row reports its fixed index and then dismisses the popup, which runs the dismiss
        // listener below; if l is null, a tap only dismisses.
        rootView.findViewById<View>(R.id.item_female).setOnClickListener {
            l?.onItemClicked(0)
            menuWindow?.dismiss()
        }

        rootView.findViewById<View>(R.id.item_male).setOnClickListener {
            l?.onItemClicked(1)
            menuWindow?.dismiss()
        }

        rootView.findViewById<View>(R.id.item_all).setOnClickListener {
            l?.onItemClicked(2)
            menuWindow?.dismiss()
        }

        rootView.findViewById<View>(R.id.item_greet).setOnClickListener {
            l?.onItemClicked(3)
            menuWindow?.dismiss()
        }

        rootView.findViewById<View>(R.id.item_clean).setOnClickListener {
            l?.onItemClicked(4)
            menuWindow?.dismiss()
        }

        val reddot = rootView.findViewById<View>(R.id.greet_reddot)
        reddot.visibility = if (showGreetRed) View.VISIBLE else View.GONE

        menuWindow = PopupWindow(
            rootView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        menuWindow?.apply {
            setBackgroundDrawable(ColorDrawable(0))
            animationStyle = com.jaltabex.lxy.uikit.R.style.AnimationPopMenuDialog
            contentView = rootView
            isOutsideTouchable = false
            // A focusable popup receives key events, which the menu-key listener on rootView
            // depends on.
            isFocusable = true
            setOnDismissListener {
                darkenBackground(activity, 1.0f)
            }
        }

        // The window was built just above and is not yet showing, so this branch runs on each
        // call.
        if (menuWindow?.isShowing != true) {
            val top: Int = DisplayUtils.getStatusBarHeight(activity)
            measureLayout(rootView)
            val postion = IntArray(2)
            parent.getLocationOnScreen(postion)
            try {
                // x right-aligns the menu 10dp inside the parent's right edge, and y puts it under
                // the status bar and toolbar. For example, a parent at x 0 with width 1080, a
                // 400px-wide menu and 10dp of 30px give x = 0 + 1080 - 400 - 30 = 650.
                menuWindow?.showAtLocation(
                    parent,
                    Gravity.NO_GRAVITY,
                    postion[0] + parent.width - rootView.measuredWidth - DisplayUtils.dp2px(activity, 10),
                    top + activity.resources.getDimensionPixelOffset(com.jaltabex.lxy.uikit.R.dimen.new_ui_toolbar_height)
                )
            } catch (e: Exception) {
                // A failure to show is only printed, and the code goes on to update.
                e.printStackTrace()
            }

        }
        menuWindow?.update()
    }

}

/*
 * Builds and shows a popup filter menu placed below the toolbar at the right edge of a parent
 * view, and reports taps as MENU_ codes. showPopupMenu inflates a fresh content view and
 * PopupWindow on each call, wires each visible item to the listener plus a dismiss, then positions
 * the window and keeps it in menuWindow. isShow and hidePopupMenu act on that stored window, and
 * darkenBackground sets the activity window's alpha when the menu opens or closes.
 */
package com.jaltabex.lxy.contacts.recommend.want

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.uikit.R.dimen
import com.jaltabex.lxy.uikit.R.style
import unnamed.DisplayUtils2
import unnamed.Logger2

class WantMeetMenuHelper {

    companion object {
        val TAG: String = WantMeetMenuHelper::class.java.simpleName
        const val MENU_MALE = 0
        const val MENU_FEMALE = 1
        const val MENU_ALL = 2
        const val MENU_GREET = 3
        const val MENU_TAGS = 4
        const val MENU_MBTI = 5
    }

    /**
     * Holds the most recently shown popup and stays null until showPopupMenu first runs.
     */
    private var menuWindow: PopupWindow? = null
    fun interface MenuClickListener {
        fun onItemClicked(position: Int)
    }

    fun interface OnDismissListener {
        fun onDismiss()
    }

    /**
     * Sets the activity window's alpha and adds FLAG_DIM_BEHIND, returning quietly if the
     * activity, window or attributes are null. Every call here passes 1f, full opacity.
     */
    private fun darkenBackground(mLayout: Activity?, bgAlpha: Float) {
        mLayout ?: return
        val window = mLayout.window
        if (window == null) {
            return;
        }
        val lp = window.attributes
        if (lp == null) {
            return
        }
        lp.alpha = bgAlpha
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.attributes = lp
    }

    /**
     * Acts only while the stored window is showing, so extra menu-key presses do nothing further.
     */
    private fun hidePopupMenu(activity: Activity?) {
        Logger2.log(TAG, "hidePopupMenu")
        if (menuWindow != null && menuWindow!!.isShowing) {
            menuWindow?.dismiss()
            darkenBackground(activity, 1f)
        }
    }


    private fun measureLayout(contentView: View) {
        // UNSPECIFIED specs let the content report its natural size, so measuredWidth is known
        // before the window is shown and can feed the x offset.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))

    }

    fun isShow(): Boolean {
        return menuWindow?.isShowing == true
    }

    fun showPopupMenu(activity: Activity, parent: View, listener: MenuClickListener?, mbtiEnable: Boolean, showGreetRed: Boolean) {
        darkenBackground(activity, 1f)
        val layoutInflater = LayoutInflater.from(activity)
        val contentView = layoutInflater.inflate(R.layout.layout_want_meet_menu_pop_layout, null)
        contentView.isFocusable = true
        contentView.isFocusableInTouchMode = true
        // Returning true for every key makes the content view consume all keys while focused. Only
        // the first menu-key press, not repeats, closes the popup.
        contentView.setOnKeyListener { _, _, event ->
            if (event.keyCode == KeyEvent.KEYCODE_MENU && event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0) {
                hidePopupMenu(activity)
            }
            return@setOnKeyListener true
        }

        contentView.findViewById<View>(R.id.item_female).setOnClickListener() {
            listener?.onItemClicked(MENU_FEMALE)
            menuWindow?.dismiss()
        }
        contentView.findViewById<View>(R.id.item_male).setOnClickListener() {
            listener?.onItemClicked(MENU_MALE)
            menuWindow?.dismiss()
        }
        contentView.findViewById<View>(R.id.item_all).setOnClickListener() {
            listener?.onItemClicked(MENU_ALL)
            menuWindow?.dismiss()
        }
        // The greet entry is kept only when the stranger AB value is exactly "B"; otherwise it is
        // hidden and gets no click listener.
        val canGreet =  getAppManager().config.dhidConfig.strangerAB == "B"
        if (canGreet) {
            contentView.findViewById<View>(R.id.item_greet).setOnClickListener() {
                listener?.onItemClicked(MENU_GREET)
                menuWindow?.dismiss()
            }
        } else {
            contentView.findViewById<View>(R.id.item_greet).visibility = View.GONE
        }
        contentView.findViewById<View>(R.id.item_my_tags).setOnClickListener() {
            listener?.onItemClicked(MENU_TAGS)
            menuWindow?.dismiss()
        }
        val itemMbti = contentView.findViewById<View>(R.id.item_mbti)
        if (mbtiEnable) {
            itemMbti.setOnClickListener {
                listener?.onItemClicked(MENU_MBTI)
                menuWindow?.dismiss()
            }
        } else {
            itemMbti.visibility = View.GONE
        }
        contentView.findViewById<View>(R.id.greet_reddot).apply {
            visibility = if (showGreetRed) View.VISIBLE else View.GONE
        }

        //使用WRAP_CONTENT表示布局是自适应大小的
        val menu = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        //设置透明背景
        menu.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        menu.animationStyle = style.AnimationPopMenuDialog
        menu.contentView = contentView
        menu.isOutsideTouchable = false
        //设置PopupWindow是否可聚焦
        menu.isFocusable = true
        // Runs on every dismissal, including the item taps above, and resets the window alpha to
        // 1.
        menu.setOnDismissListener() {
            darkenBackground(activity, 1.toFloat())
        }
        if (!menu.isShowing) {
            val height = DisplayUtils2.getStatusBarHeight(activity)
            measureLayout(contentView)
            val location = IntArray(2)
            parent.getLocationOnScreen(location)
            try {
                // The x value right-aligns the menu with the parent, less a 10dp margin. A parent
                // at x 0 and 1080 wide, a menu 400 wide and 10dp as 30px give 650. The y value
                // places the menu below the status bar plus the toolbar height.
                menu.showAtLocation(
                    parent, Gravity.NO_GRAVITY, location[0] +
                            parent.width - contentView.measuredWidth - DisplayUtils2.dp2px(activity, 10),
                    height + activity.resources.getDimensionPixelOffset(dimen.new_ui_toolbar_height)
                )
            } catch (e: Exception) {
                // A failure to show is only printed, and the menu is still updated and stored
                // below.
                e.printStackTrace()
            }
        }
        //使PopupWindow更新
        menu.update()
        menuWindow = menu
    }
}

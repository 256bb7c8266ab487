/*
 * Shows a three-item popup menu below the toolbar, right-aligned with a given view, and reports
 * the tapped item through MenuClickListener. Each showPopupMenu call builds a fresh binding and
 * PopupWindow. Each item reports its index and then dismisses. The content is measured before
 * showing so the x position can be computed. The window alpha is reset to 1.0 when the menu is
 * shown, when it is dismissed and in hidePopupMenu.
 */
package com.jaltabex.lxy.ai.agents.square

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import com.jaltabex.lxy.ai.agents.databinding.LayoutAiAquareMenuPopLayoutBinding
import com.jaltabex.lxy.uikit.R
import com.jaltabex.lxy.uikit.widget.getDp
import unnamed.DisplayUtils2
import unnamed.Logger2

class AiSquareMenu {
    companion object {
        val TAG = AiSquareMenu::class.java.simpleName

        /**
         * onItemClicked receives these values, not view positions, with one value for each menu
         * item.
         */
        const val INDEX_NOTICE = 1
        const val INDEX_PRAISED = 2
        const val INDEX_CREATION = 3
    }

    interface MenuClickListener {
        fun onItemClicked(position: Int)
    }

    private var menuWindow: PopupWindow? = null
    private lateinit var binding: LayoutAiAquareMenuPopLayoutBinding

    // 背景变暗的逻辑
    private fun darkenBackground(activity: Activity?, alpha: Float) {
        // Writes the alpha into the activity window's attributes and adds FLAG_DIM_BEHIND. Nothing
        // happens when the activity or its window is null. Every call in this class passes 1.0f.
        activity?.window?.attributes?.apply {
            this.alpha = alpha
            activity.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            activity.window?.attributes = this
        }
    }

    private fun hidePopupMenu(activity: Activity?) {
        Logger2.log(TAG, "hidePopupMenu")
        // Only a window that is showing is dismissed, so a repeated call does nothing.
        if (menuWindow?.isShowing == true) {
            menuWindow?.dismiss()
            darkenBackground(activity, 1.0f) // 恢复背景透明度
        }
    }

    private fun measureLayout(contentView: View) {
        // Both specs are UNSPECIFIED, so the content, which is not yet attached, reports its
        // natural size in measuredWidth for the x offset below.
        contentView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
    }

    /**
     * 显示弹出菜单窗口
     *
     * @param activity   当前 Activity
     * @param parent     触发弹窗的视图
     * @param l          菜单项点击监听器
     */
    fun showPopupMenu(activity: Activity, parent: View, l: MenuClickListener?) {
        darkenBackground(activity, 1.0f)
        val binding = LayoutAiAquareMenuPopLayoutBinding.inflate(LayoutInflater.from(activity))
        this.binding = binding
        val contentView = binding.root
        // 确保窗口获得焦点
        contentView.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            // The listener returns true for every key, so the content view consumes all key
            // events. Only a first MENU key-down closes the menu.
            setOnKeyListener { _, _, event ->
                if (event.keyCode == KeyEvent.KEYCODE_MENU && event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0) {
                    hidePopupMenu(activity)
                }
                true
            }
        }

        // Each item reports its constant first and then dismisses, which runs the dismiss
        // listener.
        binding.itemPraised.setOnClickListener {
            l?.onItemClicked(INDEX_PRAISED)
            menuWindow?.dismiss()
        }
        binding.itemNotice.setOnClickListener {
            l?.onItemClicked(INDEX_NOTICE)
            menuWindow?.dismiss()
        }
        binding.itemCreation.setOnClickListener {
            l?.onItemClicked(INDEX_CREATION)
            menuWindow?.dismiss()
        }

        menuWindow = PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT).apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) // 透明背景
            animationStyle = R.style.AnimationPopMenuDialog // 设置动画样式

            this.contentView = contentView // 设置内容视图
            isOutsideTouchable = false // 非触摸点击关闭
            isFocusable = true // 获取焦点

            // Dismiss 时恢复背景
            setOnDismissListener { darkenBackground(activity, 1.0f) }
        }
        if (menuWindow?.isShowing == false) {
            val statusBarHeight = DisplayUtils2.getStatusBarHeight(activity)
            measureLayout(contentView)
            val xy = IntArray(2)
            parent.getLocationOnScreen(xy)
            try {
                // x puts the menu's right edge 10dp inside the anchor's right edge. An anchor at
                // x=0 with width 1080, a menu 400 wide and 10dp = 30px give 650. y ignores the
                // anchor and places the menu 5dp above the bottom of the status bar plus toolbar.
                menuWindow?.showAtLocation(
                    parent,
                    Gravity.NO_GRAVITY,
                    xy[0] + parent.width - contentView.measuredWidth - DisplayUtils2.dip2px(activity, 10),
                    activity.resources.getDimensionPixelOffset(R.dimen.new_ui_toolbar_height) + statusBarHeight - 5.getDp()
                )
            } catch (e: Exception) {
                // A failed show is only printed, and the caller gets no error.
                e.printStackTrace()
            }
        }
        menuWindow?.update() // 更新 PopupWindow
    }
}

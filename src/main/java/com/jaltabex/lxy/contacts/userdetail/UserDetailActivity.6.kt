package com.jaltabex.lxy.contacts.userdetail

import android.database.Cursor
import android.view.View
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.databinding.LayoutActivityUserDetailBinding
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.tk.kernel.compat.ILoaderCallbacks
import unnamed.DisplayUtils
import unnamed.NestedPreScrollListener

class UserDetailActivity : BaseActionBarActivity(), ILoaderCallbacks<Cursor>, View.OnClickListener, NestedPreScrollListener {

    private lateinit var binding: LayoutActivityUserDetailBinding

    /**
     * Each value maps to one branch in updateActionBtn. A new value needs its own branch there
     * that sets the full button state.
     */
    enum class ActionBtnStatus {
        myself,
        friend,
        cancellation_friend,
        hide_profile,
        black,
        accept,
        waiting_confirm,
        add,
        greet,
        super_star_limited,
    }

    /**
     * Restyles the shared action button for the current status. Every visible branch sets enabled
     * state, label, text color, left icon and background. A branch that skipped one would keep
     * whatever the previous status left on the view.
     */
    private fun updateActionBtn() {
        when (getBtnStatus()) {
            ActionBtnStatus.myself -> {
                // 自己
                binding.actionButton.visibility = View.VISIBLE
                binding.actionButton.isEnabled = true
                binding.actionDesc.visibility = View.GONE
                binding.actionButton.setText(R.string.user_detail_edit_profile)
                binding.actionButton.setTextColor(getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_B2))
                binding.actionButton.setBackgroundResource(com.jaltabex.lxy.uikit.R.drawable.shape_small_button_stroke)
                // Puts 2dp between the edit icon and the label.
                binding.actionButton.compoundDrawablePadding = DisplayUtils.dp2px(this@UserDetailActivity, 2)
                binding.actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_user_detail_edit, 0, 0, 0)
            }
            ActionBtnStatus.friend -> {
                // 好友状态，私聊按钮
                binding.actionButton.visibility = View.VISIBLE
                binding.actionButton.isEnabled = true
                binding.actionDesc.visibility = View.GONE
                binding.actionButton.setText(R.string.send_message)
                binding.actionButton.setTextColor(getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F7))
                // Zero ids clear any icon left by the myself or waiting_confirm branch.
                binding.actionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                binding.actionButton.setBackgroundResource(com.jaltabex.lxy.uikit.R.drawable.selector_small_button)
            }
            ActionBtnStatus.cancellation_friend -> {
                // 注销用户
                binding.actionButton.visibility = View.VISIBLE
                binding.actionButton.isEnabled = true
                binding.actionDesc.visibility = View.GONE
                binding.actionButton.setText(R.string.message_menu_delete)
                binding.actionButton.setTextColor(getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F6))
                binding.actionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                binding.actionButton.setBackgroundResource(com.jaltabex.lxy.uikit.R.drawable.shape_small_button_red_stroke)
            }
            // Only visibility changes here. The old label and styling stay on the hidden button
            // until a visible status overwrites them.
            ActionBtnStatus.hide_profile -> {
                // 保密资料状态，不显示任何按钮
                binding.actionButton.visibility = View.GONE
                binding.actionDesc.visibility = View.GONE
            }
            ActionBtnStatus.black -> {
                // 移出黑名单
                binding.actionButton.visibility = View.VISIBLE
                binding.actionButton.isEnabled = true
                binding.actionDesc.visibility = View.GONE
                binding.actionButton.setText(R.string.user_detail_revome_black)
                binding.actionButton.setTextColor(getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F7))
                binding.actionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                binding.actionButton.setBackgroundResource(com.jaltabex.lxy.uikit.R.drawable.selector_small_button_red)
            }
            ActionBtnStatus.accept -> {
                // 接受
                binding.actionButton.visibility = View.VISIBLE
                binding.actionButton.isEnabled = true
                binding.actionDesc.visibility = View.GONE
                binding.actionButton.setText(R.string.user_detail_accept)
                binding.actionButton.setTextColor(getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F7))
                binding.actionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                binding.actionButton.setBackgroundResource(com.jaltabex.lxy.uikit.R.drawable.selector_small_button)
            }
            ActionBtnStatus.waiting_confirm -> {
                // 等待验证
                binding.actionButton.visibility = View.VISIBLE
                // Disabled so the button ignores taps while the request is pending. The label
                // still shows the waiting state.
                binding.actionButton.isEnabled = false
                binding.actionDesc.visibility = View.GONE
                binding.actionButton.setText(R.string.contact_friend_wait_confirm)
                binding.actionButton.setTextColor(getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_B1))
                // Resets the padding because the myself branch leaves 2dp on the view, which would
                // otherwise gap this icon from its text.
                binding.actionButton.compoundDrawablePadding = DisplayUtils.dp2px(this@UserDetailActivity, 0)
                binding.actionButton.setCompoundDrawablesWithIntrinsicBounds(com.jaltabex.lxy.contacts.R.drawable.ic_user_detail_waiting_agree, 0, 0, 0)
                // Resource 0 removes the background, so the button reads as a plain status label.
                binding.actionButton.setBackgroundResource(0)
            }
            ActionBtnStatus.add -> {
                // 添加
                binding.actionButton.visibility = View.VISIBLE
                binding.actionButton.isEnabled = true
                binding.actionDesc.visibility = View.GONE
                binding.actionButton.setText(R.string.user_detail_add)
                binding.actionButton.setTextColor(getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F7))
                binding.actionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                binding.actionButton.setBackgroundResource(com.jaltabex.lxy.uikit.R.drawable.selector_small_button)
            }
            ActionBtnStatus.greet -> {
                // 打招呼
                binding.actionButton.visibility = View.VISIBLE
                binding.actionButton.isEnabled = true
                binding.actionDesc.visibility = View.GONE
                binding.actionButton.setText(R.string.greet_greeting)
                binding.actionButton.setTextColor(getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F7))
                binding.actionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                binding.actionButton.setBackgroundResource(com.jaltabex.lxy.uikit.R.drawable.selector_small_button)
            }
            ActionBtnStatus.super_star_limited -> {
                // 超级明星权限限制，下方显示提醒文案
                binding.actionButton.visibility = View.VISIBLE
                binding.actionButton.isEnabled = true
                // This is the only branch that shows actionDesc. Every other branch hides it, so
                // the reminder disappears once the status changes.
                binding.actionDesc.visibility = View.VISIBLE
                // Uses the same label as the add branch. Only the color, the background and the
                // reminder below tell the limited case apart.
                binding.actionButton.setText(R.string.user_detail_add)
                binding.actionButton.setTextColor(getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F26))
                binding.actionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                binding.actionButton.setBackgroundResource(com.jaltabex.lxy.uikit.R.drawable.shape_small_button_vip_black)
            }
        }
    }
}

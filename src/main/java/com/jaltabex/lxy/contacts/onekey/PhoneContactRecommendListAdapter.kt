/*
 * Shows the view model's recommendList in a RecyclerView with two row kinds. Entries with a uid
 * are selectable user rows, and entries without one use a footer layout. Tapping a user row flips
 * its isSelected flag in place and redraws that row. The view model is then told so it can update
 * the add-friend button.
 */
package com.jaltabex.lxy.contacts.onekey

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.uikit.R
import com.jaltabex.lxy.uikit.widget.KxAvatarView
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.getApplicationContext
import unnamed.ImageRequestManager

class PhoneContactRecommendListAdapter(
    private val viewModel: PhoneContactRecommendViewModel
) :
    RecyclerView.Adapter<PhoneContactRecommendListAdapter.PhoneContactRecommendListViewHolder>() {


    /**
     * Footer entries are counted too, since they are items of recommendList with a blank uid.
     */
    override fun getItemCount(): Int = viewModel.recommendList.size

    // 0: recommended user item, 1: footer (item without uid)
    override fun getItemViewType(position: Int): Int {
        val value = viewModel.recommendList[position]
        // For example, uid "123" gives type 0 and the normal layout, while a blank uid gives type
        // 1 and the footer layout.
        return if (value.uid.length > 0) {
            0
        } else {
            1
        }
    }

    override fun onBindViewHolder(holder: PhoneContactRecommendListViewHolder, position: Int) {
        val value = viewModel.recommendList[position]
        // Footer rows bind nothing. The !! unwraps assume the normal layout contains all four
        // views.
        if (getItemViewType(position) == 0) {
            holder.ivCheck!!.setImageResource(
                if (value.isSelected) {
                    R.drawable.ic_checkbox_checked
                } else{
                    R.drawable.ic_checkbox_unchecked
                }
            )
            // If headIconUrl fails to load, the default portrait drawable is shown instead.
            ImageRequestManager.with(appShared.getApplicationContext())
                .load(value.headIconUrl).error(com.jaltabex.lxy.glide.R.drawable.ic_default_portrait)
                .into(holder.avatar!!)
            holder.tvNickname!!.text = value.nickname
            holder.tvPhoneContactName!!.text = value.recommendText
            // Toggling changes the list item itself. notifyItemChanged rebinds the row so the
            // checkbox image follows isSelected, and the view model is told after each toggle.
            holder.itemView.setOnClickListener {
                value.isSelected = !value.isSelected
                notifyItemChanged(position)
                viewModel.updateAddFriendButtonStatus()
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PhoneContactRecommendListViewHolder {
        // The viewType from getItemViewType picks the layout. attachToRoot is false so
        // RecyclerView adds the view itself.
        return PhoneContactRecommendListViewHolder(
            LayoutInflater.from(parent.context).inflate(
                if (viewType == 0) {
                    com.jaltabex.lxy.contacts.R.layout.layout_item_phone_contact_recommend_normal
                } else {
                    com.jaltabex.lxy.contacts.R.layout.layout_item_phone_contact_recommend_footer
                },
                parent,
                false
            )
        )
    }

    /**
     * Each field is null when the inflated layout has no view with that id.
     */
    class PhoneContactRecommendListViewHolder constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val avatar: KxAvatarView? = itemView.findViewById(com.jaltabex.lxy.contacts.R.id.avatar)
        val tvNickname: TextView? = itemView.findViewById(com.jaltabex.lxy.contacts.R.id.tv_nickname)
        val tvPhoneContactName: TextView? = itemView.findViewById(com.jaltabex.lxy.contacts.R.id.tv_phone_contact_name)
        val ivCheck: ImageView? = itemView.findViewById(com.jaltabex.lxy.contacts.R.id.iv_check)
    }

}

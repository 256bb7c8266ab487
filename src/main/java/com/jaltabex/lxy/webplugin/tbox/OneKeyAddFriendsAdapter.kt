/*
 * Shows a checkable list of friend candidates with avatar and nickname. The selection lives only
 * in each item's isSelected flag. A tap flips that flag, redraws the row and calls the owning
 * dialog, and getSelectedList reads the same flags back.
 */
package com.jaltabex.lxy.webplugin.tbox

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jaltabex.lxy.uikit.widget.KxAvatarView
import com.jaltabex.lxy.webplugin.R
import com.jaltabex.lxy.webplugin.tbox.bean.OneKeyAddFriendItem
import com.jaltabex.tk.kernel.core.getAppShared
import com.jaltabex.tk.kernel.core.getApplicationContext

import unnamed.ImageLoader

class OneKeyAddFriendsAdapter(val dialog: OneKeyAddFriendDialog) : RecyclerView.Adapter<OneKeyAddFriendsAdapter.OneKeyAddFriendViewHolder>() {
    val dataList:MutableList<OneKeyAddFriendItem> = ArrayList()

    /**
     * Returns a new list of the checked items in dataList order, or an empty list when nothing is
     * checked.
     */
    fun getSelectedList(): List<OneKeyAddFriendItem> {
        val mSelectList = ArrayList<OneKeyAddFriendItem>()
        for (item in dataList) {
            if (item.isSelected) {
                mSelectList.add(item)
            }
        }
        return mSelectList
    }

    /**
     * Replaces the contents with the given items. dataList is its own list, so later adds or
     * removes on the caller's list have no effect here.
     */
    fun updateData(data: List<OneKeyAddFriendItem>) {
        dataList.clear()
        dataList.addAll(data)
        notifyItemRangeInserted(0,data.size)
    }

    override fun getItemCount(): Int = dataList.size
    override fun onBindViewHolder(holder: OneKeyAddFriendViewHolder, position: Int) {
        val item = dataList[position]
        // The portrait view is force-unwrapped, so a row layout without R.id.portrait throws here.
        // A missing nickname or check view is simply skipped.
        ImageLoader.with(getApplicationContext(getAppShared()))
            .load(item.headIconUrl)
            .placeholder(com.jaltabex.lxy.glide.R.drawable.ic_default_portrait)
            .into(holder.portrait!!)
        holder.tvNickname?.text = item.nickname
        if (item.isSelected) {
            holder.ivSelect?.setImageResource(R.drawable.ic_one_key_add_friend_checked_on)
        } else {
            holder.ivSelect?.setImageResource(R.drawable.ic_one_key_add_friend_checked_off)
        }
        // A tap changes the item object itself, so getSelectedList sees the change at once. Only
        // this row is rebound to swap the icon, and the dialog is called after the new value is
        // set.
        holder.itemView.setOnClickListener {
            item.isSelected = !item.isSelected
            notifyItemChanged(position)
            dialog.updateOneKeyAddBtnStatus()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OneKeyAddFriendViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_one_key_add_friend, parent, false)
        return OneKeyAddFriendViewHolder(view)
    }

    class OneKeyAddFriendViewHolder(itemView: View):RecyclerView.ViewHolder(itemView) {
        val portrait: KxAvatarView? = itemView.findViewById<KxAvatarView>(R.id.portrait)
        val tvNickname: TextView? = itemView.findViewById<TextView>(R.id.nick_name)
        val ivSelect: ImageView? = itemView.findViewById<ImageView>(R.id.img_select)
    }
}

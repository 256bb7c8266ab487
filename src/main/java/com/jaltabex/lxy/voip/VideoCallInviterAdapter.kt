/*
 * Binds GroupItemData entries to avatar rows in a RecyclerView, one row per list entry.
 * onCreateViewHolder inflates the row layout, and onBindViewHolder passes the entry at that
 * position to a helper that loads its avatar into the holder's image through ImageLoader2.
 */
package com.jaltabex.lxy.voip

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.getApplicationContext
import unnamed.ImageLoader2

class VideoCallInviterAdapter(private var dateList: ArrayList<GroupItemData>) : RecyclerView.Adapter<GroupInviterViewHolder>() {

    private fun bindViewHolder(itemData: GroupItemData, holder :GroupInviterViewHolder) {
        val avatarUrl = itemData.avatar
        // A null or empty avatar loads the default portrait directly; otherwise the URL is loaded
        // with that same portrait as placeholder and error image.
        if (TextUtils.isEmpty(avatarUrl)) {
            ImageLoader2.with(appShared.getApplicationContext())
                .load(com.jaltabex.lxy.glide.R.drawable.ic_default_portrait)
                .error(com.jaltabex.lxy.glide.R.drawable.ic_default_portrait)
                .placeholder(com.jaltabex.lxy.glide.R.drawable.ic_default_portrait)
                .into(holder.ivAvatar)
        } else {
            ImageLoader2.with(appShared.getApplicationContext())
                .load(avatarUrl)
                .error(com.jaltabex.lxy.glide.R.drawable.ic_default_portrait)
                .placeholder(com.jaltabex.lxy.glide.R.drawable.ic_default_portrait)
                .into(holder.ivAvatar)
        }
    }

    override fun getItemCount(): Int {
       // Reads the list passed at construction, so changes to that list only appear after the
       // adapter is notified.
       return dateList.size
    }

    override fun onBindViewHolder(holder: GroupInviterViewHolder, position: Int) {
        val itemData = dateList[position]
        bindViewHolder(itemData, holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupInviterViewHolder {
        val itemView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.video_call_group_inviter_item,parent,false)
        return GroupInviterViewHolder(itemView)
    }
}

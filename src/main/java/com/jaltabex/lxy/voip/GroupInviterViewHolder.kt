/*
 * Holds one avatar ImageView for a RecyclerView row, looked up on first access.
 */
package com.jaltabex.lxy.voip

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

class GroupInviterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val ivAvatar: ImageView by lazy { view.findViewById(R.id.group_inviter_avatar) }
}

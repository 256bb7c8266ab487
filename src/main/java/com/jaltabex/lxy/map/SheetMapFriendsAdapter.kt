/*
 * Feeds a list of map friend entries into a RecyclerView, inflating one row layout per entry and
 * filling in its name, avatar and add icon. Each bind colours the name green when the entry's uid
 * matches the current user's uid, shows the add icon only for nearby entries, and sends taps, long
 * presses and add-icon taps to the three constructor callbacks. The entry for each event is read
 * from the list by position when the event fires, and this adapter makes no notify calls.
 */
package com.jaltabex.lxy.map

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.map.overlay.MapFriendEntity
import com.jaltabex.lxy.mapkit.R

/**
 * 底部抽屉列表
 */
class SheetMapFriendsAdapter(
    private val friends: List<MapFriendEntity>,
    private val onclick: (MapFriendEntity) -> Unit,
    private val onLongClick: (MapFriendEntity) -> Unit,
    private val onAddClick: (MapFriendEntity) -> Unit,
) : RecyclerView.Adapter<SheetMapFriendsAdapter.SheetMapFriendsVH>() {

    class SheetMapFriendsVH(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Each view is looked up once per holder, on first use, and then kept by its lazy
         * delegate.
         */
        private val tvName by lazy { view.findViewById<TextView>(R.id.tv_name_item_sheet_map_friends) }
        private val ivIcon by lazy { view.findViewById<ImageView>(R.id.iv_icon_item_sheet_map_friends) }
        private val ivAdd by lazy { view.findViewById<ImageView>(R.id.iv_add_item_sheet_map_friends) }

        internal fun bind(info: MapFriendEntity) {
            tvName.text = info.showName
            // The current user's own entry is highlighted in green
            tvName.setTextColor(if (info.uid == getAppManager().user.uid) Color.parseColor("#15DF8A") else Color.WHITE)
            // GONE rather than INVISIBLE, so the icon takes up no space on rows that are not
            // nearby.
            ivAdd.visibility = if (info.isNearby) View.VISIBLE else View.GONE
            Glide.with(ivIcon).load(info.headIcon).into(ivIcon)
        }

        internal fun addFriendApply(info: MapFriendEntity, onAddClick: (MapFriendEntity) -> Unit) {
            // The listener is replaced on every bind, so a recycled row never fires for the entry
            // it showed before.
            ivAdd.setOnClickListener { onAddClick(info) }
        }
    }

    override fun getItemCount() = friends.size

    override fun onBindViewHolder(holder: SheetMapFriendsVH, position: Int) {
        holder.bind(friends[position])
        // The listener captures the position given to this bind, and the entry is looked up from
        // the list only when the tap happens.
        holder.itemView.setOnClickListener {
            onclick(friends[position])
        }
        holder.itemView.setOnLongClickListener {
            onLongClick(friends[position])
            // Returning true consumes the long press, so a normal click is not delivered as well.
            true
        }
        holder.addFriendApply(friends[position], onAddClick)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ) = SheetMapFriendsVH(
        LayoutInflater.from(parent.context).inflate(
            R.layout.item_rv_sheet_map_friends,
            parent,
            false
        )
    )
}

/*
 * Shows GhostItemData rows in a RecyclerView. updateList replaces the whole list and redraws every
 * row. Binding loads the avatar through ImageLoader, shows the nickname and sets the check box
 * from the item's selected flag. A row click goes to the one listener set with
 * setOnItemClickListener.
 */
package com.jaltabex.lxy.map.ghostmode

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.mapkit.R
import com.jaltabex.lxy.uikit.widget.KxAvatarView
import com.jaltabex.tk.kernel.core.getAppShared
import unnamed.ImageLoader

class GhostModeListAdapter: RecyclerView.Adapter<GhostModeListAdapter.GhostViewHolder>() {

    private var onItemClickListener: ((GhostItemData) -> Unit)? = null

    /**
     * The list object belongs to the adapter, but its items are the caller's objects. Changing an
     * item's selected flag shows only after that row is bound again.
     */
    private val dataList: ArrayList<GhostItemData> = arrayListOf()

    override fun getItemCount(): Int = dataList.size

    /**
     * Only one listener is kept, so a later call replaces the earlier one.
     */
    fun setOnItemClickListener(onItemClickListener: ((GhostItemData) -> Unit)) {
        this.onItemClickListener = onItemClickListener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateList(list:List<GhostItemData>){
        dataList.clear()
        dataList.addAll(list)
        // Every row is bound again because the old and new lists are not compared.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: GhostViewHolder, position: Int) {
        val itemData = dataList[position]
        holder.onBind(itemData)
        // Set on every bind, so a click reports the item shown in that row. With no listener set,
        // the click does nothing.
        holder.itemView.setOnClickListener {
            onItemClickListener?.invoke(itemData)
        }
    }

    class GhostViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val mAvatar: KxAvatarView = itemView.findViewById(R.id.avatar)
        private val mTvNickname: TextView = itemView.findViewById(R.id.tv_nickname)
        private val mCheckBox: ImageView = itemView.findViewById(R.id.check_box)

        fun onBind(itemData: GhostItemData) {
            // Loads with the application context. If the load fails, the default portrait drawable
            // is shown.
            ImageLoader.with(getAppShared().application)
                .load(itemData.avatar)
                .error(com.jaltabex.lxy.glide.R.drawable.ic_default_portrait)
                .into(mAvatar)
            mTvNickname.text = itemData.nickName
            // The check box look is driven by the view's selected state.
            mCheckBox.isSelected = itemData.selected
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GhostViewHolder {
        return GhostViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_ghost_adapter, parent, false)
        )
    }

}

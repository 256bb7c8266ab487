/*
 * Displays recommended background photos as cards, each with a cover image, a name, a type label
 * and a dress-up button. updateList replaces the adapter's own item list and redraws all rows,
 * while refresh redraws the same data so the buttons re-read the VIP check. Clicks on a card or
 * its button hand that row's item to the two callbacks.
 */
package com.jaltabex.lxy.contacts.personal.backgroundwall

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.contacts.R
import com.jaltabex.tk.kernel.core.getAppShared
import com.jaltabex.tk.kernel.core.getApplicationContext
import unnamed.ImageLoader2

class RecommendPhotoWallAdapter(
    private val onItemClick: (ItemRecommendPhotoWallData) -> Unit,
    private val onDressUpClick: (ItemRecommendPhotoWallData) -> Unit,
    private val isVip: () -> Boolean,
) :
    RecyclerView.Adapter<RecommendPhotoWallAdapter.RecommendPhotoWallRvHolder>() {
    /**
     * Owned by the adapter and changed only in updateList, so later edits to the caller's list do
     * not reach the rows.
     */
    private val mList: MutableList<ItemRecommendPhotoWallData> = ArrayList()

    override fun getItemCount(): Int {
        return mList.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refresh() {
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateList(list: List<ItemRecommendPhotoWallData>) {
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecommendPhotoWallRvHolder, position: Int) {
        val data = mList[position]
        holder.bind(data)

        // Both listeners capture the item bound now. Every list change redraws all rows, so the
        // captured item always matches the position.
        holder.itemView.setOnClickListener {
            onItemClick.invoke(data)
        }
        holder.dressUp.setOnClickListener {
            onDressUpClick.invoke(data)
        }
        // Read only when a row is bound, so a VIP change shows after refresh or updateList.
        holder.dressUp.isSelected = isVip.invoke()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendPhotoWallRvHolder {
        return RecommendPhotoWallRvHolder.create(parent)
    }

    class RecommendPhotoWallRvHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each view is looked up once per holder on first use, then reused when the holder is
         * recycled.
         */
        private val bg by lazy { itemView.findViewById<ImageView>(R.id.iv_bg) }
        private val tag by lazy { itemView.findViewById<TextView>(R.id.tv_tag) }
        private val name by lazy { itemView.findViewById<TextView>(R.id.tv_name) }
        val dressUp by lazy { itemView.findViewById<TextView>(R.id.tv_dress_up) }

        fun bind(item: ItemRecommendPhotoWallData) {
            ImageLoader2.with(getAppShared().getApplicationContext())
                .load(item.photoUrl)
                .placeholder(R.drawable.bg_photo_wall_item)
                .error(R.drawable.bg_photo_wall_item)
                .into(bg)
            name.text = item.photoName

            // Dynamic is checked first, so an item that is both dynamic and full screen gets the
            // first label. Every branch shows the tag.
            if (item.isDynamicImg()) {
                tag.visibility = View.VISIBLE
                tag.text = "动图"
            } else if (item.isFullScreen()) {
                tag.visibility = View.VISIBLE
                tag.text = "全屏"
            } else {
                tag.visibility = View.VISIBLE
                tag.text = "半屏"
            }
        }

        companion object {
            fun create(parent: ViewGroup): RecommendPhotoWallRvHolder {
                val viewId: Int = R.layout.item_rv_recommend_photo_wall
                val view =
                    LayoutInflater.from(parent.context).inflate(viewId, parent, false)
                return RecommendPhotoWallRvHolder(view)
            }
        }
    }
}

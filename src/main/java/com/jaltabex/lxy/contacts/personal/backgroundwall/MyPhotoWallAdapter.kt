/*
 * Shows the user's own wall photos in a RecyclerView, with a callback that receives the clicked
 * row's data. The adapter keeps a private list that updateList replaces as a whole, and both
 * updateList and refresh redraw every row. refresh does not touch the list, so it only shows
 * changes made to the item objects themselves, such as their var checked flag. Each holder loads
 * the photo, shows the check mark when checked is true, and labels the photo dynamic, full screen
 * or half screen.
 */
package com.jaltabex.lxy.contacts.personal.backgroundwall

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.contacts.R
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.applicationContext
import unnamed.ImageLoader2

class MyPhotoWallAdapter(private val onItemClick: (ItemMyPhotoWallData) -> Unit):RecyclerView.Adapter<MyPhotoWallAdapter.MyPhotoWallRvHolder>() {

    /**
     * Holds references to the caller's item objects rather than copies, so changes to an item's
     * fields show up on the next redraw.
     */
    private val mList = mutableListOf<ItemMyPhotoWallData>()

    override fun getItemCount(): Int = mList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyPhotoWallRvHolder = MyPhotoWallRvHolder.create(parent)

    override fun onBindViewHolder(holder: MyPhotoWallRvHolder, position: Int) {
        val itemData = mList[position]
        holder.bind(itemData)
        // The listener is set again on every bind, so a recycled view always reports the item it
        // currently shows.
        holder.itemView.setOnClickListener {
            onItemClick.invoke(itemData)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refresh(){
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateList(list:List<ItemMyPhotoWallData>){
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }

    class MyPhotoWallRvHolder(itemView: View):RecyclerView.ViewHolder(itemView) {

        companion object {
            fun create(parent:ViewGroup):MyPhotoWallRvHolder {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_rv_my_photo_wall, parent, false)
                return MyPhotoWallRvHolder(itemView)
            }
        }

        /**
         * The views are looked up once per holder, on first use, and reused whenever the holder is
         * rebound.
         */
        private val bg by lazy {
            itemView.findViewById<ImageView>(R.id.iv_bg)
        }

        private val ivCheck by lazy {
            itemView.findViewById<ImageView>(R.id.iv_checked)
        }

        private val tag by lazy {
            itemView.findViewById<TextView>(R.id.tv_tag)
        }


        fun bind(itemData:ItemMyPhotoWallData){
            // The same drawable serves as both placeholder and error image, so a failed load looks
            // the same as one still in progress.
            ImageLoader2.with(appShared.applicationContext)
                .load(itemData.photoWall.photoUrl)
                .placeholder(R.drawable.bg_photo_wall_item)
                .error(R.drawable.bg_photo_wall_item)
                .into(bg)
            ivCheck.isVisible = itemData.checked
            // The dynamic check runs first, so a photo that is both dynamic and full screen gets
            // the 动图 tag; the tag is made visible in every branch.
            if (itemData.photoWall.isDynamicImg()) {
                tag.visibility = View.VISIBLE
                tag.text = "动图"
            } else if (itemData.photoWall.isFullScreen()) {
                tag.visibility = View.VISIBLE
                tag.text = "全屏"
            } else {
                tag.visibility = View.VISIBLE
                tag.text = "半屏"
            }
        }
    }

}

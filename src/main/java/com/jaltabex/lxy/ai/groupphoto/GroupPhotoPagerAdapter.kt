/*
 * Shows group photo agents as pager pages, each with one poster image. ListAdapter diffs each
 * submitted list with the callback below. Items are matched by id and counted as changed when id,
 * url or price differ. Each page holder only loads the agent's url into its poster with a
 * cross-fade.
 */
package com.jaltabex.lxy.ai.groupphoto

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.arc.fast.view.rounded.RoundedImageView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.jaltabex.lxy.ai.R
import com.jaltabex.lxy.api.generate.all.api.kxai.groupPhoto.GroupPhotoAgent
import unnamed.ImageLoader2

class GroupPhotoPagerAdapter :
    ListAdapter<GroupPhotoAgent, GroupPhotoPagerAdapter.GroupPhotoGalleryPagerViewHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK =
            object : DiffUtil.ItemCallback<GroupPhotoAgent>() {
                // Agents are matched across updates by id alone.
                override fun areItemsTheSame(
                    oldItem: GroupPhotoAgent,
                    newItem: GroupPhotoAgent,
                ): Boolean =
                    oldItem.id == newItem.id

                // Price is compared even though the page only shows url, so a price change on its
                // own still rebinds that page.
                override fun areContentsTheSame(
                    oldItem: GroupPhotoAgent,
                    newItem: GroupPhotoAgent,
                ): Boolean =
                    oldItem.id == newItem.id
                            && oldItem.url == newItem.url
                            && oldItem.price == newItem.price
            }
    }

    /**
     * Unlike the history adapter, the item is passed on without a null check.
     */
    override fun onBindViewHolder(holder: GroupPhotoGalleryPagerViewHolder, position: Int) {
        val item = getItem(position)
        holder.update(item)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): GroupPhotoGalleryPagerViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_group_photo_gallery_item, parent, false)
        return GroupPhotoGalleryPagerViewHolder(view)
    }

    /**
     * Holds one page's poster view, found on first use and then reused across binds.
     */
    class GroupPhotoGalleryPagerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val poster by lazy { itemView.findViewById<RoundedImageView>(R.id.poster) }

        /**
         * The cross-fade animates from whatever the poster showed before to the newly loaded
         * image.
         */
        fun update(item: GroupPhotoAgent) {
            ImageLoader2.with(itemView.context)
                .load(item.url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(poster)
        }
    }
}

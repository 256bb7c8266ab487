/*
 * Shows moment media as thumbnails through ListAdapter. ListAdapter diffs each submitted list with
 * DIFF_CALLBACK and binds rows through MomentImageViewHolder. Every row sends a tap to the single
 * onItemClicked callback without its position or image.
 */
package com.jaltabex.lxy.contacts.userdetail.ai

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.contact.bean.FeedsImage
import com.jaltabex.lxy.contacts.databinding.LayoutAiUserDetailMomentItemBinding
import unnamed.SessionConfigChecker

@StabilityInferred(parameters = 1)
class MomentImagesAdapter(private val onItemClicked: () -> Unit) : ListAdapter<FeedsImage, MomentImageViewHolder>(DIFF_CALLBACK) {
    companion object {
        /**
         * Identity and content use the same test, fileType plus thumbUrl, so an entry whose
         * thumbnail URL changes is treated as one item removed and another added rather than as an
         * updated row.
         */
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<FeedsImage> = object : DiffUtil.ItemCallback<FeedsImage>() {
            override fun areContentsTheSame(oldItem: FeedsImage, newItem: FeedsImage): Boolean {
                return oldItem.fileType == newItem.fileType && oldItem.thumbUrl == newItem.thumbUrl
            }

            override fun areItemsTheSame(oldItem: FeedsImage, newItem: FeedsImage): Boolean {
                return oldItem.fileType == newItem.fileType && oldItem.thumbUrl == newItem.thumbUrl
            }
        }

        /**
         * Reports whether a contact is blocked by passing its chatSessionConfig to
         * SessionConfigChecker.
         */
        fun ContactInfoItem.isBlacked(): Boolean {
            return SessionConfigChecker.isBlacked(chatSessionConfig)
        }
    }

    override fun onBindViewHolder(holder: MomentImageViewHolder, position: Int) {
        val item = getItem(position)
        holder.update(item)
        // The listener is set again on every bind, replacing the one left from the row's previous
        // item.
        holder.itemView.setOnClickListener { onItemClicked() }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MomentImageViewHolder {
        // attachToParent is false because the RecyclerView attaches the row itself.
        val binding: LayoutAiUserDetailMomentItemBinding = LayoutAiUserDetailMomentItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MomentImageViewHolder(binding)
    }
}

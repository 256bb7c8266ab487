/*
 * Binds one moment media entry to its row, loading its thumbnail into the cover and toggling a
 * play button by the entry's file type.
 */
package com.jaltabex.lxy.contacts.userdetail.ai

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.contact.bean.FeedsImage
import com.jaltabex.lxy.contacts.databinding.LayoutAiUserDetailMomentItemBinding
import unnamed.ImageLoader2

@StabilityInferred(parameters = 0)
class MomentImageViewHolder(private val binding: LayoutAiUserDetailMomentItemBinding) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        private const val ITEM_IMAGE_TYPE_IMAGE = 0
    }

    fun update(image: FeedsImage) {
        // Each bind reloads the cover from thumbUrl, so a recycled holder shows the current
        // entry's thumbnail.
        ImageLoader2.with(this.itemView.context).load(image.thumbUrl).into(binding.cover)
        // The play button is shown for anything that is not a plain image
        binding.playBtn.visibility = if (image.fileType != 0) View.VISIBLE else View.GONE
    }
}

package com.jaltabex.lxy.stroll.adapter

import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.stroll.databinding.ItemStrollExploreActivityBannerBinding
import com.jaltabex.lxy.stroll.model.ExploreActivityBannerItem
import com.jaltabex.lxy.stroll.util.loadStrollImage

/**
 * The activity banner at the top of the explore feed: cover, title, subtitle and action button.
 * A tap on the card or its button opens the activity; the close button dismisses the banner.
 */
class ExploreActivityBannerViewHolder(
    private val binding: ItemStrollExploreActivityBannerBinding,
    private val onActivityClick: (ExploreActivityBannerItem) -> Unit,
    private val onCloseClick: (ExploreActivityBannerItem) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: ExploreActivityBannerItem) {
        binding.titleText.text = item.title
        binding.subTitleText.text = item.subTitle
        binding.actionButton.text = item.buttonText
        binding.coverImage.loadStrollImage(item.imageUrl, "exploreActivityBanner")

        // Set on every bind so a recycled holder forwards the item it now shows.
        binding.root.setOnClickListener { onActivityClick(item) }
        binding.actionButton.setOnClickListener { onActivityClick(item) }
        binding.closeButtonContainer.setOnClickListener { onCloseClick(item) }
    }
}

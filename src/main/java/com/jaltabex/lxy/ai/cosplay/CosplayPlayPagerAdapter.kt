/*
 * Adapter for a looping gallery of Play posters. AiLoopPagerHelper turns the real item count into
 * the displayed count and maps each displayed position back to a real index, so several adapter
 * positions can show the same Play. submitList replaces the whole list, and each holder only loads
 * the Play's image into its poster with a cross-fade.
 */
package com.jaltabex.lxy.ai.cosplay

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.arc.fast.view.rounded.RoundedImageView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.jaltabex.lxy.ai.R
import com.jaltabex.lxy.ai.common.AiLoopPagerHelper
import com.jaltabex.lxy.api.generate.all.api.play.play.Play
import unnamed.ImageLoader2

class CosplayPlayPagerAdapter : RecyclerView.Adapter<CosplayPlayPagerAdapter.CosplayPlayPagerViewHolder>() {

    private val items = mutableListOf<Play>()

    override fun getItemCount(): Int = AiLoopPagerHelper.getDisplayItemCount(items.size)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CosplayPlayPagerViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_cosplay_play_gallery_item, parent, false)
        return CosplayPlayPagerViewHolder(view)
    }

    override fun onBindViewHolder(holder: CosplayPlayPagerViewHolder, position: Int) {
        val realPosition = AiLoopPagerHelper.getRealPosition(position, items.size)
        holder.update(items[realPosition])
    }

    /**
     * Replaces every item and refreshes all positions, then calls onCommitted synchronously. The
     * callback therefore runs after notifyDataSetChanged is issued but before the next layout pass
     * rebinds any holder.
     */
    fun submitList(plays: List<Play>, onCommitted: () -> Unit) {
        items.clear()
        items += plays
        notifyDataSetChanged()
        onCommitted()
    }

    class CosplayPlayPagerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val poster: RoundedImageView by lazy {
            itemView.findViewById(R.id.poster)
        }

        fun update(item: Play) {
            ImageLoader2.with(itemView.context).load(item.playImg)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(poster)
        }
    }
}

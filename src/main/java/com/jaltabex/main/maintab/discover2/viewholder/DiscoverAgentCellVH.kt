/*
 * Binds one AgentInfo into a discover-list row: a header only at position 0, a rank badge for the
 * top positions, then the name, a lock marker and a center-cropped, rounded icon loaded with
 * Glide. Taps go to the listener inherited from the base class, and createVH inflates the row
 * without attaching it to the parent.
 */
package com.jaltabex.main.maintab.discover2.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isVisible

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.jaltabex.lxy.ai.agents.bean.AgentInfo
import com.jaltabex.lxy.main.R
import com.jaltabex.lxy.main.databinding.LayoutDiscoverCellAgentItemBinding
import com.jaltabex.lxy.uikit.widget.getDp

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class DiscoverAgentCellVH(private val binding: LayoutDiscoverCellAgentItemBinding) :
    BaseDiscoverAgentVH(binding.root) {

    companion object {

        /**
         * Indexed by adapter position, so positions 0 to 2 get badges 1 to 3.
         */
        val RANK_ICON: List<Int> = listOf(
            R.drawable.ic_cell_discover_rank_num_1,
            R.drawable.ic_cell_discover_rank_num_2,
            R.drawable.ic_cell_discover_rank_num_3
        )

        fun createVH(parent: ViewGroup): DiscoverAgentCellVH {
            return DiscoverAgentCellVH(
                LayoutDiscoverCellAgentItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    override fun onBindData(data: AgentInfo, position: Int) {
        binding.cellTitle.isVisible = position == 0
        // Only the first positions have a rank icon; others are ignored
        kotlin.runCatching {
            // Clearing first matters for recycled holders: at position 4 the lookup throws,
            // runCatching swallows it, and the badge stays empty instead of showing an old rank.
            binding.agentRank.setImageDrawable(null)
            binding.agentRank.setImageResource(RANK_ICON[position])
        }
        binding.agentName.text = data.agentName
        binding.cellLock.isVisible = data.lock
        Glide.with(itemView.context)
            .load(data.iconUrl)
            .transform(
                MultiTransformation(
                    CenterCrop(),
                    RoundedCornersTransformation(4.getDp(), 0)
                )
            )
            .into(binding.agentIcon)

        // Set again on every bind so a tap reports the item bound now, and the listener is read
        // when the tap happens.
        binding.root.setOnClickListener {
            listener?.onItemClick(data)
        }
    }
}

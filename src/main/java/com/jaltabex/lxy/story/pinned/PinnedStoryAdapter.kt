/*
 * Supplies the pager adapter for pinned-story pages. It changes only how a video card holder is
 * built, and the rest of the paging comes from StoryPagerAdapter.
 */
package com.jaltabex.lxy.story.pinned

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.jaltabex.lxy.player.preload.PlayerPreloadManger
import com.jaltabex.lxy.story.adapter.StoryPagerAdapter
import com.jaltabex.lxy.story.adapter.StoryVideoCardViewHolder
import com.jaltabex.lxy.story.data.StoryFromType
import com.jaltabex.lxy.story.databinding.LayoutStoryPageItemBinding

class PinnedStoryAdapter(
    fragmentManager: FragmentManager, playerPreloadManger: PlayerPreloadManger, fromType: StoryFromType,
) : StoryPagerAdapter(fragmentManager, playerPreloadManger, fromType) {

    override fun createVideoCardHolder(parent: ViewGroup): StoryVideoCardViewHolder {
        // The layout is inflated without attaching it to the parent, since holder views are
        // attached later, and each holder gets the adapter's fromType.
        return StoryVideoCardViewHolder(
            LayoutStoryPageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false), fromType
        )
    }
}

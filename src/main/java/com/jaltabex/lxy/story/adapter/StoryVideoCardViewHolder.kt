/*
 * Hosts each video story in a StoryVideoCardFragment placed in the holder's container and drives
 * that fragment's lifecycle from the adapter's events. Attaching the view adds the fragment capped
 * at STARTED. Selection raises the cap to RESUMED, unselection lowers it back to STARTED, and
 * detaching removes the fragment. Every transaction commits synchronously, so findFragmentById
 * sees the result straight away.
 */
package com.jaltabex.lxy.story.adapter

import android.view.View

import androidx.annotation.OptIn
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.media3.common.util.UnstableApi

import com.jaltabex.lxy.player.preload.PlayerPreloadManger
import com.jaltabex.lxy.story.card.StoryVideoCardFragment
import com.jaltabex.lxy.story.data.StoryCardData
import com.jaltabex.lxy.story.data.StoryFromType
import com.jaltabex.lxy.story.databinding.LayoutStoryPageItemBinding

@StabilityInferred(parameters = 0)
class StoryVideoCardViewHolder(
    private val binding: LayoutStoryPageItemBinding,
    private val fromType: StoryFromType,
) :
    BaseStoryCardViewHolder(binding.root) {

    companion object {
        const val STORY_VIDEO_CARD_TAG = "#STORY_VIDEO_CARD_TAG_"
    }


    init {
        // A generated id per holder lets findFragmentById tie exactly one fragment to one
        // container. Disabling state saving keeps this container out of the hierarchy's saved
        // state.
        binding.container.apply {
            id = View.generateViewId()
            isSaveEnabled = false
        }
    }

    @OptIn(UnstableApi::class)
    private fun bindCard(
        fragmentManager: FragmentManager,
        playerManger: PlayerPreloadManger,
        card: StoryCardData,
        position: Int
    ) {
        // An existing fragment is reused and only told its new adapter position. Otherwise a new
        // one is added, tagged with STORY_VIDEO_CARD_TAG plus the storyId, so storyId 42 gives
        // "#STORY_VIDEO_CARD_TAG_42".
        val fragment = fragmentManager.findFragmentById(binding.container.id) as? StoryVideoCardFragment
        if (fragment == null) {
            val tag = STORY_VIDEO_CARD_TAG + card.storyId
            val fg = StoryVideoCardFragment.newInstance(
                playerManger, card, fromType, position
            )
            fragmentManager.beginTransaction().apply {
                add(binding.container.id, fg, tag)
                // The STARTED cap keeps a newly attached card from resuming until onPageSelected
                // raises it.
                setMaxLifecycle(fg, Lifecycle.State.STARTED)
            }.commitNowAllowingStateLoss()
        } else {
            fragment.setAdapterPos(position)
        }
    }

    override fun onBindViewHolder(
        adapter: StoryPagerAdapter,
        item: StoryCardData,
        pos: Int
    ) {
        // Only refreshes a fragment that is already added; before window attach there is none, and
        // the item reaches the fragment through newInstance in bindCard.
        val fragment =
            adapter.fragmentManager.findFragmentById(binding.container.id) as? StoryVideoCardFragment
        fragment?.apply {
            this.setStoryCard(item)
        }
    }


    override fun onPageSelected(adapter: StoryPagerAdapter, item: StoryCardData, pos: Int) {
        val fragment =
            adapter.fragmentManager.findFragmentById(binding.container.id) as? StoryVideoCardFragment
                ?: return
        // An already resumed fragment counts as already selected, so a repeated selection payload
        // does nothing. Otherwise the playing index is set and the fragment notified before its
        // cap is raised.
        if (fragment.lifecycle.currentState == Lifecycle.State.RESUMED) {
            return
        }
        adapter.playerPreloaderManager.setCurrentPlayingIndex(pos)
        fragment.onReSelected()
        adapter.fragmentManager.beginTransaction().let {
            it.setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
            it.commitNowAllowingStateLoss()
        }
    }

    override fun onPageUnSelected(adapter: StoryPagerAdapter, item: StoryCardData, pos: Int) {
        val fragment =
            adapter.fragmentManager.findFragmentById(binding.container.id) as? StoryVideoCardFragment
                ?: return
        // Runs for every other attached holder on each selection, including those already capped
        // at STARTED.
        fragment.onUnSelected()
        adapter.fragmentManager.beginTransaction().let {
            it.setMaxLifecycle(fragment, Lifecycle.State.STARTED)
            it.commitNowAllowingStateLoss()
        }
    }


    override fun onViewAttachedToWindow(adapter: StoryPagerAdapter, item: StoryCardData, pos: Int) {
        bindCard(
            adapter.fragmentManager,
            adapter.playerPreloaderManager,
            item,
            pos
        )
    }


    override fun onViewDetachedFromWindow(adapter: StoryPagerAdapter, pos: Int) {
        val fragmentManager = adapter.fragmentManager
        // Removing the fragment here means a re-attached holder goes through bindCard again and
        // gets a new fragment built from its current item.
        val fragment = fragmentManager.findFragmentById(binding.container.id)
        fragment?.apply {
            fragmentManager.beginTransaction().apply {
                remove(fragment)
            }.commitNowAllowingStateLoss()
        }
    }

    override fun updateComment(adapter: StoryPagerAdapter, item: StoryCardData) {
        // Forwards only to a fragment that is currently in the container; a detached holder has
        // none, so the call does nothing.
        val fragment =
            adapter.fragmentManager.findFragmentById(binding.container.id) as? StoryVideoCardFragment
        fragment?.updateCommentNum()
    }


}

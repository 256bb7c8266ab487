/*
 * Hosts a story image card fragment in each page's container, found through a per-holder container
 * id in the adapter's fragment manager. Attaching the view adds a fragment set up with the card
 * and source type if none is present. Binding passes a new card to the existing fragment.
 * Selection raises its lifecycle cap to RESUMED and unselection lowers it to STARTED, and
 * detaching removes it. Transactions commit immediately and allow state loss.
 */
package com.jaltabex.lxy.story.adapter

import android.view.View
import androidx.annotation.OptIn
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.media3.common.util.UnstableApi
import com.jaltabex.lxy.story.card.StoryImageCardFragment
import com.jaltabex.lxy.story.data.StoryCardData
import com.jaltabex.lxy.story.data.StoryFromType
import com.jaltabex.lxy.story.databinding.LayoutStoryPageItemBinding

class StoryImageCardViewHolder(
    private val binding: LayoutStoryPageItemBinding,
    private val fromType: StoryFromType
) : BaseStoryCardViewHolder(binding.root) {

    init {
        binding.container.apply {
            // A unique id per holder keeps the container-id fragment lookups from matching another
            // page's fragment, since all holders share one layout.
            id = View.generateViewId()
            isSaveEnabled = false
        }
    }

    @OptIn(UnstableApi::class)
    private fun bindCard(fragmentManager: FragmentManager, card: StoryCardData) {
        val existing = fragmentManager.findFragmentById(binding.container.id)
        val fragment = existing as? StoryImageCardFragment
        // An existing fragment is left as is here; onBindViewHolder is what pushes a newer card
        // into it.
        if (fragment == null) {
            val storyCardFragment = StoryImageCardFragment.newInstance().apply {
                setStoryCard(card)
                setFromType(fromType)
            }
            fragmentManager.beginTransaction().apply {
                add(binding.container.id, storyCardFragment)
                // Added without a max lifecycle cap, so it may reach RESUMED along with its host
                // before any page selection; onPageSelected then returns early.
                commitNowAllowingStateLoss()
            }
        }

    }

    override fun onBindViewHolder(adapter: StoryPagerAdapter, item: StoryCardData, position: Int) {
        val fragment =
            adapter.fragmentManager.findFragmentById(binding.container.id) as? StoryImageCardFragment
        fragment?.setStoryCard(item)
    }

    override fun onPageSelected(adapter: StoryPagerAdapter, item: StoryCardData, position: Int) {
        val fragment = adapter.fragmentManager.findFragmentById(binding.container.id) as? StoryImageCardFragment
            ?: return
        if (fragment.lifecycle.currentState == Lifecycle.State.RESUMED) return
        adapter.fragmentManager.beginTransaction().apply {
            setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
            commitNowAllowingStateLoss()
        }
    }

    /**
     * Lowers the cap so a page scrolled away leaves the resumed state while staying started.
     */
    override fun onPageUnSelected(adapter: StoryPagerAdapter, item: StoryCardData, position: Int) {
        val fragment = adapter.fragmentManager.findFragmentById(binding.container.id) as? StoryImageCardFragment
            ?: return
        adapter.fragmentManager.beginTransaction().apply {
            setMaxLifecycle(fragment, Lifecycle.State.STARTED)
            commitNowAllowingStateLoss()
        }
    }

    override fun onViewAttachedToWindow(adapter: StoryPagerAdapter, item: StoryCardData, position: Int) {
        bindCard(adapter.fragmentManager, item)
    }

    /**
     * Removing the fragment on detach means the next attach creates a new one with the item passed
     * in at that time.
     */
    override fun onViewDetachedFromWindow(adapter: StoryPagerAdapter, position: Int) {
        adapter.fragmentManager.apply {
            val existing = findFragmentById(binding.container.id)
            if (existing != null) {
                val transaction = beginTransaction()
                transaction.remove(existing)
                transaction.commitNowAllowingStateLoss()
            }
        }
    }

    override fun updateComment(adapter: StoryPagerAdapter, item: StoryCardData) {
        val fragment = adapter.fragmentManager.findFragmentById(binding.container.id) as? StoryImageCardFragment
        fragment?.updateCommentNum()
    }

}

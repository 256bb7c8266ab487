/*
 * Hosts an ad fragment in each page's container view, found by a per-holder container id in the
 * adapter's fragment manager. Attaching the view creates the fragment capped at STARTED, or
 * rebinds an existing one. Selecting the page lifts the cap to RESUMED and unselecting drops it
 * back. Detaching removes the fragment, so the next attach builds a fresh one. Every transaction
 * commits synchronously, so a lookup right after it sees the result.
 */
package com.jaltabex.lxy.story.adapter

import android.view.View
import androidx.annotation.OptIn
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.media3.common.util.UnstableApi
import com.jaltabex.lxy.adkit.view.draw.StoryAdFragment
import com.jaltabex.lxy.story.card.StoryImageCardFragment
import com.jaltabex.lxy.story.data.StoryCardData
import com.jaltabex.lxy.story.data.StoryFromType
import com.jaltabex.lxy.story.databinding.LayoutStoryPageItemBinding

class StoryAdCardViewHolder(
    private val binding: LayoutStoryPageItemBinding,
    private val fromType: StoryFromType
) : BaseStoryCardViewHolder(binding.root) {

    init {
        binding.container.apply {
            // Every holder inflates the same layout, so the container gets a unique id; fragments
            // are found by container id, and a shared id would make holders find each other's
            // fragment.
            id = View.generateViewId()
            isSaveEnabled = false
        }
    }

    @OptIn(UnstableApi::class)
    private fun bindCard(fragmentManager: FragmentManager, card: StoryCardData) {
        val existing = fragmentManager.findFragmentById(binding.container.id)
        val fragment = existing as? StoryAdFragment
        if (fragment == null) {
            val insertCardFragment = StoryAdFragment.newInstance().apply {
                drawAdBean = card.adBean
            }
            fragmentManager.beginTransaction().apply {
                add(binding.container.id, insertCardFragment)
                // Capped at STARTED so the ad does not resume until its page is selected.
                setMaxLifecycle(insertCardFragment, Lifecycle.State.STARTED)
                commitNowAllowingStateLoss()
            }
        } else {
            fragment.bind(card.adBean)
        }
    }

    /**
     * Only refreshes a fragment that is already attached; when none exists yet, the ad data is
     * handed over later in bindCard on attach.
     */
    override fun onBindViewHolder(adapter: StoryPagerAdapter, item: StoryCardData, position: Int) {
        val fragment = adapter.fragmentManager.findFragmentById(binding.container.id) as? StoryAdFragment
        fragment?.bind(item.adBean)
    }

    override fun onPageSelected(adapter: StoryPagerAdapter, item: StoryCardData, position: Int) {
        val fragment = adapter.fragmentManager.findFragmentById(binding.container.id) as? StoryAdFragment
            ?: return
        // Skips a redundant transaction when the fragment is already resumed.
        if (fragment.lifecycle.currentState == Lifecycle.State.RESUMED) return
        adapter.fragmentManager.beginTransaction().apply {
            setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
            commitNowAllowingStateLoss()
        }
    }

    override fun onPageUnSelected(adapter: StoryPagerAdapter, item: StoryCardData, position: Int) {
        val fragment = adapter.fragmentManager.findFragmentById(binding.container.id) as? StoryAdFragment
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
     * Removes whatever fragment sits in the container, of any type, so a recycled holder starts
     * empty on its next attach.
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

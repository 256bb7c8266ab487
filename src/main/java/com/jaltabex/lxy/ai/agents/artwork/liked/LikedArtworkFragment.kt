/*
 * Shows the user's liked artworks by giving the generic ArtworkListFragment a
 * LikedArtworkViewModel and an adapter with click handling. Item taps open the detail page, while
 * like and same-style taps go to the view model. Between onCreate and onDestroy the fragment is
 * registered on the event bus. An AgentFeedLikeEvent posted there passes its feed id, like status
 * and count to the view model, so the list can follow like changes made elsewhere.
 */
package com.jaltabex.lxy.ai.agents.artwork.liked

import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels

import com.jaltabex.lxy.ai.agents.artwork.ArtworkListAdapter
import com.jaltabex.lxy.ai.agents.artwork.ArtworkListFragment
import com.jaltabex.lxy.ai.agents.artwork.ArtworkListViewModel
import com.jaltabex.lxy.ai.agents.artwork.IArtworkItemClickListener
import com.jaltabex.lxy.ai.agents.artwork.item.IArtworkItem
import com.jaltabex.lxy.ai.agents.bean.AgentFeed
import com.jaltabex.lxy.ai.agents.event.AgentFeedLikeEvent
import com.jaltabex.lxy.eventbus.EventBusHelper

import org.greenrobot.eventbus.Subscribe

class LikedArtworkFragment : ArtworkListFragment<AgentFeed>() {

    /**
     * Scoped to this fragment, so it survives configuration changes together with the fragment.
     */
    private val mViewModel by viewModels<LikedArtworkViewModel>()

    override fun getAdapter(): ArtworkListAdapter<AgentFeed> {
        return ArtworkListAdapter(object : IArtworkItemClickListener {
            override fun onItemClick(item: IArtworkItem, cover: View) {
                // 打开详情页
                activity?.let { item.jumpToDetail(it) }
            }

            override fun onItemLikeClick(item: IArtworkItem) {
                mViewModel.doLikeOrUnLike(item)
            }

            override fun onItemSameClick(item: IArtworkItem) {
                // Skipped when the fragment is detached, because the same-style action needs an
                // Activity.
                activity?.let { mViewModel.doSameStyle(it, item) }
            }
        })
    }

    override fun getArgsBundle(): Bundle {
        // No extra arguments are passed to the list loading in the base class.
        return bundleOf()
    }

    override fun getViewModel(): ArtworkListViewModel {
        return mViewModel
    }

    /**
     * With no thread mode given, EventBus calls this on the thread that posted the event.
     */
    @Subscribe
    fun onAgentFeedLikeEvent(event: AgentFeedLikeEvent) {
        mViewModel.onLikeStatusChanged(event.feedId, event.likeStatus, event.likeNum)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate rather than onStart, so like changes are still received while
        // this screen is in the background.
        EventBusHelper.getInstance().register(this)
    }

    override fun onDestroy() {
        // Pairs with the register in onCreate, so the bus stops holding and calling this fragment
        // once it is destroyed.
        EventBusHelper.getInstance().unregister(this)
        super.onDestroy()
    }

    companion object {
        fun newInstance() = LikedArtworkFragment().apply {
            arguments = bundleOf()
        }
    }
}

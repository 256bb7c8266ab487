/*
 * Supplies what ArtworkListFragment needs: an empty argument bundle, an adapter whose click
 * callbacks go to the hosting activity or to MinePublicArtworkVM, and that same view model. It
 * also takes like changes from the event bus and passes them to the view model. Registration lasts
 * from onCreate until onDestroy.
 */
package com.jaltabex.lxy.ai.agents.artwork.mine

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

class MinePublicArtworkFragment : ArtworkListFragment<AgentFeed>() {

    /**
     * The view model is scoped to this fragment, so getViewModel and the click callbacks share one
     * instance.
     */
    private val mViewModel: MinePublicArtworkVM by viewModels()

    override fun getArgsBundle(): Bundle {
        return bundleOf()
    }

    override fun getAdapter(): ArtworkListAdapter<AgentFeed> {
        return ArtworkListAdapter(object : IArtworkItemClickListener {
            override fun onItemClick(item: IArtworkItem, cover: View) {
                // activity is null while the fragment is detached, and then the click does
                // nothing.
                activity?.let {
                    item.jumpToDetail(it)
                }
            }

            override fun onItemLikeClick(item: IArtworkItem) {
                mViewModel.doLikeOrUnLike(item)
            }

            override fun onItemSameClick(item: IArtworkItem) {
                activity?.let {
                    mViewModel.doSameStyle(it, item)
                }
            }
        })
    }

    override fun getViewModel(): ArtworkListViewModel {
        return mViewModel
    }

    /**
     * Called for each AgentFeedLikeEvent posted while registered; it passes the feed id, like
     * status and like count unchanged to the view model.
     */
    @Subscribe
    fun onAgentFeedLikeEvent(event: AgentFeedLikeEvent) {
        mViewModel.onLikeStatusChanged(event.feedId, event.likeStatus, event.likeNum)
    }

    companion object {
        fun newInstance(): MinePublicArtworkFragment {
            return MinePublicArtworkFragment()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusHelper.getInstance().register(this)
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching the fragment once it is
        // destroyed.
        EventBusHelper.getInstance().unregister(this)
        super.onDestroy()
    }
}

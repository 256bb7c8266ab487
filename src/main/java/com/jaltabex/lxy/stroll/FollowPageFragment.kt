package com.jaltabex.lxy.stroll

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.jaltabex.lxy.stroll.databinding.FragmentStrollFollowPageBinding
import com.jaltabex.lxy.stroll.event.StrollPostDeleteEvent
import com.jaltabex.lxy.stroll.event.StrollPostDislikedEvent
import com.jaltabex.lxy.stroll.event.StrollUserFollowChangedEvent
import com.jaltabex.lxy.stroll.model.toPostItem
import com.jaltabex.lxy.stroll.publish.StrollPublishTaskEvent
import com.jaltabex.lxy.stroll.publish.StrollPublishTaskManager
import com.jaltabex.lxy.stroll.util.StrollEventSource
import com.jaltabex.lxy.stroll.video.immersive.model.StrollVideoImmersivePagingSnapshot
import com.jaltabex.lxy.stroll.video.immersive.model.StrollVideoImmersiveScene
import com.jaltabex.lxy.stroll.viewmodel.BaseScrollPageViewModel
import com.jaltabex.lxy.stroll.viewmodel.FollowPageViewModel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 关注页动态流：关注的人发布的帖子。自己刚发布的帖子先作为临时帖子放在最前面，
 * 离开关注页后由 [StrollFragment] 调用 [clearSeenTemporaryPublishedPosts] 清掉已看过的临时帖子。
 */
class FollowPageFragment : BaseScrollPageFragment() {

    private var binding: FragmentStrollFollowPageBinding? = null

    private val viewModel: FollowPageViewModel by viewModels()

    override val pageViewModel: BaseScrollPageViewModel
        get() = viewModel

    override val trackingSource: String = StrollEventSource.FOLLOW

    override val immersiveScene: StrollVideoImmersiveScene = StrollVideoImmersiveScene.FOLLOW

    override fun inflateViews(inflater: LayoutInflater, container: ViewGroup?): FeedPageViews {
        val newBinding = FragmentStrollFollowPageBinding.inflate(inflater, container, false)
        binding = newBinding
        return FeedPageViews(newBinding.root, newBinding.refreshLayout, newBinding.recyclerView, newBinding.stateView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observePublishedPosts()
    }

    override fun onResume() {
        super.onResume()
        // Reloads after a follow change elsewhere or once the refresh interval has passed.
        viewModel.refreshIfNeeded()
        // Temporary posts shown now count as seen; they are cleared when the page is left.
        viewModel.markTemporaryPublishedPostsAsSeen()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /** Removes temporary published posts the user has already seen on this page. */
    fun clearSeenTemporaryPublishedPosts() {
        viewModel.clearSeenTemporaryPublishedPosts()
    }

    /** Each successful publish is shown at the top of the follow feed until the server list has it. */
    private fun observePublishedPosts() {
        viewLifecycleOwnerLiveData.observe(this) { owner ->
            owner ?: return@observe
            owner.lifecycleScope.launch {
                owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    StrollPublishTaskManager.events.collect { event ->
                        if (event is StrollPublishTaskEvent.PublishSuccess) {
                            viewModel.insertTemporaryPublishedPost(event.post.toPostItem())
                        }
                    }
                }
            }
        }
    }

    override fun toggleLike(postId: String) = viewModel.toggleLike(postId)

    override fun toggleFavor(postId: String) = viewModel.toggleFavor(postId)

    override fun updateFollowState(uid: String, isFollowed: Boolean) = viewModel.updateFollowState(uid, isFollowed)

    override fun updateCommentCount(postId: String, count: Int) = viewModel.updateCommentCount(postId, count)

    override fun exportImmersivePagingSnapshot(): StrollVideoImmersivePagingSnapshot =
        viewModel.exportImmersivePagingSnapshot()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserFollowChanged(event: StrollUserFollowChangedEvent) {
        viewModel.handleFollowChangedEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostDeleted(event: StrollPostDeleteEvent) {
        viewModel.removePost(event.postId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostDisliked(event: StrollPostDislikedEvent) {
        viewModel.removePost(event.postId)
    }

    companion object {
        fun newInstance(): FollowPageFragment = FollowPageFragment()
    }
}

package com.jaltabex.lxy.story

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.google.android.material.tabs.TabLayoutMediator
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.AppEventBus
import com.jaltabex.lxy.story.data.StoryFromType
import com.jaltabex.lxy.story.data.StoryPublishFromType
import com.jaltabex.lxy.story.databinding.LayoutFragmentStoryMainBinding
import com.jaltabex.lxy.story.event.StoryTitleBarEvent
import com.jaltabex.lxy.story.publish.StoryRecordActivity
import com.jaltabex.lxy.story.tab.StoryTabPagerAdapter
import com.jaltabex.lxy.story.user.UserStoriesActivity
import com.jaltabex.lxy.uikit.fragment.BaseFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The story page: a title bar with the recommend, friend and follow tabs over a pager holding one
 * story list per tab. StoryActivity hosts it and switches tabs through changeTab.
 */
class StoryFragment : BaseFragment() {

    companion object {
        private const val ARG_TAB_TYPE = "arg_story_tab_type"

        /**
         * The tabs in pager order; StoryTabPagerAdapter maps positions to types with this list.
         */
        val tabs: List<StoryTabItem> = listOf(
            StoryTabItem(StoryTabType.Recommend, "推荐", selected = true),
            StoryTabItem(StoryTabType.Friend, "好友"),
            StoryTabItem(StoryTabType.Follow, "关注")
        )

        fun newInstance(tabType: StoryTabType): StoryFragment {
            return StoryFragment().apply {
                arguments = bundleOf(ARG_TAB_TYPE to tabType)
            }
        }
    }

    private var binding: LayoutFragmentStoryMainBinding? = null
    private var pagerAdapter: StoryTabPagerAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val b = LayoutFragmentStoryMainBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding ?: return
        // While a list is pulled to refresh, the title bar fades out with the header's progress.
        val adapter = StoryTabPagerAdapter(childFragmentManager, viewLifecycleOwner.lifecycle) { percent ->
            binding?.toolbar?.alpha = (1f - percent).coerceIn(0f, 1f)
        }
        pagerAdapter = adapter
        b.viewPager.adapter = adapter
        b.viewPager.offscreenPageLimit = tabs.size
        TabLayoutMediator(b.tabLayout, b.viewPager) { tab, position ->
            tab.text = tabs[position].tabText
        }.attach()

        b.backButton.setOnClickListener {
            activity?.finish()
        }
        b.publishButton.setOnClickListener {
            val intent = Intent(it.context, StoryRecordActivity::class.java)
            intent.putExtra(StoryRecordActivity.EXTRA_KEY_FROM_TYPE, StoryPublishFromType.StoryList)
            startActivity(intent)
        }
        b.userButton.setOnClickListener {
            // The user button opens the signed-in user's own stories.
            val intent = Intent(it.context, UserStoriesActivity::class.java)
            intent.putExtra(UserStoriesActivity.EXTRA_KEY_UID, getAppManager().user.uid)
            intent.putExtra(UserStoriesActivity.EXTRA_KEY_FROM_TYPE, StoryFromType.UserDetail)
            startActivity(intent)
        }

        val tabType = arguments?.getSerializable(ARG_TAB_TYPE) as? StoryTabType ?: StoryTabType.Recommend
        changeTab(tabType)
    }

    /**
     * Shows the tab of this type; a type with no tab shows the first tab.
     */
    fun changeTab(tabType: StoryTabType, smoothScroll: Boolean = false) {
        val adapter = pagerAdapter ?: return
        val position = adapter.getPositionFormType(tabType)
        tabs.forEachIndexed { index, item -> item.selected = index == position }
        binding?.viewPager?.setCurrentItem(position, smoothScroll)
    }

    override fun onStart() {
        super.onStart()
        AppEventBus.getInstance().register(this)
    }

    override fun onStop() {
        super.onStop()
        AppEventBus.getInstance().unregister(this)
    }

    /**
     * A card asks to hide the title bar (status 1), for example while two-sided mode is held, and
     * to show it again (status 0).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStoryTitleBarEvent(event: StoryTitleBarEvent) {
        binding?.toolbar?.visibility = if (event.status == 0) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        pagerAdapter = null
    }
}

package com.jaltabex.lxy.stroll.notice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.widget.ViewPager2
import com.jaltabex.lxy.stroll.R
import com.jaltabex.lxy.stroll.databinding.ActivityStrollNoticeBinding
import com.jaltabex.lxy.stroll.notice.adapter.NoticePagerAdapter
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import kotlinx.coroutines.launch

/**
 * 逛逛消息通知页：赞与收藏 / 新增关注 / 评论 三个 tab，每个 tab 带未读角标；
 * 进入某个 tab 即清除该 tab 的未读数。
 */
class StrollNoticeActivity : BaseActionBarActivity() {

    private lateinit var binding: ActivityStrollNoticeBinding
    private val viewModel: StrollNoticeViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStrollNoticeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initToolbar(binding.toolbar.root, getString(R.string.stroll_notice_title), true, true)

        val tabs = listOf(binding.tabLikes, binding.tabFollows, binding.tabComments)
        tabs.forEachIndexed { index, tab ->
            tab.text = NoticePagerAdapter.TAB_TITLES[index]
            tab.setOnClickListener { binding.viewPager.currentItem = index }
        }
        binding.viewPager.adapter = NoticePagerAdapter(this)
        binding.viewPager.offscreenPageLimit = tabs.size
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                viewModel.selectTab(position)
                updateTabs(tabs, position)
            }
        })
        val start = intent.getIntExtra(EXTRA_TAB, NoticePagerAdapter.TAB_LIKES)
            .coerceIn(0, tabs.size - 1)
        binding.viewPager.setCurrentItem(start, false)
        viewModel.selectTab(start)
        updateTabs(tabs, start)

        viewModel.init()
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.tabUnreadCounts.collect { counts ->
                    binding.badgeLikes.setUnreadCount(counts.getOrElse(NoticePagerAdapter.TAB_LIKES) { 0 })
                    binding.badgeFollows.setUnreadCount(counts.getOrElse(NoticePagerAdapter.TAB_FOLLOWS) { 0 })
                    binding.badgeComments.setUnreadCount(counts.getOrElse(NoticePagerAdapter.TAB_COMMENTS) { 0 })
                }
            }
        }
    }

    private fun updateTabs(tabs: List<TextView>, selected: Int) {
        tabs.forEachIndexed { index, tab ->
            val isSelected = index == selected
            tab.paint.isFakeBoldText = isSelected
            tab.setTextColor(
                ContextCompat.getColor(
                    this,
                    if (isSelected) R.color.stroll_tab_text_selected else R.color.stroll_tab_text_unselected
                )
            )
            tab.invalidate()
        }
        // The indicator sits under the selected tab once the tabs are laid out.
        val target = tabs[selected]
        target.post {
            binding.tabIndicator.translationX =
                target.left + (target.width - binding.tabIndicator.width) / 2f - binding.tabIndicator.left
        }
    }

    companion object {
        private const val EXTRA_TAB = "extra_tab"

        fun start(context: Context, tab: Int = NoticePagerAdapter.TAB_LIKES) {
            context.startActivity(
                Intent(context, StrollNoticeActivity::class.java).apply {
                    putExtra(EXTRA_TAB, tab)
                    if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            )
        }
    }
}

/*
 * Hosts the story screen as a single fragment found by a fixed tag. launch prefetches
 * recommend-tab data and starts the activity with the chosen tab stored as an extra. onCreate adds
 * the fragment only on a fresh start, applies the tab extra, and sets up the story ad drawer
 * through the inherited view model. onNewIntent applies the tab from each new intent to the
 * existing fragment.
 */
package com.jaltabex.lxy.story

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.jaltabex.lxy.activitystack.IFActivityStackRecorder
import com.jaltabex.lxy.adkit.config.AdConfigManager
import com.jaltabex.lxy.adkit.config.KxAdBizType
import com.jaltabex.lxy.adkit.view.draw.StoryAdDrawHelper
import com.jaltabex.lxy.story.databinding.LayoutMainStoryBinding
import unnamed.IntentUtils

class StoryActivity : StoryBaseActivity(), IFActivityStackRecorder {
    companion object {
        private const val STORY_FRAGMENT_TAG = "STORY_FRAGMENT_TAG"

        fun launch(context: Context, tabType: StoryTabType = StoryTabType.Recommend) {
            // The prefetch runs for every launch, whichever tab is requested.
            StoryDataManager.prefetchRecommendTab(context)
            val intent = Intent(context, StoryActivity::class.java).apply {
                putExtra("EXTRA_STORY_TAB_TYPE", tabType)
                IntentUtils.prepareIntent(this)
            }
            context.startActivity(intent)
        }
    }

    private lateinit var binding: LayoutMainStoryBinding
    override val pageId: Int = 1701

    private fun changeTabFromIntent(intent: Intent = getIntent(), smoothScroll: Boolean = false) {
        // Returns without change when the extra is absent or not a StoryTabType.
        val tabType = intent.getSerializableExtra("EXTRA_STORY_TAB_TYPE") as? StoryTabType ?: return
        // Also returns when no StoryFragment is attached under the tag.
        val fragment = (supportFragmentManager.findFragmentByTag(STORY_FRAGMENT_TAG)) as? StoryFragment ?: return
        fragment.changeTab(tabType)
    }

    private fun injectFragment() {
        val tabType = intent.getSerializableExtra("EXTRA_STORY_TAB_TYPE") as? StoryTabType
        // Falls back to Recommend when the intent carries no tab.
        val fragment = StoryFragment.newInstance(tabType ?: StoryTabType.Recommend)
        supportFragmentManager.beginTransaction().apply {
            add(binding.root.id, fragment, STORY_FRAGMENT_TAG)
        }.commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutMainStoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // After recreation the fragment manager restores the fragment, so adding it again would
        // create a second copy.
        if (savedInstanceState == null) {
            injectFragment()
        }
        changeTabFromIntent()
        // The lambda gives the view model a helper built with this activity, the story discover
        // config and its business type.
        adViewModel.initAd {
            StoryAdDrawHelper(
                this,
                AdConfigManager.storyDiscoverDrawConfig,
                KxAdBizType.STORY_DISCOVER
            )
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        changeTabFromIntent(intent, true)
    }
}

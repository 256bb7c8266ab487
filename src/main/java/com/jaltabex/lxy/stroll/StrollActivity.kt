/*
 * Hosts a StrollFragment and picks its starting main tab from a string extra holding a MainTab
 * name. start adds CLEAR_TOP and SINGLE_TOP, so an existing instance receives onNewIntent, which
 * stores the intent and switches the fragment's tab. Back presses go to the fragment first. Every
 * finish launches the main tab intent before closing.
 */
package com.jaltabex.lxy.stroll

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.stroll.databinding.ActivityStrollBinding
import com.jaltabex.lxy.stroll.widget.StrollTabLayout
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity

class StrollActivity: BaseActionBarActivity() {

    private val pageId: Int = 1800

    override fun getPageId(): Int {
        return pageId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ActivityStrollBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, and replacing it again would reset its state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    binding.root.id,
                    StrollFragment.newInstance(
                        showBackButton = true,
                        initialMainTab = resolveInitialMainTab(),
                    ),
                )
                .commit()
        }
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.strollFragmentContainer) as? StrollFragment
        if (fragment == null) {
            super.onBackPressed()
            return
        }
        // True means the fragment consumed the back press, so the activity stays open.
        if (fragment.onBackPressed()) {
            return
        }
        super.onBackPressed()
    }

    private fun resolveInitialMainTab(): StrollTabLayout.MainTab {
        // A missing extra and an unknown name both fall back to EXPLORE. For example, "FOLLOW"
        // gives FOLLOW, but "follow" makes valueOf throw, runCatching catches it, and EXPLORE is
        // used.
        val name = intent?.getStringExtra(EXTRA_INITIAL_MAIN_TAB) ?: return StrollTabLayout.MainTab.EXPLORE
        return runCatching { StrollTabLayout.MainTab.valueOf(name) }
            .getOrDefault(StrollTabLayout.MainTab.EXPLORE)
    }

    companion object {
        private const val EXTRA_INITIAL_MAIN_TAB = "extra_initial_main_tab"

        @JvmOverloads
        fun start(context: Context, initialMainTab: StrollTabLayout.MainTab = StrollTabLayout.MainTab.EXPLORE) {
            val intent = Intent(context, StrollActivity::class.java).apply {
                putExtra(EXTRA_INITIAL_MAIN_TAB, initialMainTab.name)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                // Starting an activity from a non-activity context needs NEW_TASK.
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            context.startActivity(intent)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Must run before resolveInitialMainTab, which reads intent; without it the tab from the
        // old extra would be selected again.
        setIntent(intent)
        val fragment = supportFragmentManager.findFragmentById(R.id.strollFragmentContainer)
            as? StrollFragment ?: return
        when (resolveInitialMainTab()) {
            StrollTabLayout.MainTab.FOLLOW -> fragment.selectFollowTab()
            StrollTabLayout.MainTab.EXPLORE -> fragment.selectExploreTab()
        }
    }

    override fun finish() {
        // Also runs when back press finishes the activity, so leaving always opens the main
        // screen's explore tab.
        navigateMainTabToExplore()
        super.finish()
    }

    private fun navigateMainTabToExplore() {
        startActivity(
            getAppManager().intentHandler.getMainTabIntent("tab_explore_ai"),
        )
    }
}

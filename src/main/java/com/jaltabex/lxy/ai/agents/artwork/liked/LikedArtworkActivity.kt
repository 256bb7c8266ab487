/*
 * Shows the screen listing artworks the user has liked. onCreate inflates a layout with a toolbar
 * and a fragment container, sets the toolbar title, and adds a LikedArtworkFragment unless one was
 * restored. It then reports a show event to the app monitor. Other screens open it through launch.
 */
package com.jaltabex.lxy.ai.agents.artwork.liked

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.jaltabex.lxy.ai.agents.databinding.LayoutActivityToolbarFragmentBinding
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity

class LikedArtworkActivity : BaseActionBarActivity() {

    private val pageId = 1535

    /**
     * Inflated lazily on first access, which is setContentView in onCreate, so injectFragment can
     * rely on binding.container already being in place.
     */
    private val binding: LayoutActivityToolbarFragmentBinding by lazy {
        LayoutActivityToolbarFragmentBinding.inflate(layoutInflater)
    }

    private fun initToolbar() {
        initToolbar("我赞过的作品")
    }

    private fun injectFragment() {

        val myArtworkFragment = LikedArtworkFragment.newInstance()

        supportFragmentManager.beginTransaction().apply {
            add(binding.container.id, myArtworkFragment, FRAGMENT_TAG)
            // Commits even if the activity state was already saved, so the add is not rejected at
            // that point.
            commitAllowingStateLoss()
        }
    }

    override fun getPageId(): Int {
        return pageId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initToolbar()
        // After recreation the fragment manager restores the tagged fragment by itself, so adding
        // another would stack a second list over it.
        if (supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) == null) {
            injectFragment()
        }
        appManager.monitor.event.onEvent(EventId.KX_AITOOLS_LIKEDVIEW_SHOW, EventReportType.SHOW)
    }

    companion object {

        private const val FRAGMENT_TAG = "fragment_tag"

        fun launch(context: Context) {
            context.startActivity(Intent(context, LikedArtworkActivity::class.java))
        }
    }
}

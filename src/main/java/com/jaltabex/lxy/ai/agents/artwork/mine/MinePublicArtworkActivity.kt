/*
 * Shows a toolbar screen that holds one MinePublicArtworkFragment. onCreate sets the inflated
 * layout as content and sets the title. It adds the fragment to the layout's container only if no
 * fragment with the same tag exists, then reports a show event.
 */
package com.jaltabex.lxy.ai.agents.artwork.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.jaltabex.lxy.ai.agents.databinding.LayoutActivityToolbarFragmentBinding
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity

class MinePublicArtworkActivity : BaseActionBarActivity() {

    /**
     * The layout is inflated lazily on first access, which happens in onCreate through
     * setContentView, so later uses of binding get the same views.
     */
    private val binding: LayoutActivityToolbarFragmentBinding by lazy {
        LayoutActivityToolbarFragmentBinding.inflate(layoutInflater)
    }
    private val pageId = 1534


    private fun initToolbar() {
        initToolbar("我公开的作品")
    }

    private fun injectFragment() {
        val fragment = MinePublicArtworkFragment.newInstance()
        supportFragmentManager.beginTransaction()
            .add(binding.container.id, fragment, FRAGMENT_TAG)
            .commitAllowingStateLoss()
    }

    override fun getPageId(): Int {
        return pageId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initToolbar()
        // After recreation the fragment manager restores the fragment added under FRAGMENT_TAG,
        // and adding it again would put a second copy in the container.
        if (supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) == null) {
            injectFragment()
        }
        // This runs on every onCreate, including recreations, so one visit can report the show
        // event more than once.
        appManager.monitor.event.onEvent(EventId.KX_AITOOLS_MYCREATIVEVIEW_SHOW, EventReportType.SHOW)

    }

    companion object {
        private const val FRAGMENT_TAG = "fragment_tag"
        fun launch(context: Context) {
            context.startActivity(Intent(context, MinePublicArtworkActivity::class.java))
        }
    }
}

/*
 * Hosts the post visit history screen. On first creation it places a
 * StrollPostVisitHistoryFragment built from the author id that start put in the intent, then
 * reports a show event on every onCreate.
 */
package com.jaltabex.lxy.stroll.profile.visit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.stroll.R
import com.jaltabex.lxy.stroll.databinding.ActivityStrollPostVisitHistoryBinding
import com.jaltabex.lxy.stroll.util.StrollEventTracker
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity

class StrollPostVisitHistoryActivity : BaseActionBarActivity() {

    override fun getPageId(): Int = 1814

    private lateinit var binding: ActivityStrollPostVisitHistoryBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStrollPostVisitHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initToolbar(R.string.stroll_post_visit_history_title)
        // Only a fresh create adds the fragment, because after recreation the fragment manager
        // restores the one already there and replacing it would discard its state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.fragmentContainer,
                    StrollPostVisitHistoryFragment.newInstance(intent.getStringExtra(EXTRA_AUTHOR_ID).orEmpty())
                )
                .commitNow()
        }
        // Runs on every onCreate, including after recreation.
        StrollEventTracker.reportShow(EventId.KX_STROLL_VIEW_HISTORY_SHOW)
    }

    companion object {
        private const val EXTRA_AUTHOR_ID = "extra_author_id"

        /**
         * Launch through this method so that the author id is stored under EXTRA_AUTHOR_ID, the
         * key onCreate reads.
         */
        fun start(context: Context, authorId: String) {
            context.startActivity(
                Intent(context, StrollPostVisitHistoryActivity::class.java).apply {
                    putExtra(EXTRA_AUTHOR_ID, authorId)
                }
            )
        }
    }
}

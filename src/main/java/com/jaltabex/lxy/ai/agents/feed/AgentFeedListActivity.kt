/*
 * Hosts one agent's feed list. launch packs an AgentInfo into the intent, and onCreate titles the
 * toolbar from it and adds AgentFeedListFragment, which gets the same AgentInfo as an argument.
 * The fragment goes into the binding's container under a fixed tag. The tag lookup stops a
 * recreated activity from stacking a second copy over the one the fragment manager restores.
 */
package com.jaltabex.lxy.ai.agents.feed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import com.jaltabex.lxy.ai.agents.bean.AgentInfo
import com.jaltabex.lxy.ai.agents.databinding.LayoutActivityToolbarFragmentBinding
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity

class AgentFeedListActivity : BaseActionBarActivity() {

    override fun getPageId(): Int {
        return 1526
    }

    companion object {
        private const val FRAGMENT_TAG = "fragment_tag"

        /**
         * The extra key must match the one read by agentsInfo below and by the fragment from its
         * arguments.
         */
        fun launch(context: Context, agentsInfo: AgentInfo) {
            val intent = Intent(context, AgentFeedListActivity::class.java).apply {
                putExtra("extra_agents_item_info", agentsInfo)
            }
            context.startActivity(intent)
        }
    }

    private val binding by lazy { LayoutActivityToolbarFragmentBinding.inflate(layoutInflater) }

    /**
     * Null when started without the extra, so the toolbar shows an empty name and the fragment
     * receives null.
     */
    private val agentsInfo: AgentInfo? by lazy {
        intent.getParcelableExtra("extra_agents_item_info")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initToolbar()
        if (supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) == null) {
            injectFragment()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow is handled as a back press and consumed.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun initToolbar() {
        val toolbar = initToolbar("照片墙", true)
        setSupportActionBar(toolbar)
        // A missing AgentInfo or name leaves the agent name label blank.
        binding.actionbarAgentName.text = agentsInfo?.agentName ?: ""
    }

    private fun injectFragment() {
        val fragment = AgentFeedListFragment.newInstance(agentsInfo)
        val fm = supportFragmentManager.beginTransaction()
        fm.add(binding.container.id, fragment, FRAGMENT_TAG)
        // Allowing state loss keeps the commit from throwing if the activity's state was already
        // saved.
        fm.commitAllowingStateLoss()
    }
}

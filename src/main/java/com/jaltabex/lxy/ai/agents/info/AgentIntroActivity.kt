/*
 * Shows an agent's guide image and intro text under a toolbar titled with the agent's name. The
 * AgentInfo comes in through the intent extra that launch writes and is read lazily when first
 * used.
 */
package com.jaltabex.lxy.ai.agents.info

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.jaltabex.lxy.ai.agents.bean.AgentInfo
import com.jaltabex.lxy.ai.agents.databinding.LayoutActivityAgentIntroBinding
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity

import unnamed.ImageLoader2

class AgentIntroActivity : BaseActionBarActivity() {

    companion object {
        fun launch(context: Context, agentsInfo: AgentInfo) {
            val intent = Intent(context, AgentIntroActivity::class.java)
            // The key must match the one read in agentsInfo, or the page falls back to an empty
            // AgentInfo.
            intent.putExtra("extra_agents_item_info", agentsInfo)
            context.startActivity(intent)
        }
    }

    private lateinit var mBinding: LayoutActivityAgentIntroBinding

    override fun getPageId(): Int {
        return 1524
    }

    /**
     * The lazy read happens on first use, inside onCreate, once the intent is available. A missing
     * extra gives a default AgentInfo instead of null.
     */
    private val agentsInfo by lazy { intent.getParcelableExtra<AgentInfo>("extra_agents_item_info") ?: AgentInfo() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must be set before initView, because mBinding is lateinit and is touched
        // there.
        mBinding = LayoutActivityAgentIntroBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        initToolbar()
        initView()
    }

    private fun initToolbar() {
        initToolbar(agentsInfo.agentName, true)
    }

    private fun initView() {
        ImageLoader2.with(this).load(agentsInfo.guideUrl).into(mBinding.imageView)
        mBinding.introText.text = agentsInfo.intro
    }

}

/*
 * Builds a tag page for one agent, with one TextView per tag in the AgentInfo from the intent.
 * Each tag view is added to the container and also registered with tagsFlow by id, so tagsFlow
 * lays the tags out.
 */
package com.jaltabex.lxy.ai.agents.info

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import com.jaltabex.lxy.ai.agents.R
import com.jaltabex.lxy.ai.agents.bean.AgentInfo
import com.jaltabex.lxy.ai.agents.databinding.LayoutActivityAgentTagBinding
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity

class AgentTagActivity : BaseActionBarActivity() {

    companion object {
        fun launch(context: Context, agentsInfo: AgentInfo) {
            val intent = Intent(context, AgentTagActivity::class.java)
            intent.putExtra("extra_agents_item_info", agentsInfo)
            context.startActivity(intent)
        }
    }

    private lateinit var mBinding: LayoutActivityAgentTagBinding

    override fun getPageId(): Int {
        return 1525
    }

    private val agentsInfo by lazy { intent.getParcelableExtra<AgentInfo>("extra_agents_item_info") ?: AgentInfo() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = LayoutActivityAgentTagBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        initToolbar()
        initView()
    }

    private fun initToolbar() {
        initToolbar("标签", true)
    }

    private fun initView() {
        // A null tagList becomes an empty list, so no views are added and the reference list ends
        // up empty.
        val tagList = agentsInfo.tagList ?: arrayListOf()
        val ids = arrayListOf<Int>()
        tagList.forEachIndexed { index, s ->
            val tagView = layoutInflater.inflate(R.layout.list_item_agent_tag_list, null, false) as TextView
            tagView.text = s
            // The id is set before the view is registered with tagsFlow, because references are by
            // id. The first tag gets 999 and the third gets 1001.
            tagView.id = index + 999
            // This keeps these generated views out of instance state save and restore.
            tagView.isSaveEnabled = false
            // Inserting at ids.size places the tags in order at the start of the container. For
            // example, the third tag goes in at index 2.
            mBinding.tagsContainer.addView(tagView, ids.size)
            mBinding.tagsFlow.addView(tagView)
            ids.add(index + 999)
        }
        // This replaces the reference list with every tag id, in tag order.
        mBinding.tagsFlow.referencedIds = ids.toIntArray()
    }

}

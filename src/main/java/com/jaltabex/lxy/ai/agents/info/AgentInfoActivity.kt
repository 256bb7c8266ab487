package com.jaltabex.lxy.ai.agents.info

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.jaltabex.lxy.ai.agents.bean.AgentInfo
import com.jaltabex.lxy.ai.agents.databinding.LayoutActivityAgentDetailBinding
import com.jaltabex.lxy.ai.agents.databinding.LayoutItemAgentInfoTagBinding
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.uikit.widget.MessagePopMenuHelper
import com.jaltabex.lxy.uikit.widget.OnCustomMenuItemClickListener
import unnamed.ImageLoader2

/**
 * The agent's profile page: icon, name and use count, then cells for intro, tags, photo wall,
 * models, creator and works, and the button that opens a chat with the agent. The info passed in
 * shows at once and is replaced by the fetched one.
 */
class AgentInfoActivity : BaseActionBarActivity() {

    companion object {
        private const val EXTRA_AGENTS_ITEM_INFO = "extra_agents_item_info"

        fun launch(context: Context, agentsInfo: AgentInfo) {
            val intent = Intent(context, AgentInfoActivity::class.java)
            intent.putExtra(EXTRA_AGENTS_ITEM_INFO, agentsInfo)
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private lateinit var mBinding: LayoutActivityAgentDetailBinding

    private val mViewModel by viewModels<AgentInfoViewModel>()

    private val photoWallAdapter by lazy {
        PhotoWallAdapter { mViewModel.gotoFeedList(this) }
    }

    override fun getPageId(): Int {
        return 1523
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = LayoutActivityAgentDetailBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        initToolbar("", true)
        initView()

        mViewModel.liveAgentsInfo.observe(this) { updateInfo(it) }
        val info = intent.getParcelableExtra<AgentInfo>(EXTRA_AGENTS_ITEM_INFO) ?: AgentInfo()
        mViewModel.init(info)
    }

    private fun initView() {
        mBinding.photoWallRecycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mBinding.photoWallRecycler.adapter = photoWallAdapter
        mBinding.btnCallUse.setOnClickListener { mViewModel.callUse(this) }
        mBinding.introCell.setOnClickListener { mViewModel.gotoIntro(this) }
        mBinding.tagCell.setOnClickListener { mViewModel.gotoTagList(this) }
        mBinding.photoWallCell.setOnClickListener { mViewModel.gotoFeedList(this) }
        mBinding.menuMore.setOnClickListener { view ->
            MessagePopMenuHelper.showMenuPop(view, arrayOf("转发"), OnCustomMenuItemClickListener { index ->
                if (index == 0) {
                    mViewModel.forward(this@AgentInfoActivity)
                }
            })
        }
    }

    private fun updateInfo(info: AgentInfo) {
        ImageLoader2.with(this).load(info.iconUrl).into(mBinding.agentIcon)
        mBinding.agentName.text = info.agentName
        mBinding.agentUseCount.text = info.showUseCountStr
        mBinding.introDesc.text = info.intro
        mBinding.creatorDesc.text = info.showCreateName
        mBinding.modelDesc.text = info.modelList.orEmpty().joinToString("、")

        val tags = info.tagList.orEmpty()
        mBinding.tagCell.visibility = if (tags.isEmpty()) View.GONE else View.VISIBLE
        mBinding.tagListView.removeAllViews()
        tags.forEach { tag ->
            val tagBinding = LayoutItemAgentInfoTagBinding.inflate(layoutInflater, mBinding.tagListView, false)
            tagBinding.root.text = tag
            mBinding.tagListView.addView(tagBinding.root)
        }

        val photos = info.photoWallList.orEmpty()
        mBinding.photoWallCell.visibility = if (photos.isEmpty()) View.GONE else View.VISIBLE
        photoWallAdapter.submitList(photos)
    }
}

/*
 * Shows the user's followed AI agents in a vertical list and sends taps on them to other screens.
 * onCreate inflates the binding, sets the toolbar, wires the list and the state view, and then
 * subscribes to the view model. The list LiveData feeds the adapter, the UI state drives the state
 * view, and toast messages are shown at the bottom. Tapping an agent's info opens its detail page,
 * tapping a row opens a chat, and a long press offers removal through cancelAttention.
 */
package com.jaltabex.lxy.ai.agents.follow

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.jaltabex.lxy.ai.agents.bean.AgentInfo
import com.jaltabex.lxy.ai.agents.chat.AgentChatterActivity
import com.jaltabex.lxy.ai.agents.databinding.LayoutActivityAgentsFollowListBinding
import com.jaltabex.lxy.ai.agents.follow.holder.IAgentsAttentionItemClickListener
import com.jaltabex.lxy.ai.agents.info.AgentInfoActivity
import com.jaltabex.lxy.ai.agents.list.AgentListActivity
import com.jaltabex.lxy.uikit.R
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.uikit.listui.list.PageState
import com.jaltabex.lxy.uikit.widget.MessagePopMenuHelper
import com.jaltabex.lxy.uikit.widget.OnCustomMenuItemClickListener
import unnamed.CustomToast
import unnamed.IntentUtils

class AgentsFollowListActivity : BaseActionBarActivity() {

    companion object {
        /**
         * The explicit intent is passed through IntentUtils.prepareIntent before it is started
         * from the given context.
         */
        fun launch(context: Context) {
            val intent = Intent(context, AgentsFollowListActivity::class.java)
            IntentUtils.prepareIntent(intent)
            context.startActivity(intent)
        }
    }

    override fun getPageId(): Int = 1527

    /**
     * Inflated lazily on first use, which is the setContentView call, so the views exist before
     * initUI and initLiveData touch them.
     */
    private val binding: LayoutActivityAgentsFollowListBinding by lazy {
        LayoutActivityAgentsFollowListBinding.inflate(layoutInflater)
    }

    val viewModel: AgentsFollowListVM by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initToolbar()
        initUI()
        initLiveData()
    }

    private fun initToolbar() {
        initToolbar("AI应用")
    }

    /**
     * Built on first access in initUI; its listener captures this activity so it can launch
     * screens and reach the view model.
     */
    private val adapter by lazy {
        AgentsFollowListAdapter(object : IAgentsAttentionItemClickListener {

            override fun onAgentInfoClick(data: AgentInfo) {
                AgentInfoActivity.launch(this@AgentsFollowListActivity, data)
            }

            // 点击AI应用item
            override fun onItemClick(data: AgentInfo) {
                AgentChatterActivity.launch(this@AgentsFollowListActivity, data, 4)
            }

            // 长按删除
            override fun onItemLongClick(itemView: View, data: AgentInfo) : Boolean {
                // The popup has a single entry, so the chosen index is ignored and any selection
                // cancels the follow for this row's agent.
                MessagePopMenuHelper.showMenuPop(itemView, arrayOf("删除"), object : OnCustomMenuItemClickListener {
                    override fun onMenuItemClick(index: Int) {
                        viewModel.cancelAttention(data)
                    }
                })
                // Returning true consumes the long press, so no normal click follows it.
                return true
            }
        })
    }

    private fun initUI() {
        binding.followList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.followList.adapter = adapter

        binding.stateView.setEmptyString("暂无关注的 AI应用")
        binding.stateView.setEmptySubString("浏览全部")
        binding.stateView.setSubTextColor(ContextCompat.getColor(this, R.color.new_ui_color_F5))
        // Taps act only in two states: EMPTY opens the full agent list and closes this screen, and
        // ERROR retries through refresh. Taps in LOADING and NORMAL do nothing.
        binding.stateView.setOnClickListener {
            if (binding.stateView.getState() == PageState.State.EMPTY) {
                AgentListActivity.launch(this, 0, 2)
                finish()
            } else if (binding.stateView.getState() == PageState.State.ERROR) {
                viewModel.refresh()
            }
        }
    }

    private fun initLiveData() {
        viewModel.liveAttentionList.observe(this) {
            adapter.submitList(it)
        }
        viewModel.uiState.observe(this) {
            when (it) {
                AgentsFollowListVM.UIState.LOADING -> binding.stateView.setState(PageState.State.LOADING)
                AgentsFollowListVM.UIState.EMPTY -> binding.stateView.setState(PageState.State.EMPTY)
                AgentsFollowListVM.UIState.ERROR -> binding.stateView.setState(PageState.State.ERROR)
                AgentsFollowListVM.UIState.NORMAL -> binding.stateView.setState(PageState.State.NORMAL)
                else -> {
                }
            }
        }
        viewModel.liveToast.observe(this) {
            CustomToast.makeBottomCharSequence(this, it, Toast.LENGTH_SHORT).show()
        }

        // Called after all observers are attached. Because onCreate runs again when the activity
        // is recreated, init is called again on the view model that survived.
        viewModel.init()
    }
}

/*
 * Shows agent conversation threads in a vertical list backed by AgentsThreadListVM. The activity
 * observes the view model's thread list and hands each new list to the adapter. It also observes
 * the view model's UI state to switch the page between empty and normal. Tapping a row opens the
 * chat for that thread's agent. Long-pressing a row shows a one-entry popup menu, and choosing it
 * asks the view model to delete the thread by agent id.
 */
package com.jaltabex.lxy.ai.agents.thread

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.ai.agents.bean.AgentInfo
import com.jaltabex.lxy.ai.agents.bean.AgentThread
import com.jaltabex.lxy.ai.agents.chat.AgentChatterActivity
import com.jaltabex.lxy.ai.agents.databinding.LayoutActivityAgentsFollowListBinding
import com.jaltabex.lxy.ai.agents.thread.AgentsThreadListVM.UIState
import com.jaltabex.lxy.ai.agents.thread.holder.IAgentsThreadItemClickListener
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.uikit.listui.list.PageState
import com.jaltabex.lxy.uikit.widget.MessagePopMenuHelper
import com.jaltabex.lxy.uikit.widget.OnCustomMenuItemClickListener
import unnamed.IntentUtils

class AgentsThreadListActivity : BaseActionBarActivity() {
    override fun getPageId(): Int = 1529

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading binding.root here triggers the lazy inflation, so initUI and initLiveData
        // afterwards work on views that are already attached as the content.
        setContentView(binding.root)
        initToolbar()
        initUI()
        initLiveData()
    }

    companion object {
        fun launch(context: Context) {
            // Builds an explicit intent for this activity, lets IntentUtils.prepareIntent adjust
            // it, then starts it from whatever context the caller supplies.
            val intent = Intent(context, AgentsThreadListActivity::class.java)
            IntentUtils.prepareIntent(intent)
            context.startActivity(intent)
        }
    }

    private val binding by lazy {
        LayoutActivityAgentsFollowListBinding.inflate(layoutInflater)
    }

    private val viewModel: AgentsThreadListVM by viewModels()

    /**
     * Created lazily on first use in initUI; the click listener captures this activity so rows can
     * start the chat screen and reach the view model.
     */
    private val adapter by lazy {
        AgentsThreadListAdapter(object : IAgentsThreadItemClickListener {
            override fun onItemClick(data: AgentThread) {
                AgentChatterActivity.launch(this@AgentsThreadListActivity, AgentInfo(data.agentId), 3)
            }

            override fun onItemLongClick(itemView: View, data: AgentThread): Boolean {
                MessagePopMenuHelper.showMenuPop(
                    itemView, arrayOf<String>("删除"),
                    object : OnCustomMenuItemClickListener {
                        // The menu holds a single entry, so the index is never checked: any
                        // selection deletes the thread identified by its agentId.
                        override fun onMenuItemClick(index: Int) {
                            data.run {
                                viewModel.delete(data.agentId)
                            }
                        }
                    })
                return true
            }
        })
    }

    private fun initLiveData() {
        viewModel.threadList.observe(this, {
            adapter.submitList(it)
        })
        viewModel.uiState.observe(this, {
            // Only EMPTY and NORMAL change the state view; any other UIState value leaves the
            // current page state as it was.
            when (it) {
                UIState.EMPTY -> {
                    binding.stateView.state = PageState.State.EMPTY
                }

                UIState.NORMAL -> {
                    binding.stateView.state = PageState.State.NORMAL
                }

                else -> {}
            }
        })

        // Starts the view model's loading only after both observers above are attached.
        viewModel.init()
    }

    private fun initToolbar() {
        initToolbar("AI应用")
    }

    private fun initUI() {
        binding.followList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.followList.adapter = adapter
    }

}

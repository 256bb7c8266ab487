package com.jaltabex.lxy.ai.agents.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.google.android.material.tabs.TabLayoutMediator
import com.jaltabex.lxy.ai.agents.databinding.LayoutFragmentAiAgentListBinding
import com.jaltabex.lxy.ai.agents.list.AgentListViewModel.UIState
import com.jaltabex.lxy.uikit.fragment.BaseFragment
import com.jaltabex.lxy.uikit.listui.list.PageState.State

/**
 * The agent list of AgentListActivity: fetches the tabs for the activity's source type and shows
 * one AgentPagerFragment page per tab. Source type and source come from the activity's intent, so
 * a new intent (the activity replaces this fragment then) gives a list for the new type.
 */
class AgentListFragment : BaseFragment() {

    private lateinit var binding: LayoutFragmentAiAgentListBinding

    private val sourceType: Int by lazy {
        activity?.intent?.getIntExtra(
            AgentListActivity.EXTRA_KEY_SOURCE_TYPE,
            AgentListActivity.SOURCE_TYPE_ALL
        ) ?: AgentListActivity.SOURCE_TYPE_ALL
    }

    private val from: Int by lazy {
        activity?.intent?.getIntExtra(
            AgentListActivity.EXTRA_KEY_SOURCE_FROM,
            AgentListActivity.SOURCE_FROM_DISCOVER
        ) ?: AgentListActivity.SOURCE_FROM_DISCOVER
    }

    private val viewModel: AgentListViewModel by viewModels {
        viewModelFactory { initializer { AgentListViewModel(sourceType) } }
    }

    private val pagerAdapter: AgentListPagerAdapter by lazy {
        AgentListPagerAdapter(this, sourceType, from)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LayoutFragmentAiAgentListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewPager.adapter = pagerAdapter
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = viewModel.getTabTitle(position)
        }.attach()

        viewModel.tabs.observe(viewLifecycleOwner) {
            val tabs = it ?: emptyList()
            pagerAdapter.bindTabs(tabs)
            // A single tab needs no tab bar.
            binding.tabContainer.isVisible = tabs.size > 1
        }

        viewModel.uiState.observe(viewLifecycleOwner) {
            binding.loadingError.isVisible = it != UIState.NORMAL
            binding.stateView.setState(
                when (it) {
                    UIState.LOADING -> State.LOADING
                    UIState.EMPTY -> State.EMPTY
                    UIState.ERROR -> State.ERROR
                    else -> State.NORMAL
                }
            )
            // Only the error state retries on a tap.
            if (it == UIState.ERROR) {
                binding.stateView.setOnClickListener { viewModel.fetchTabs() }
            } else {
                binding.stateView.setOnClickListener(null)
            }
        }

        viewModel.fetchTabs()
    }
}

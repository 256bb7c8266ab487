/*
 * Shows one tab of agent items in a pull-to-refresh recycler and sends item clicks to a chat
 * screen with an analytics event. The tab key, source type and origin code come from the fragment
 * arguments that newInstance sets. onViewCreated wires the list, the refresh layout and the state
 * view, then observes three view-model streams: page state, load-more footer state and the item
 * list. Paging starts when the list scrolls near its end or the spinner fires; refresh comes from
 * the refresh layout or a tap on the state view. onResume calls update with the tab key each time
 * the fragment resumes.
 */
package com.jaltabex.lxy.ai.agents.list.pager

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.ai.agents.adapter.LoadMoreViewAdapter
import com.jaltabex.lxy.ai.agents.chat.AgentChatterActivity
import com.jaltabex.lxy.ai.agents.databinding.LayoutFragmentAiAgentPagerBinding
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.R
import com.jaltabex.lxy.uikit.listui.list.PageState

class AgentPagerFragment: Fragment() {
    private lateinit var mBinding: LayoutFragmentAiAgentPagerBinding
    /**
     * The factory builds the view model with sourceType, which is read lazily from the arguments,
     * so the arguments must be set before the view model is first accessed.
     */
    private val mViewModel by viewModels<AgentPagerViewModel> {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return AgentPagerViewModel(sourceType) as T
            }
        }
    }
    /**
     * Each click reports the agent id and the origin code, then opens the chat screen for that
     * item.
     */
    private val mItemAdapter by lazy {
        AiAgentItemsAdapter { aiAgentItem ->
            appManager.monitor.event.onEvent(EventId.KX_AITOOLS_STORE_LIST_APP_CLICK, EventReportType.CLICK, mapOf("agent_id" to aiAgentItem.agentId, "source" to from))
            AgentChatterActivity.launch(requireActivity(), aiAgentItem, 2)
        }
    }
    private val mLoadMoreAdapter: LoadMoreViewAdapter by lazy { LoadMoreViewAdapter() }
    /**
     * The load-more footer is not attached at first; the items observer adds it after a list is
     * submitted whose flag is true.
     */
    private val mAdapter by lazy {
        ConcatAdapter(mItemAdapter)
    }

    /**
     * Missing arguments give an empty key; for the Int values, getInt already returns 0 when only
     * the key is absent.
     */
    private val tabKey by lazy { arguments?.getString(EXTRA_TAB_KEY) ?: "" }
    private val sourceType by lazy { arguments?.getInt(EXTRA_SOURCE_TYPE) ?: 0 }
    private val from by lazy { arguments?.getInt(EXTRA_FROM) ?: 0 }

    companion object {
        const val TAG = "AgentPagerFragment"
        private const val EXTRA_SOURCE_TYPE = "extra_source_type"
        private const val EXTRA_TAB_KEY = "extra_tab_key"
        private const val EXTRA_FROM = "extra_from"

        /**
         * Arguments go in a Bundle, so the values are restored when the fragment is recreated, and
         * the lazy fields read them back.
         */
        fun newInstance(tabKey: String, sourceType: Int, from: Int): AgentPagerFragment {
            val args = Bundle()
            args.putString(EXTRA_TAB_KEY, tabKey)
            args.putInt(EXTRA_SOURCE_TYPE, sourceType)
            args.putInt(EXTRA_FROM, from)
            val fragment = AgentPagerFragment()
            fragment.arguments = args
            return fragment
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = LayoutFragmentAiAgentPagerBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onResume() {
        super.onResume()
        mViewModel.update(tabKey)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding.recycler.let {
            it.adapter = mAdapter
            it.layoutManager = LinearLayoutManager(it.context)
            it.itemAnimator = null
        }
        mBinding.refresh.let {
            // Refresh starts disabled; the uiState observer turns it on only once items are on
            // screen.
            it.setEnableRefresh(false)
            it.setEnableLoadMore(false)
            it.setEnableAutoLoadMore(false)
            it.setEnableNestedScroll(true)
            it.setLoadMoreSpinnerListener {
                mViewModel.loadMoreTabItems(tabKey)
            }
            it.setOnRefreshListener {
                mViewModel.refreshTabItems(tabKey)
            }
        }
        mBinding.stateView.setOnClickListener {
            mViewModel.refreshTabItems(tabKey)
        }
        // The span covers characters 5 to 8, which are the last four characters, and colors them
        // with the B1 color.
        mBinding.stateView.setEmptyString(SpannableString("暂无内容，点击刷新").apply {
            setSpan(ForegroundColorSpan(requireContext().resources.getColor(R.color.new_ui_color_B1)), 5, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        })
        mBinding.recycler.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    // itemCount is taken from the concatenated adapter, so it counts the footer
                    // while that is attached. The check is for equality: with 20 rows, a load
                    // starts only when the last visible position is exactly 15.
                    if (layoutManager.findLastVisibleItemPosition() == mAdapter.itemCount-5) {
                        mViewModel.loadMoreTabItems(tabKey)
                    }
                }
            }
        })
        mBinding.refresh.setLoadMoreSpinnerListener {
            mViewModel.loadMoreTabItems(tabKey)
        }
        mViewModel.uiState.observe(viewLifecycleOwner) { uiState ->
            when(uiState) {
                AgentPagerViewModel.UIState.EMPTY -> {
                    mBinding.refresh.finishRefresh()
                    mBinding.refresh.setEnableRefresh(false)
                    mBinding.stateView.setState(PageState.State.EMPTY)
                }
                AgentPagerViewModel.UIState.LOADING -> {
                    mBinding.refresh.setEnableRefresh(false)
                    mBinding.stateView.setState(PageState.State.LOADING)
                }
                // If items are already shown, the error keeps the list visible and refresh
                // enabled; only an empty list shows the error page.
                AgentPagerViewModel.UIState.ERROR -> {
                    mBinding.refresh.finishRefresh()
                    if (!mViewModel.items.value?.first.isNullOrEmpty()) {
                        mBinding.refresh.setEnableRefresh(true)
                        mBinding.stateView.setState(PageState.State.NORMAL)
                    } else {
                        mBinding.refresh.setEnableRefresh(false)
                        mBinding.stateView.setState(PageState.State.ERROR)
                    }
                }
                AgentPagerViewModel.UIState.NORMAL -> {
                    mBinding.refresh.finishRefresh()
                    mBinding.refresh.setEnableRefresh(true)
                    mBinding.stateView.setState(PageState.State.NORMAL)
                }
            }
        }
        mViewModel.loadMoreState.observe(viewLifecycleOwner) { loadMoreState ->
            mLoadMoreAdapter.updateState(when(loadMoreState){
                AgentPagerViewModel.LoadMoreState.ERROR -> LoadMoreViewAdapter.State.ERROR
                AgentPagerViewModel.LoadMoreState.END -> LoadMoreViewAdapter.State.END
                AgentPagerViewModel.LoadMoreState.LOADING -> LoadMoreViewAdapter.State.LOADING
            })
        }
        // The first value is the list and the second is a flag. When the flag is true, the footer
        // is removed before the new list is diffed. After the diff is committed, the item adapter
        // is fully redrawn and the footer is re-added, so it ends up last again.
        mViewModel.items.observe(viewLifecycleOwner) { pair ->
            if (pair.second) {
                mAdapter.removeAdapter(mLoadMoreAdapter)
            }
            mItemAdapter.submitList(pair.first ?: listOf()) {
                mBinding.recycler.visibility = if (pair.first.isNullOrEmpty())View.GONE else View.VISIBLE
                if (pair.second) {
                    mItemAdapter.notifyDataSetChanged()
                    mAdapter.addAdapter(mLoadMoreAdapter)
                }
            }
        }

        // Loading starts only after the adapters, listeners and observers above are in place.
        mViewModel.fillItems(tabKey)
    }
}

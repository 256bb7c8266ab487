/*
 * Shows a paged list of agent feed notices. onCreate builds the toolbar and the list, then
 * initLiveData binds the view model's state, load-more, toast and item streams to the views and
 * starts the first refresh. Scrolling to the last row and the refresh layout's listeners call back
 * into the view model. Tapping a row opens the media browser for that item's content id. Leaving
 * the screen through finish clears every notice via AiAgentNoticeManager.
 */
package com.jaltabex.lxy.ai.agents.notice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.ai.agents.R
import com.jaltabex.lxy.ai.agents.adapter.State
import com.jaltabex.lxy.ai.agents.databinding.LayoutActivityAgentNoticeListBinding
import com.jaltabex.lxy.ai.agents.detail.AiAgentDetailImageFragment
import com.jaltabex.lxy.ai.agents.detail.AiAgentDetailOverlayFragment
import com.jaltabex.lxy.ai.agents.detail.AiAgentFeedDetailActivity
import com.jaltabex.lxy.ai.agents.manager.AiAgentNoticeManager
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.gallery.MediaBrowser
import com.jaltabex.lxy.gallery.loader.SharingLoader
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.uikit.listui.list.PageState
import unnamed.CustomToast

class AgentFeedNoticeActivity : BaseActionBarActivity() {
    companion object {
        /**
         * Starts the screen with a plain intent and no extras; all data comes from the view
         * model's refresh.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, AgentFeedNoticeActivity::class.java))
        }
    }

    private val pageId = 1528
    override fun getPageId() = pageId
    /**
     * viewModels() scopes this to the activity, so its state survives configuration changes and
     * the observers below attach to it again.
     */
    private val viewModel: AgentFeedNoticeVM by viewModels()
    private val binding: LayoutActivityAgentNoticeListBinding by lazy {
        LayoutActivityAgentNoticeListBinding.inflate(layoutInflater)
    }
    /**
     * Created lazily on first access in initUI. The click lambda gets a row item and puts its
     * contentId in the browser extras under extra_ai_feed_content_id, with the share-element
     * transition off and AI watermarks for display and download.
     */
    private val adapter by lazy {
        AgentFeedPraiseAdapter {

            MediaBrowser.with(this)
                .mediaBrowserClazz(AiAgentFeedDetailActivity::class.java)
                .imagePageClazz(AiAgentDetailImageFragment::class.java)
                .overlayClazz(AiAgentDetailOverlayFragment::class.java)
                .sharingLoader(SharingLoader())
                .extras(bundleOf("extra_ai_feed_content_id" to it.contentId))
                .disableShareElement()
                .watermark(com.jaltabex.lxy.uikit.R.drawable.ic_ai_water_mark)
                .downloadWatermark(com.jaltabex.lxy.uikit.R.drawable.ic_ai_water_mark_download)
                .errorPlaceholder(R.drawable.layer_agent_gallery_image_error)
                .open()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initToolbar()
        initUI()
        initLiveData()

        appManager.monitor.event.onEvent(
            EventId.KX_AITOOLS_NOTIFYVIEW_SHOW, EventReportType.SHOW
        )
    }


    private fun initToolbar() {
        initToolbar("通知")
    }



    private fun initUI() {
        binding.recycler.apply {
            adapter = this@AgentFeedNoticeActivity.adapter
            // With no item animator, submitted lists update rows without change animations.
            itemAnimator = null
            layoutManager = LinearLayoutManager(
                this@AgentFeedNoticeActivity, // 使用Activity上下文
                LinearLayoutManager.VERTICAL,
                false
            )
            // Stays hidden until the first NORMAL state shows it; EMPTY hides it again.
            visibility = View.GONE
        }

        binding.refreshLayout.apply {
            // Pull-to-refresh starts off and only the ERROR and NORMAL states turn it on. The
            // built-in load-more stays off because the scroll listener below drives paging.
            setEnableRefresh(false)
            setEnableLoadMore(false)
            setEnableNestedScroll(false)
            setOnRefreshListener { viewModel.refresh() }
            setLoadMoreSpinnerListener { viewModel.loadMore() }
        }




        binding.recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()


                // 当最后一个item可见时，加载下一页的数据
                if (lastVisibleItemPosition >= adapter.itemCount - 1) {
                    viewModel.loadMore()
                }
            }
        })


        binding.stateView.setOnClickListener {
            // Tapping the state view retries only from ERROR; taps in EMPTY, LOADING or NORMAL do
            // nothing.
            if (viewModel.uiState.value == AgentFeedNoticeVM.UIState.ERROR) {
                viewModel.refresh()
            }
        }
    }



    private fun initLiveData() {

        viewModel.uiState.observe(this) { state ->
            when (state) {
                AgentFeedNoticeVM.UIState.EMPTY -> {
                    // EMPTY ends any refresh animation and turns pull-to-refresh off.
                    binding.refreshLayout.finishRefresh()
                    binding.refreshLayout.setEnableRefresh(false)
                    binding.stateView.setState(PageState.State.EMPTY)
                    binding.recycler.visibility = View.GONE
                }

                AgentFeedNoticeVM.UIState.LOADING -> {
                    // LOADING leaves the list's visibility as it was and only blocks
                    // pull-to-refresh.
                    binding.refreshLayout.setEnableRefresh(false)
                    binding.stateView.setState(PageState.State.LOADING)
                }

                AgentFeedNoticeVM.UIState.ERROR -> {
                    // finishRefresh(false) reports a failed refresh; the list keeps its previous
                    // visibility.
                    binding.refreshLayout.finishRefresh(false)
                    binding.refreshLayout.setEnableRefresh(true)
                    binding.stateView.setState(PageState.State.ERROR)
                }

                AgentFeedNoticeVM.UIState.NORMAL -> {
                    binding.refreshLayout.finishRefresh(true)
                    binding.refreshLayout.setEnableRefresh(true)
                    binding.stateView.setState(PageState.State.NORMAL)
                    binding.recycler.visibility = View.VISIBLE
                    // 显示数据列表
                }
            }
        }

        // 监听加载更多状态
        viewModel.loadMoreState.observe(this) { state ->
            adapter.updateState(
                when (state) {
                    AgentFeedNoticeVM.LoadMoreState.LOADING -> State.LOADING
                    AgentFeedNoticeVM.LoadMoreState.ERROR -> State.LOADING
                    AgentFeedNoticeVM.LoadMoreState.END -> State.END
                }
            )
        }


        viewModel.liveToast.observe(this) {
            CustomToast.makeBottomCharSequence(
                this,
                it,
                Toast.LENGTH_SHORT
            ).show()
        }

        viewModel.items.observe(this){
            adapter.submitList(it)
        }

        // The first load starts only after all the observers above are registered.
        viewModel.refresh()
    }

    override fun finish() {
        // Runs on every finish of this screen and clears all notices before the activity closes,
        // even when the list never loaded.
        AiAgentNoticeManager.deleteAllNotice()
        super.finish()
    }


}

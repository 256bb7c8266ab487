/*
 * Shows one AI's media album as a two-column grid that loads more pages from the bottom, with an
 * overlay for loading, error and empty states. The AI uid comes from the fragment arguments and is
 * passed to every view-model load call. The view model's live data drives everything: the list
 * goes to the adapter, the load-more result drives the refresh footer, and the page state drives
 * the overlay. While the view exists, the fragment also listens on the event bus and redraws all
 * items when an event for its own uid arrives.
 */
package com.jaltabex.lxy.ai.virtual.gallery.album

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.ai.databinding.LayoutFragmentAiChatAlbumBinding
import com.jaltabex.lxy.contacts.ext.dp
import com.jaltabex.lxy.eventbus.AiStarGuardEvent
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.uikit.listui.list.PageState
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AlbumFragment : Fragment() {
    private lateinit var binding: LayoutFragmentAiChatAlbumBinding
    /**
     * Falls back to an empty uid when the argument is missing; it is both the load key and the
     * filter for bus events.
     */
    private val aiUid: String by lazy {
        arguments?.getString(EXTRA_AI_UID) ?: ""
    }
    private val viewModel by viewModels<AlChatAlbumViewModel>()

    private val mAdapter by lazy {
        AiChatMediaRecyclerAdapter()
    }

    /**
     * Turns off both manual and automatic load-more, so the footer cannot request pages while the
     * overlay shows loading, error or empty.
     */
    private fun disableLoadMore() {
        binding.refresh.setEnableLoadMore(false)
        binding.refresh.setEnableAutoLoadMore(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAiStarGuardEvent(event : AiStarGuardEvent) {
        // Events for other uids are ignored; a matching one rebinds every item, because the event
        // says nothing about which items changed.
        if(event.aiUid == aiUid){
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LayoutFragmentAiChatAlbumBinding.inflate(inflater, container, false)
        // Registered here and unregistered in onDestroyView, so the subscriber only runs while the
        // binding it touches is valid.
        EventBusHelper.getInstance().register(this)
        return binding.root
    }

    override fun onDestroyView() {
        EventBusHelper.getInstance().unregister(this)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //初始化recycle
        binding.recycler.run {
            // Grid of MAX_SPAN_COUNT columns: full-row items take every span, and the rest take
            // one column each.
            val layoutManager = GridLayoutManager(this.context, MAX_SPAN_COUNT).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        //第一个item占两格
                        if (position == 0) {
                            return MAX_SPAN_COUNT
                        }
                        val itemViewType = mAdapter.getItemViewType(position)
                        //文本条目占两格
                        if (itemViewType == AiChatMediaItemType.ITEM_TYPE_PROMPT.ordinal) {
                            return MAX_SPAN_COUNT
                        }
                        if (itemViewType == AiChatMediaItemType.ITEM_TYPE_MEDIA.ordinal) {
                            return 1
                        }
                        return 1
                    }
                }
            }
            this.layoutManager = layoutManager

            this.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    val position = parent.getChildLayoutPosition(view)
                    val itemViewType = mAdapter.getItemViewType(position)

                    if (itemViewType == AiChatMediaItemType.ITEM_TYPE_PROMPT.ordinal) {
                        outRect.left = 0
                        outRect.right = 0

                        outRect.bottom = 15.dp
                        outRect.top = 0.dp
                    } else if (itemViewType == AiChatMediaItemType.ITEM_TYPE_MEDIA.ordinal) {
                        // Column side comes from position parity, so position 1 gets 10dp on the
                        // left and 3.5dp on the right, and position 2 gets the reverse; neighbours
                        // end up 7dp apart, the same as the 7dp row gap.
                        val right = (position % 2 == 1)

                        outRect.left = if (right) 10.dp else 3.5.dp
                        outRect.right = if (right) 3.5.dp else 10.dp

                        outRect.top = 0
                        outRect.bottom = 7.dp
                    }
                }
            })

            this.adapter = mAdapter
        }

        // Pull-to-refresh is off, so paging only goes forward; allowing load-more on short content
        // lets a first page that does not fill the screen still fetch the next one.
        binding.refresh.let {
            it.setEnableRefresh(false)
            it.setEnableLoadMore(true)
            it.setEnableAutoLoadMore(true)
            it.setEnableNestedScroll(true)
            it.setEnableLoadMoreWhenContentNotFull(true)
            it.setEnableOverScrollDrag(false)
            it.setOnLoadMoreListener {
                viewModel.loadMoreMediaItems(aiUid)
            }
        }

        // Tapping the overlay retries the first load only in the error state; in other states taps
        // do nothing.
        binding.stateView.setOnClickListener {
            if (viewModel.isErrorPage) {
                viewModel.refreshLoadingMediaItems(aiUid)
            }
        }

        viewModel.medias.observe(viewLifecycleOwner) {
            mAdapter.submit(it)
       }

        // first goes to finishLoadMore to close the footer's pending load; second says whether
        // more pages exist, and false turns load-more off and marks no more data.
        viewModel.loadingState.observe(viewLifecycleOwner) { data ->
            data?.let {
               binding.refresh.let { layout ->
                   layout.finishLoadMore(data.first)
                   layout.setEnableAutoLoadMore(data.second)
                   layout.setEnableLoadMore(data.second)
                   layout.setNoMoreData(!data.second)
               }
           }
       }

        viewModel.uiState.observe(viewLifecycleOwner) {
            when (it) {
                UIState.ERROR -> {
                    binding.stateView.setState(PageState.State.ERROR)
                    disableLoadMore()
                }

                // NORMAL does not turn load-more back on; that is left to the loadingState
                // observer.
                UIState.NORMAL -> {
                    binding.stateView.setState(PageState.State.NORMAL)
                }

                UIState.LOADING -> {
                    binding.stateView.setState(PageState.State.LOADING)
                    disableLoadMore()
               }

                UIState.EMPTY -> {
                    binding.stateView.setState(PageState.State.EMPTY)
                    disableLoadMore()
                }
           }
       }

        // Started after all observers are attached, so the first LOADING state and result are
        // rendered.
        viewModel.refreshLoadingMediaItems(aiUid)
    }

    companion object {
        const val EXTRA_AI_UID = "EXTRA_AI_UID"
        /**
         * Column count, also used as the span size of full-row items.
         */
        private const val MAX_SPAN_COUNT = 2
    }
}

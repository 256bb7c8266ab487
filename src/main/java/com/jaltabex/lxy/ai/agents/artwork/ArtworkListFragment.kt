package com.jaltabex.lxy.ai.agents.artwork

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.jaltabex.lxy.ai.agents.adapter.State
import com.jaltabex.lxy.ai.agents.artwork.item.IArtworkItem
import com.jaltabex.lxy.ai.agents.databinding.LayoutFragmentArtworkListPagerBinding
import com.jaltabex.lxy.uikit.listui.list.PageState
import unnamed.CustomToast

/**
 * A two-column staggered list of artworks with pull-to-refresh, load-more near the end and a state
 * page for loading, empty and error. Subclasses give the adapter, the view model and the arguments
 * the view model loads with.
 */
abstract class ArtworkListFragment<T : IArtworkItem> : Fragment() {

    companion object {
        private const val SPAN_COUNT = 2

        /** Load-more starts when the last visible position is this close to the end. */
        private const val LOAD_MORE_THRESHOLD = 4
    }

    protected lateinit var mBinding: LayoutFragmentArtworkListPagerBinding

    protected val mAdapter: ArtworkListAdapter<T> by lazy { getAdapter() }

    protected val mArtworksViewModel: ArtworkListViewModel by lazy { getViewModel() }

    /** The arguments every load of the view model is made with; read once. */
    protected val args: Bundle by lazy { getArgsBundle() }

    /** One slot per column, reused for findLastVisibleItemPositions. */
    protected val lastPositions = IntArray(SPAN_COUNT)

    abstract fun getAdapter(): ArtworkListAdapter<T>

    abstract fun getArgsBundle(): Bundle

    abstract fun getViewModel(): ArtworkListViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = LayoutFragmentArtworkListPagerBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding.recycler.let {
            it.layoutManager = CrashFixStaggeredGridLayoutManager(SPAN_COUNT, StaggeredGridLayoutManager.VERTICAL).apply {
                // No gap handling, so columns do not jump when items above change height.
                gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
            }
            it.itemAnimator = null
            it.adapter = mAdapter
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (dy <= 0) return
                    val layoutManager = recyclerView.layoutManager as? StaggeredGridLayoutManager ?: return
                    val last = layoutManager.findLastVisibleItemPositions(lastPositions).maxOrNull() ?: return
                    if (last >= mAdapter.itemCount - 1 - LOAD_MORE_THRESHOLD) {
                        mArtworksViewModel.loadMoreItems(args)
                    }
                }
            })
        }
        mBinding.refresh.let {
            // Pull-to-refresh is enabled only once a list is shown.
            it.setEnableRefresh(false)
            it.setEnableLoadMore(false)
            it.setOnRefreshListener {
                mArtworksViewModel.refreshItems(args)
            }
        }
        mBinding.stateView.setOnClickListener {
            mArtworksViewModel.refreshItems(args)
        }

        mArtworksViewModel.uiState.observe(viewLifecycleOwner) { uiState ->
            when (uiState) {
                ArtworkListViewModel.UIState.LOADING -> {
                    mBinding.refresh.setEnableRefresh(false)
                    mBinding.stateView.setState(PageState.State.LOADING)
                }

                ArtworkListViewModel.UIState.EMPTY -> {
                    mBinding.refresh.finishRefresh()
                    mBinding.refresh.setEnableRefresh(false)
                    mBinding.stateView.setState(PageState.State.EMPTY)
                }

                ArtworkListViewModel.UIState.ERROR -> {
                    mBinding.refresh.finishRefresh()
                    // Rows already shown stay, with pull-to-refresh; only an empty list shows the
                    // error page.
                    if (!mArtworksViewModel.items.value?.first.isNullOrEmpty()) {
                        mBinding.refresh.setEnableRefresh(true)
                        mBinding.stateView.setState(PageState.State.NORMAL)
                    } else {
                        mBinding.refresh.setEnableRefresh(false)
                        mBinding.stateView.setState(PageState.State.ERROR)
                    }
                }

                ArtworkListViewModel.UIState.NORMAL, null -> {
                    mBinding.refresh.finishRefresh()
                    mBinding.refresh.setEnableRefresh(true)
                    mBinding.stateView.setState(PageState.State.NORMAL)
                }
            }
        }
        mArtworksViewModel.loadMoreState.observe(viewLifecycleOwner) { loadMoreState ->
            // The footer only knows loading and end; a failed load-more keeps the loading footer
            // so the next scroll retries.
            mAdapter.updateState(
                if (loadMoreState == ArtworkListViewModel.LoadMoreState.END) State.END else State.LOADING
            )
        }
        mArtworksViewModel.items.observe(viewLifecycleOwner) { pair ->
            @Suppress("UNCHECKED_CAST")
            val list = pair.first as List<T>
            mAdapter.submitList(list.toList()) {
                // A full refresh starts at the top.
                if (pair.second) {
                    mBinding.recycler.scrollToPosition(0)
                }
            }
        }
        mArtworksViewModel.liveToast.observe(viewLifecycleOwner) { text ->
            if (!text.isNullOrEmpty()) {
                CustomToast.makeBottomCharSequence(requireContext(), text, Toast.LENGTH_SHORT).show()
            }
        }

        mArtworksViewModel.fetchItems(args)
    }
}

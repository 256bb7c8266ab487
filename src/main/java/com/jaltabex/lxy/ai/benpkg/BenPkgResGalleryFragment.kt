/*
 * Shows the view model's album resources as a horizontally paged banner with a page indicator. It
 * also switches a state view between empty, loading, error and normal, following the view model's
 * UI state. The view model is shared with the host activity, so its medias and uiState outlive
 * this fragment's view. Each change to medias triggers a full refresh of the adapter and the
 * indicator. Loading starts at the end of view setup, and tapping the state view retries only
 * while the view model reports an error page.
 */
package com.jaltabex.lxy.ai.benpkg

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import com.jaltabex.lxy.ai.R
import com.jaltabex.lxy.ai.databinding.LayoutFragmentAiBenPkgGalleryBinding
import com.jaltabex.lxy.api.generate.all.api.kxai.benefitPkg.BenPkgAlbumRes
import com.jaltabex.lxy.gallery.browser.effect.RecyclerViewHorizontalEdgeEffect
import com.jaltabex.lxy.uikit.listui.list.PageState
import com.jaltabex.lxy.uikit.widget.getDp

/**
 * AI权益包资源图集
 */
class BenPkgResGalleryFragment : Fragment() {

    private val mViewModel by activityViewModels<BenPkgResGalleryViewModel>()

    private lateinit var mBinding: LayoutFragmentAiBenPkgGalleryBinding

    /**
     * The adapter reads the list from the view model on every call instead of keeping a copy. A
     * null medias value counts as an empty album.
     */
    private val mAdapter by lazy {
        object : BenPkgResGalleryPagerAdapter() {
            override fun getAlbumRes(): List<BenPkgAlbumRes> {
                return mViewModel.medias.value ?: emptyList()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = LayoutFragmentAiBenPkgGalleryBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding.banner.apply {
            adapter = mAdapter
            // Keeps up to three pages on each side of the current one laid out, so neighbouring
            // pages exist for the margin and scale transformers.
            offscreenPageLimit = 3
            setPageTransformer(CompositePageTransformer().apply {
                addTransformer(MarginPageTransformer(15.getDp()))
                addTransformer(ScaleInTransformer())
            })
            // Turning off clipping on the inner list lets neighbouring pages draw outside its
            // bounds.
            findInnerRecyclerView()?.run {
                clipChildren = false
                clipToPadding = false
                edgeEffectFactory = RecyclerViewHorizontalEdgeEffect()
            }
        }
        mBinding.indicator.apply {
            setSliderColor(
                context.getColor(R.color.ben_pkg_indicator_normal_color),
                context.getColor(R.color.ben_pkg_indicator_select_color),
            )
            setSliderHeight(4.getDp())
            setSliderWidth(4.getDp(), 12.getDp())
            setIndicatorGap(3.getDp())
            setSlideMode(4)
            setIndicatorStyle(4)
            setupWithViewPager(mBinding.banner)
        }
        // A full notifyDataSetChanged is used because getAlbumRes returns the whole new list with
        // no per-item changes. The indicator must also recount its pages.
        mViewModel.medias.observe(viewLifecycleOwner) {
            mAdapter.notifyDataSetChanged()
            mBinding.indicator.notifyDataChanged()
        }
        mBinding.stateView.setOnClickListener {
            if (mViewModel.isErrorPage) {
                mViewModel.refreshLoadingItems()
            }
        }
        mBinding.btnBackToChat.setOnClickListener {
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
        mViewModel.uiState.observe(viewLifecycleOwner) {
            when (it) {
                BenPkgResGalleryViewModel.UIState.EMPTY -> {
                    mBinding.stateView.setState(PageState.State.EMPTY)
                }

                BenPkgResGalleryViewModel.UIState.LOADING -> {
                    mBinding.stateView.setState(PageState.State.LOADING)
                }

                BenPkgResGalleryViewModel.UIState.ERROR -> {
                    mBinding.stateView.setState(PageState.State.ERROR)
                }

                BenPkgResGalleryViewModel.UIState.NORMAL -> {
                    mBinding.stateView.setState(PageState.State.NORMAL)
                }
            }
        }
        // Runs after both observers are attached, so the first state and data updates reach this
        // view.
        mViewModel.refreshLoadingItems()
    }

}

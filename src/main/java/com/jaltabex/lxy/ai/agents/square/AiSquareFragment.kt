/*
 * Shows a strip of tabs over a ViewPager2 whose pages come from the view model's tab list, with a
 * state view over them while tabs are loading, empty or have failed. onViewCreated sets up the
 * pager, mediator, tab listener and LiveData observers in that order, then asks the view model to
 * fill the tabs. The tabs observer passes the list to the adapter and checks again whether the
 * strip overflows its width. isPageTouch is set by the pager callback and read by the tab
 * listener, so a drag is not sent back to the pager as a jump.
 */
package com.jaltabex.lxy.ai.agents.square

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.core.view.doOnPreDraw
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.jaltabex.lxy.ai.agents.databinding.LayoutFragmentAiSquareBinding
import com.jaltabex.lxy.ai.agents.square.AiSquareViewModel.UIState
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.monitor.PageName
import com.jaltabex.lxy.uikit.fragment.BaseFragment
import com.jaltabex.lxy.uikit.listui.list.PageState.State

class AiSquareFragment : BaseFragment() {

    lateinit var mBinding: LayoutFragmentAiSquareBinding

    private val mViewModel: AiSquareViewModel by viewModels()

    /**
     * True from the start of a drag until the pager is idle again.
     */
    private var isPageTouch = false

    /**
     * Built lazily on first use in onViewCreated, with this fragment as its host.
     */
    private val mAdapter: AiSquarePagerAdapter by lazy {
        AiSquarePagerAdapter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getAppManager().monitor.event.pageShowTime(this, PageName.AITOOLS)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = LayoutFragmentAiSquareBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding.viewPager.apply {
            // Keeps one page built on each side of the current page.
            offscreenPageLimit = 1
            adapter = mAdapter
        }
        // ViewPager2 hosts its pages in an internal RecyclerView
        (mBinding.viewPager.children.firstOrNull { it is RecyclerView } as RecyclerView?)?.let { rc ->
            rc.isNestedScrollingEnabled = false
            rc.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        }
        // Only DRAGGING and IDLE change the flag. SETTLING leaves it set, so a tab selected while
        // a dragged page settles does not call setCurrentItem.
        mBinding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    isPageTouch = true
                }
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    isPageTouch = false
                }
            }
        })

        // autoRefresh is true, so the tabs are rebuilt when the adapter data changes. smoothScroll
        // is false.
        TabLayoutMediator(
            mBinding.tabLayout,
            mBinding.viewPager,
            true,
            false
        ) { tab, position ->
            tab.text = mViewModel.getTabTitle(position)
            tab.view.setBackgroundColor(Color.TRANSPARENT)
            // Logs the click with the view model's key for this position as "value".
            tab.view.setOnClickListener {
                getAppManager().monitor.event.onEvent(
                    EventId.KX_AITOOLS_SUBNAV_CLICK,
                    EventReportType.CLICK,
                    mapOf("value" to mViewModel.getTabKey(position))
                )
            }
        }.attach()

        mBinding.tabLayout.apply {
            checkTabTooLong(this)
            // This also removes the listener the mediator added in attach, so the listener below
            // is the only link from a tab selection to the pager.
            clearOnTabSelectedListeners()
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.let {
                        // While the user drags the pager, the pager itself drives the selection
                        if (!isPageTouch) {
                            mBinding.viewPager.setCurrentItem(it.position, false)
                        }
                    }
                    // Runs on every selection, whether or not the pager moved.
                    mViewModel.showAiAgent()
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {}

                override fun onTabReselected(tab: TabLayout.Tab?) {}

            })
        }

        mViewModel.tabs.observe(viewLifecycleOwner) {
            // A null list is bound as an empty one.
            mAdapter.bindTabs(it ?: emptyList())
            // The tab count changes the strip's width, so the overflow check runs again.
            checkTabTooLong(mBinding.tabLayout)
        }

        mViewModel.uiState.observe(viewLifecycleOwner) {
            mBinding.loadingError.isVisible = it != UIState.NORMAL
            mBinding.stateView.state = when (it) {
                UIState.LOADING -> State.LOADING
                UIState.EMPTY -> State.EMPTY
                UIState.ERROR -> State.ERROR
                UIState.NORMAL -> State.NORMAL
            }
            // Only ERROR makes the state view a retry button. Other states clear the listener, so
            // an old retry cannot fire.
            if (it == UIState.ERROR) {
                mBinding.stateView.setOnClickListener {
                    mViewModel.fillTabs()
                }
            } else {
                mBinding.stateView.setOnClickListener(null)
            }
        }

        // Runs after the observers are registered, so the first results reach them.
        mViewModel.fillTabs()
    }

    // Shows the edge gradient when the tabs do not fit into the layout's width
    private fun checkTabTooLong(tabLayout: TabLayout) {
        // Widths are not measured before layout, so the check waits for the next pre-draw.
        tabLayout.doOnPreDraw {
            mBinding.tabGradient.isVisible = isTooLong(tabLayout)
        }
    }

    private fun isTooLong(tabLayout: TabLayout): Boolean {
        // The first child holds the tabs. For example, a 1200px tab strip inside a 1080px layout
        // returns true.
        return tabLayout.getChildAt(0).measuredWidth > tabLayout.measuredWidth
    }
}

/*
 * Shows the discover tab as a Compose view driven by DiscoverVM2 and passes app bus events on to
 * that view model. onCreate registers for events and mirrors the view model's red-status flow onto
 * the main activity's tab badge, and onDestroy unregisters. The view model is set up once the view
 * exists and refreshed on every resume. A type 25 event from this tab may show a prompt after the
 * next layout pass.
 */
package com.jaltabex.main.maintab.discover

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.AppEventBus
import com.jaltabex.lxy.eventbus.StatusChangedEvent
import com.jaltabex.lxy.eventbus.TeenagerModeChangeEvent
import com.jaltabex.lxy.monitor.PageName
import com.jaltabex.lxy.uikit.fragment.BaseFragment
import com.jaltabex.main.maintab.MainTabsActivity
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DensityUtil

class DiscoverFragment2 : BaseFragment() {
    internal val viewModel: DiscoverVM2 by viewModels()

    /**
     * Waiting for pre-draw lets the item position come from a laid-out view. Because the counter
     * lives in the companion and the target is 1, only the first call in the process shows the
     * prompt; later calls raise the count to 2, 3 and so on, and never match again.
     */
    private fun checkForShowTBoxPrompt() {
        view?.also { view ->
            OneShotPreDrawListener.add(view, Runnable {
                currentShowCount += 1
                if (currentShowCount == SHOW_T_BOX_PROMPT_COUNT) {
                    val topY = viewModel.getTBoxItemTopY()
                    // The fragment may have detached before pre-draw runs, and
                    // childFragmentManager needs it attached.
                    if (!isAdded) return@Runnable

                    TBoxPrompt.show(childFragmentManager, lifecycle, topY - DensityUtil.getStatusBarHeight(context))
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppEventBus.getInstance().register(this)
        // lifecycleScope keeps this collection alive until the fragment is destroyed, even while
        // it is hidden.
        lifecycleScope.launch {
            viewModel.stateTabRedStatus.collect {
                (activity as? MainTabsActivity)?.getTabBarWrapperByKey("tab_discover")?.also { wrapper ->
                    // A positive value is shown as a count, -1 as a plain red dot
                    if (it > 0) {
                        wrapper.setBadgeCount(it)
                    } else {
                        // Zero, or any negative value other than -1, hides the dot.
                        wrapper.showRedDot(it == -1)
                    }
                }
            }
        }
        appManager.monitor.event.pageShowTime(this, PageName.EXPLORE_TAB, null)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                DiscoverCompose(vm = viewModel)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AppEventBus.getInstance().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        viewModel.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.init()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStatusChanged(event: StatusChangedEvent<*>) {
        // Types 10 and 11 both reload moments, and unlisted types are ignored.
        when (event.type) {
            0 -> viewModel.receiveGreetChange()
            5 -> viewModel.setNearbyGet()
            9 -> viewModel.receiveConfigChanged()
            10 -> viewModel.receiveMomentsChanged()
            11 -> viewModel.receiveMomentsChanged()
            25 -> {
                if (event.from == "tab_discover") {
                    checkForShowTBoxPrompt()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveTeenagerModeChangeEvent(event: TeenagerModeChangeEvent) {
        viewModel.receiveTeenagersModeChanged()
    }

    companion object {
        const val SHOW_T_BOX_PROMPT_COUNT = 1
        /**
         * Shared by all instances and never reset, so the prompt count survives recreation of the
         * fragment.
         */
        var currentShowCount = 0
    }
}

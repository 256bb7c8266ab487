/*
 * Maps the loading flag onto the detail screen: the loading view shows while loading, and the
 * scroll view shows only when neither loading nor a load error is set.
 */
package com.jaltabex.lxy.stroll.detail

import android.view.View
import com.jaltabex.lxy.uikit.listui.list.PageState
import kotlinx.coroutines.flow.FlowCollector

class LoadingFlowCollector(private val activity: PostDetailActivity) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        activity.binding.postLoadingView.visibility = if (value) View.VISIBLE else View.GONE
        activity.binding.scrollView.visibility = if (value || activity.viewModel.postLoadError.value) View.GONE else View.VISIBLE
        if (value) {
            activity.binding.postLoadingView.setState(PageState.State.LOADING)
        }
    }
}

/*
 * Switches the shared loading view into its error state, or hides it, when the load-error flag
 * changes, and wires a retry click that reloads the post from the activity's intent extras. The
 * scroll view is shown only when there is neither an error nor a load in progress, the same rule
 * the loading collector uses, so both agree whichever fires last.
 */
package com.jaltabex.lxy.stroll.detail

import android.view.View
import com.jaltabex.lxy.uikit.listui.list.PageState
import kotlinx.coroutines.flow.FlowCollector

class PostLoadErrorCollector(private val activity: PostDetailActivity) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        activity.binding.postLoadingView.visibility = if (value) View.VISIBLE else View.GONE
        activity.binding.scrollView.visibility = if (!value && !activity.viewModel.isPostLoading.value) View.VISIBLE else View.GONE
        if (value) {
            // The message is read from the view model at emission time, so it has to be set before
            // the error flag turns true.
            activity.binding.postLoadingView.setErrorString(activity.viewModel.postLoadErrorMessage.value)
            activity.binding.postLoadingView.setState(PageState.State.ERROR)
            val isRetryEnabled = activity.viewModel.postLoadErrorRetryEnabled.value
            if (isRetryEnabled) {
                activity.binding.postLoadingView.setOnClickListener {
                    // Extras are read at click time; missing ones fall back to -1 and an empty
                    // string, which the checks below treat as absent, so with neither a request id
                    // nor both ids the click does nothing.
                    val postIdValue = activity.intent?.getLongExtra("extra_post_id", -1L) ?: -1L
                    val authorIdValue = activity.intent?.getStringExtra("extra_author_id") ?: ""
                    val reqIdValue = activity.intent?.getStringExtra("extra_req_id") ?: ""
                    // Retry with the request id if present, otherwise with post id and author id
                    if (reqIdValue.isNotEmpty()) {
                        activity.viewModel.loadOnsitePostDetail(reqIdValue)
                    } else if (postIdValue != -1L && authorIdValue.isNotEmpty()) {
                        activity.viewModel.loadPostDetail(postIdValue, authorIdValue)
                    }
                }
            } else {
                activity.binding.postLoadingView.setOnClickListener(null)
            }
            // Set after the listener, since setOnClickListener (even with null) makes the view
            // clickable.
            activity.binding.postLoadingView.isClickable = isRetryEnabled
        } else {
            // Clearing the listener and clickability stops a hidden view from triggering a stale
            // retry.
            activity.binding.postLoadingView.setErrorString(null)
            activity.binding.postLoadingView.setOnClickListener(null)
            activity.binding.postLoadingView.isClickable = false
        }
    }
}

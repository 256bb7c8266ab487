/*
 * Shows each emitted string as a short toast through CustomToast, using the activity as the
 * context.
 */
package com.jaltabex.lxy.stroll.detail

import kotlinx.coroutines.flow.FlowCollector
import unnamed.CustomToast

class ToastCollector(private val activity: PostDetailActivity) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        CustomToast.makeBottomCharSequence(activity, value, android.widget.Toast.LENGTH_SHORT).show()
    }
}

/*
 * Binds each emitted post to the activity and skips null emissions, leaving the current binding
 * untouched.
 */
package com.jaltabex.lxy.stroll.detail

import com.jaltabex.lxy.stroll.model.PostItem
import kotlinx.coroutines.flow.FlowCollector

class PostItemCollector(private val activity: PostDetailActivity) : FlowCollector<PostItem?> {
    override suspend fun emit(value: PostItem?) {
        if (value != null) {
            activity.bindPostItem(value)
        }
    }
}

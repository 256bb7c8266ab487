/*
 * Each function collects one view-model flow into its matching collector on the activity; because
 * collect suspends until its flow completes, calling these one after another in a single coroutine
 * would hold back the later ones.
 */
package com.jaltabex.lxy.stroll.detail

internal suspend fun observePostLoading(activity: PostDetailActivity) {
    activity.viewModel.isPostLoading.collect(LoadingFlowCollector(activity))
}

internal suspend fun observePostLoadError(activity: PostDetailActivity) {
    activity.viewModel.postLoadError.collect(PostLoadErrorCollector(activity))
}

internal suspend fun observePostItem(activity: PostDetailActivity) {
    activity.viewModel.postItem.collect(PostItemCollector(activity))
}

internal suspend fun observePlayGlobalLike(activity: PostDetailActivity) {
    activity.viewModel.playGlobalLike.collect(PlayLikeCollector(activity))
}

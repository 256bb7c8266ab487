/*
 * Plays the activity's double-like animation for each emitted pair of floats, passing the two
 * values in order.
 */
package com.jaltabex.lxy.stroll.detail

import kotlinx.coroutines.flow.FlowCollector

class PlayLikeCollector(private val activity: PostDetailActivity) : FlowCollector<Pair<Float, Float>> {
    override suspend fun emit(value: Pair<Float, Float>) {
        activity.playDoubleLikeAnimation(value.first, value.second)
    }
}

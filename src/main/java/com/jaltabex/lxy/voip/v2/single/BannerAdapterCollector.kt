/*
 * Refreshes the call activity's banner adapter whenever a new list of string pairs arrives,
 * without reading the list itself.
 */
package com.jaltabex.lxy.voip.v2.single

import kotlinx.coroutines.flow.FlowCollector

private class BannerAdapterCollector(
    private val activity: SingleAudioCallActivity
) : FlowCollector<List<Pair<String, String>>> {
    override suspend fun emit(value: List<Pair<String, String>>) {
        activity.mBinding.banner.adapter.notifyDataSetChanged()
    }
}

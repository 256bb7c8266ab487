/*
 * Supplies the banner pages straight from viewModel.banner's current value. It is read again on
 * each access.
 */
package com.jaltabex.lxy.voip.v2.single

import kotlin.Pair

internal class TipsBannerPagerAdapter(private val activity: SingleAudioCallActivity) : TipsPagerAdapter() {
    override val tips: List<Pair<String, String>>
        get() = activity.viewModel.banner.value
}

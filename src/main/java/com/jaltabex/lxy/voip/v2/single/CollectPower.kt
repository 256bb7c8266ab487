/*
 * Shows the view model's power value as text, skipping nulls and showing any negative value as 0.
 */
package com.jaltabex.lxy.voip.v2.single

internal suspend fun collectPower(activity: SingleAudioCallActivity) {
    activity.viewModel.power.collect {
        if (it == null) {
            return@collect
        }
        activity.mBinding.power.text = if (it >= 0) it.toString() else "0"
    }
}

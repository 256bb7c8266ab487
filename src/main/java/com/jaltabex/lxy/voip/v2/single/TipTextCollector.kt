/*
 * Shows the view model's tip text and vibrates for 200 ms when it appears. Despite its name, the
 * local visible is true when the text is null or empty.
 */
package com.jaltabex.lxy.voip.v2.single

import androidx.core.view.isVisible
import kotlinx.coroutines.flow.FlowCollector

internal class TipTextCollector(private val activity: SingleAudioCallActivity) : FlowCollector<String?>{
    override suspend fun emit(value: String?) {
        val visible = value.isNullOrEmpty()
        activity.mBinding.tip.isVisible = !visible
        activity.mBinding.tip.text = value ?: ""
        if (!visible) {
            activity.vibrate(200)
        }
    }
}

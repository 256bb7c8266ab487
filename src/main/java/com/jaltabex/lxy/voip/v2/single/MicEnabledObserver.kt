/*
 * Suspends while the view model's microphone flag is collected into MicStateCollector.
 */
package com.jaltabex.lxy.voip.v2.single

internal suspend fun SingleAudioCallActivity.observeMicEnabled(){
    viewModel.micEnabled.collect(MicStateCollector(this))
}

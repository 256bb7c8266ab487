/*
 * Suspends while the connection-quality flow is collected into ConnectStateCollector.
 */
package com.jaltabex.lxy.voip.v2.single

internal suspend fun SingleAudioCallActivity.observeConnectionQuality(){
     viewModel.connectionQuality.collect(ConnectStateCollector(this))
}

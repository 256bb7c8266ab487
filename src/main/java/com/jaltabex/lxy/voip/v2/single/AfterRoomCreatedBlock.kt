package com.jaltabex.lxy.voip.v2.single

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * What the call screen watches once the room exists (the view model's microphone flow is set only
 * then): the microphone state and the connection quality, each in its own coroutine of the
 * RESUMED scope that registerAfterRoomCreated runs this in.
 */
internal fun afterRoomCreatedBlock(activity: SingleAudioCallActivity): suspend CoroutineScope.() -> Unit = {
    launch { activity.observeMicEnabled() }
    launch { activity.observeConnectionQuality() }
}

package com.jaltabex.lxy.voip.v2.vm

import io.livekit.android.ConnectOptions

import kotlin.Result

/**
 * The raw LiveKit connection step: connects to the room, if there is one,
 * then enables the microphone.
 */
internal suspend fun SingleAudioBaseViewModel.connectRoomAndEnableMic(
    url: String,
    token: String,
): Result<Unit> {
    // audio = false keeps connect from publishing the mic. With no room, connect is skipped but
    // the mic is still enabled.
    getRoom()?.connect(url, token, ConnectOptions(audio = false))

    val result = enableMicroPhoneWithConfirm()

    return result
}

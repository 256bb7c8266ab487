/*
 * Runs the room connection and microphone enabling under a ten-second limit, and records a timeout
 * or any other failure in _roomAction; success only logs.
 */
package com.jaltabex.lxy.voip.v2.vm

import com.jaltabex.tk.kernel.jvm.Logger

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

/**
 * Connect to a LiveKit room and enable the microphone, with a 10-second
 * timeout that sets [roomAction][SingleAudioBaseViewModel.roomAction]
 * to [CONNECT_TIMEOUT][RoomActionCode.CONNECT_TIMEOUT].
 *
 * Other exceptions set
 * [FAILED_TO_CONNECT][RoomActionCode.FAILED_TO_CONNECT].
 */
internal suspend fun SingleAudioBaseViewModel.connectWithTimeout(
    url: String,
    token: String,
) {
    try {
        // withTimeout takes milliseconds, so 10_000 is ten seconds.
        withTimeout(10_000) {
            connectRoomAndEnableMic(url, token)
        }
        Logger.debug("voip-v2", "connecting to ${roomId} and publish audio track succeed")
    } catch (e: TimeoutCancellationException) {
        Logger.debug("voip-v2", "connecting to ${roomId} and publish audio track timeout")
        _roomAction.value = RoomActionCode.CONNECT_TIMEOUT
    } catch (e: CancellationException) {
        // This clause must follow the timeout clause because TimeoutCancellationException is a
        // CancellationException; rethrowing lets ordinary cancellation propagate instead of being
        // reported as FAILED_TO_CONNECT.
        throw e
    } catch (e: Exception) {
        Logger.debug("voip-v2", "connecting to ${roomId} and publish audio track failed $e")
        _roomAction.value = RoomActionCode.FAILED_TO_CONNECT
    }
}

/*
 * Emits the value in the duration box at call time to the model's call-duration stream.
 */
package com.jaltabex.lxy.voip.v2.vm

import kotlin.jvm.internal.Ref

internal class CallDurationJob(
    private val model: SingleAudioBaseViewModel,
    private val duration: Ref.LongRef
) {
    suspend fun run() {
        model._callDuration.emit(duration.element)
    }
}

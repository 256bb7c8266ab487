package com.jaltabex.lxy.voip.v2.vm

import kotlinx.coroutines.flow.FlowCollector

/**
 * A [FlowCollector] that drives the free-call countdown from the
 * emitted [Boolean] of [SingleAudioBaseViewModel.meetingStart].  On
 * `true` the countdown starts using `lastMetaInfo?.freeCallSeconds`
 * (or -1 if null); on `false` the countdown is cancelled.
 */
internal class FreeCallCollector(
    private val model: SingleAudioBaseViewModel,
) : FlowCollector<Boolean> {

    /**
     * lastMetaInfo is read at each emission, so changing it later does not alter a countdown
     * already started.
     */
    override suspend fun emit(value: Boolean) {
        if (value) {
            // meeting started — start countdown using current metadata
            model.startFreeCountDown(model.lastMetaInfo?.freeCallSeconds ?: -1)
        } else {
            // cancel countdown
            model.cancelFreeCountDown()
        }
    }
}

/*
 * Advances a call's elapsed-time counter on each timer tick and hands the update to
 * CallDurationJob inside the view model's coroutine scope.
 */
package com.jaltabex.lxy.voip.v2.vm

import androidx.lifecycle.viewModelScope

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.launch

import java.util.TimerTask

class CallTimerTask(private val duration: Ref.LongRef, private val interval: Long,
                    private val model: SingleAudioBaseViewModel
) :
    TimerTask() {
    override fun run() {
        // Mutates the caller-held LongRef in place, so successive ticks accumulate.
        duration.element += interval
        val call = model
        call.viewModelScope.launch {
            CallDurationJob(call, duration).run()
        }
    }
}

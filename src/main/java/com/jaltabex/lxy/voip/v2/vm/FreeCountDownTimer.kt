package com.jaltabex.lxy.voip.v2.vm

import android.os.CountDownTimer

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

/**
 * A free-call countdown timer that ticks every second, calling
 * [updateTimerDisplay] on each tick and emitting the zero display text
 * to [SingleAudioBaseViewModel.freeTimeOutCountDown] when the
 * timer finishes.
 *
 * @param millisInFuture total countdown duration in **milliseconds**
 * @param model          the host [SingleAudioBaseViewModel] used
 *   for coroutine scoping and state updates
 */
internal class FreeCountDownTimer(
    millisInFuture: Long,
    private val model: SingleAudioBaseViewModel,
) : CountDownTimer(millisInFuture, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        model.updateTimerDisplay(millisUntilFinished)
    }

    override fun onFinish() {
        // onFinish is not suspend, so emit runs in a coroutine that is cancelled along with the
        // ViewModel.
        model.viewModelScope.launch {
            // onTick is not called at zero, so the zero display is emitted here.
            model._freeTimeOutCountDown.emit(model.timerDisplayDesc(0, 0))
        }
    }
}

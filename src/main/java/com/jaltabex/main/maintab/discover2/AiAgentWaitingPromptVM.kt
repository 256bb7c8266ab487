/*
 * Drives the AI agent waiting prompt: it shows a per-second countdown of the agent's remaining
 * lock time, and it books a server notification for when the lock ends. init reads a saved booking
 * flag stored under a uid-scoped key. scheduleCountDown starts a CountDownTimer from
 * lockMillisLeft. cancelCountDown clears that timer so the next schedule reads a fresh value.
 * requestBooking sends the remaining minutes to the gateway on IO, then saves the same flag, posts
 * it and posts a success toast; if anything fails, the exception message is posted instead.
 */
package com.jaltabex.main.maintab.discover2

import android.os.CountDownTimer

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jaltabex.lxy.api.ai.apiAgentUsableNotify
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.ApiAgentUsableNotify
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.tk.kernel.core.ioGet

import kotlinx.coroutines.launch
import unnamed.IntentUtils


@StabilityInferred(parameters = 0)
class AiAgentWaitingPromptVM : ViewModel() {

    companion object {
        const val ONE_MIN = 60 * 1000L
    }

    private val _liveBookingStatus = MutableLiveData<Boolean>()
    val liveBookingStatus: LiveData<Boolean> = _liveBookingStatus

    private val _liveMillisUntilFinished = MutableLiveData<Long>()
    val liveMillisUntilFinished: LiveData<Long> = _liveMillisUntilFinished

    private val _toast = MutableLiveData<String>()
    val liveToast: LiveData<String> = _toast

    private var countDownTimer: CountDownTimer? = null

    fun init() {
        _liveBookingStatus.postValue(
            SPUtil.getBoolean(SPUtil.SCENE.AI_AGENT, IntentUtils.appendUid("key_ai_agent_booking_status"), false)
        )
    }

    fun cancelCountDown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    fun scheduleCountDown() {
        val millisUntilFinished = getAppManager().ai.agents.lockMillisLeft
        if(millisUntilFinished > 0L) {
            // Repeated calls while a timer exists are ignored, even if lockMillisLeft has changed
            // since; call cancelCountDown first to restart from a new value.
            if(countDownTimer == null) {
                countDownTimer = object : CountDownTimer(millisUntilFinished, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        _liveMillisUntilFinished.postValue(millisUntilFinished)
                    }

                    override fun onFinish() {
                        _liveMillisUntilFinished.postValue(0L)
                    }

                }
                countDownTimer?.start()
            }
        } else {
            // A posted 0 tells observers the lock has already ended, the same value onFinish
            // posts.
            _liveMillisUntilFinished.postValue(0)
        }
    }

    fun requestBooking() {
        viewModelScope.launch {
            try {
                // Minutes left until the agent unlocks, plus one
                val delayMinutes = (getAppManager().ai.agents.lockMillisLeft / ONE_MIN) + 1
                // Integer division truncates, so 90,000 ms gives 1 + 1 = 2, and 0 ms still gives 1
                // and sends a request; only values of -60,000 ms or below bring this to 0 or less
                // and skip the booking.
                if(delayMinutes > 0) {
                    val gateway = getAppManager().network.gateway
                    val api: HttpApi<ApiAgentUsableNotify.Response, ApiAgentUsableNotify.Request, AsParameters, AsRequest> =
                        apiAgentUsableNotify().apply {
                            model.delayMinutes = delayMinutes.toInt()
                        }
                    // This suspends until the request completes; if it throws, the flag is not
                    // saved and no success toast is posted.
                    ioGet {
                        gateway.request(api, ApiAgentUsableNotify.Response::class)
                    }
                    SPUtil.saveValue(
                        scene = SPUtil.SCENE.AI_AGENT,
                        key = IntentUtils.appendUid("key_ai_agent_booking_status"),
                        value = true
                    )
                    _liveBookingStatus.postValue(true)
                    _toast.postValue("成功预约")
                }
            } catch (e: Throwable) {
                // The booking flag is left unchanged here, so liveBookingStatus keeps its previous
                // value.
                _toast.postValue(e.message)
            }
        }
    }
}

/*
 * Runs a countdown to the next local midnight for a user's detail screen and shows the user's
 * avatar and nickname. The uid comes from the intent, then from the self contact, and is used to
 * look up avatar and nickname in the contact cache. startCountDown starts a one-second
 * CountDownTimer: each tick emits an hh:mm:ss string to expireTime, and onFinish sets
 * countDownFinished and emits zeros. Only one timer is kept, and it is cancelled on a restart, on
 * stopCountDown and on onCleared.
 */
package com.jaltabex.lxy.contacts.userdetail.star

import android.content.Intent
import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.core.appManager
import com.jaltabex.tk.kernel.jvm.CurrentTime
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

class SuperStarViewModel(intent: Intent): ViewModel() {

    private var countDownTimer: CountDownTimer? = null
    private val _expireTime = MutableStateFlow<String>("")
    val expireTime: StateFlow<String> = _expireTime.asStateFlow()

    /**
     * Resolved once on first use: the "extra_uid" extra, else the self contact's uid, else an
     * empty string.
     */
    private val uid: String by lazy {
        intent.getStringExtra(
            "extra_uid"
        ) ?: appManager.contact.getSelfContactItemInfo()?.uid ?: ""
    }

    /**
     * Lazy, so the cache is read once and later changes to the contact are not picked up.
     */
    val avatar: String? by lazy {
        appManager.contact.getContactFromCache(uid)?.bigIconURL
    }

    val nickname: String by lazy {
        appManager.contact.getContactFromCache(uid)?.getNameForShow() ?: ""
    }

    /**
     * Hours are not wrapped at 24, for example 5,385,000 ms gives 1 h, 89 % 60 = 29 min and 5385 %
     * 60 = 45 s, which is "01:29:45".
     */
    private fun updateTimerDisplay(millisUntilFinished : Long) {
        val hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60

        viewModelScope.launch {
            val text = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds)
            _expireTime.emit(text)
        }
    }

    private val _countDownFinished:MutableLiveData<Boolean> = MutableLiveData(false)
    val countDownFinished: LiveData<Boolean> = _countDownFinished

    fun startCountDown() {

        val now = CurrentTime.millis
        val end = Calendar.getInstance().apply {
            timeInMillis = now
            // Adding a day and then zeroing the time fields gives the start of tomorrow in the
            // default time zone, so at 22:30:15.000 diff is 5,385,000 ms.
            add(Calendar.DAY_OF_YEAR, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        val diff = end - now
        // Cancelling the old timer first stops two timers from emitting into the same flow after
        // repeated calls.
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(diff, 1000) {

            override fun onTick(millisUntilFinished: Long) {
                updateTimerDisplay(millisUntilFinished)
            }

            override fun onFinish() {
                viewModelScope.launch {
                    _countDownFinished.postValue(true)
                    _expireTime.emit("00:00:00")
                }
            }
        }.start()
    }


    /**
     * The reference is kept and countDownFinished is left unchanged, so a later startCountDown
     * restarts from the current time.
     */
    fun stopCountDown() {
        countDownTimer?.cancel()
    }

    override fun onCleared() {
        countDownTimer?.cancel()
        countDownTimer = null
        super.onCleared()
    }

}

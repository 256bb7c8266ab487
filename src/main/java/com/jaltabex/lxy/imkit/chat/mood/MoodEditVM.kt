/*
 * ViewModel for a mood edit screen: it holds the mood being edited in a state flow, exposes
 * loading and keyboard height as LiveData, and sends share or end requests through the app gateway
 * inside ioGet. Both requests set loading to true, clear it on either outcome, show a toast only
 * for a CodesException, and on success set finishFlag, which navigateBack turns into a close
 * signal. remainTimeStr formats the time a mood has left, falling back to the configured mood
 * length once that time has passed.
 */
package com.jaltabex.lxy.imkit.chat.mood

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.api.contact.shareMood
import com.jaltabex.lxy.api.contact.updateOrDeleteMood
import com.jaltabex.lxy.api.generate.all.api.webuic.mood.ApiUserMoodShare
import com.jaltabex.lxy.api.generate.all.api.webuic.mood.ApiUserMoodUpdateStatus
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.imkit.chat.mood.MoodEditActivity.ShareMoodData
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.jvm.CodesException
import com.jaltabex.tk.kernel.jvm.CurrentTime
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import com.jaltabex.lxy.uikit.widget.DEFAULT_MOOD
import com.jaltabex.lxy.uikit.widget.getEmotionList
import kotlinx.coroutines.launch
import unnamed.CustomToast

class MoodEditVM : ViewModel() {

    /**心情状态容器*/
    var uiMoodStateFlow: MutableStateFlow<ShareMoodData> =
        MutableStateFlow(ShareMoodData())


    /**加载Loading*/
    val liveLoading = MutableLiveData<Boolean>(false)

    /**结束Flag*/
    val finishFlag: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /** Emits once each time the screen should close (finishFlag turned true). */
    val navigateBack: Flow<Unit> = finishFlag.filter { it }.map { }

    /** The common moods offered in the "more" sheet: every known mood but the default one. */
    val customMood: List<ShareMoodData> = getEmotionList()
        .filter { it.emotionCode != DEFAULT_MOOD }
        .map { ShareMoodData(emoCode = it.emotionCode, emoText = it.emotion) }

    /**键盘弹窗高度*/
    val liveKeyboardHeight = MutableLiveData<Int>(0)

    /**心情持续的时间范围（小时）*/
    val moodTimeRange = getAppManager().config.dhidConfig.config.moodExpiredDays * 24


    /**提交心情至服务器*/
    fun submitMoodToServer(id: Long, emoCode: String, content: String, postFeed: Boolean) =
        viewModelScope.launch {
            liveLoading.postValue(true)
            val result = runCatching {
                val gateway = getAppManager().network.gateway
                ioGet {
                    gateway.request(
                        shareMood(id, content, emoCode, postFeed),
                        ApiUserMoodShare.Response.Data::class,
                    )
                }
            }
            // Any failure clears loading, but only a CodesException shows its message to the user;
            // other exceptions end silently.
            result.exceptionOrNull()?.run {
                liveLoading.postValue(false)
                if (this is CodesException) {
                    CustomToast.showToast(this.message)
                }
            }
            result.onSuccess {
                liveLoading.postValue(false)

                // The sync is started before the close signal, so it runs before collectors of
                // navigateBack react.
                getAppManager().sync.syncOnMainProcess(false)
                // finishFlag is never reset, so a StateFlow collector that starts later still gets
                // true at once and navigateBack fires again for it.
                finishFlag.emit(true)
            }
        }


    /**结束心情至服务器*/
    fun overMoodToServer(id: Long) = viewModelScope.launch {
        liveLoading.postValue(true)
        val result = runCatching {
            val gateway = getAppManager().network.gateway
            ioGet {
                gateway.request(
                    updateOrDeleteMood(id, true),
                    ApiUserMoodUpdateStatus.Response::class,
                )
            }
        }
        result.exceptionOrNull()?.run {
            // Unlike the share path, this one prints the stack trace and clears loading only after
            // the toast.
            this.printStackTrace()
            if (this is CodesException) {
                CustomToast.showToast(this.message)
            }
            liveLoading.postValue(false)
        }
        result.onSuccess {
            liveLoading.postValue(false)
            finishFlag.emit(true)
        }
    }


    /**更新心情状态*/
    fun updateState(mood: ShareMoodData) = viewModelScope.launch {
        // Emitting on a MutableStateFlow does not suspend, so the launch only supplies a coroutine
        // for the call.
        uiMoodStateFlow.emit(mood)
    }

    /**获取剩余心情时间，expiredTimestamps为毫秒时间戳*/
    fun remainTimeStr(expiredTimestamps: Long) = run {
        // Milliseconds left until expiry; zero or negative means the mood has already expired.
        val remainTime = expiredTimestamps - CurrentTime.millis
        // Each unit adds 1 after integer division, e.g. 90,000,000 ms gives 1 + 1 = 2天, while
        // exactly 86,400,000 ms fails this test and gives 24 + 1 = 25小时; once expired, a range of
        // 72 hours gives 3天 and 24 hours gives 24小时.
        if (remainTime > 86400000L) {
            "${(remainTime / 86400000L) + 1}天" //向上取整
        } else if (remainTime > 3600000L) {
            "${(remainTime / 3600000L) + 1}小时"
        } else if (remainTime > 0L) {
            "${(remainTime / 60000L) + 1}分钟"
        } else
            if (moodTimeRange > 24)
                "${moodTimeRange / 24}天"
            else
                "${moodTimeRange}小时"
    }
}

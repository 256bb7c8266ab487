/*
 * A ViewModel for the tip menu that publishes tip items, the current power balance and the outcome
 * of a send as LiveData. Before sending, sendTip compares TipCacheManager's cached power with the
 * item's cost; if the balance is too low it opens the power-pay flow for the shortfall and sends
 * nothing. Otherwise it calls TipCacheManager.sendTip on the IO dispatcher and posts the returned
 * balance. A NEED_ITEMS error triggers a power refetch and a second shortfall check, and any other
 * error code shows a toast.
 */
package com.jaltabex.lxy.imkit.chat.actions.tip

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jaltabex.lxy.api.generate.all.api.kxai.aiTip.TipItem
import com.jaltabex.lxy.contacts.gift.PowerCacheManager
import com.jaltabex.lxy.contacts.tip.TipCacheManager
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.pay.POWER_PAY_SOURCE
import com.jaltabex.lxy.pay.POWER_TYPE
import com.jaltabex.tk.kernel.jvm.Codes
import com.jaltabex.tk.kernel.jvm.CodesException

import unnamed.CustomToast

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TipActionViewModel : ViewModel() {

    private val _tipItems = MutableLiveData<List<TipItem>>()
    val tipItems: LiveData<List<TipItem>> = _tipItems

    /**
     * Seeded from the cache when constructed, so observers get a value before any fetch.
     */
    private val _power = MutableLiveData(TipCacheManager.cachedPower)
    val power: LiveData<Int> = _power

    /**
     * Receives the returned balance only after a successful send, so the UI can tell a finished
     * send apart from an ordinary balance refresh.
     */
    private val _sendResult = MutableLiveData<Int?>()
    val sendResult: LiveData<Int?> = _sendResult

    fun getCachedPower(): Int = TipCacheManager.cachedPower

    fun preload(aiUid: String) {
        viewModelScope.launch {
            // The load runs on IO, and the assignment happens back on the main thread after
            // withContext returns.
            _tipItems.value = withContext(Dispatchers.IO) { TipCacheManager.preload(aiUid) }
        }
    }

    /**
     * 发送打赏
     * @param tipAction 打赏项目
     * @param aiUid 目标用户 uid（用于充值弹窗）
     */
    fun sendTip(tipAction: TipAction, aiUid: String) {
        viewModelScope.launch {
            val cachedPower = TipCacheManager.cachedPower
            // For example, cost 30 with 12 cached opens the pay flow asking for 18.
            if (cachedPower < tipAction.costPower) {
                getAppManager().payment.openPowerPay(
                    POWER_PAY_SOURCE.TIP_MENU,
                    tipAction.costPower - cachedPower,
                    POWER_TYPE.PAY,
                    aiUid
                )
                return@launch
            }

            withContext(Dispatchers.IO) {
                try {
                    val powerAfter = TipCacheManager.sendTip(aiUid, tipAction.id)
                    // postValue is used here because this block runs on the IO dispatcher.
                    _power.postValue(powerAfter)
                    _sendResult.postValue(powerAfter)
                } catch (e: CodesException) {
                    when (e.code) {
                        // The local check passed but the send was refused, so power is refetched;
                        // when fetchPower returns non-null, the refreshed cache is posted and
                        // compared with the cost again, and runCatching discards failures in this
                        // step.
                        Codes.NEED_ITEMS -> {
                            runCatching {
                                TipCacheManager.fetchPower()?.let {
                                    val cachedPower = TipCacheManager.cachedPower
                                    _power.postValue(cachedPower)
                                    if (cachedPower < tipAction.costPower) {
                                        getAppManager().payment.openPowerPay(
                                            POWER_PAY_SOURCE.TIP_MENU,
                                            tipAction.costPower - cachedPower,
                                            POWER_TYPE.PAY,
                                            aiUid
                                        )
                                    }
                                }
                            }
                        }
                        else -> {
                            // Showing the toast needs the main thread.
                            withContext(Dispatchers.Main) {
                                CustomToast.showToast("打赏失败")
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 更新缓存的power值
     * @param power 新的power值
     */
    fun updatePower(power: Int) {
        PowerCacheManager.updatePower(power)
        // Publishes the value read back from PowerCacheManager rather than the argument itself.
        _power.postValue(PowerCacheManager.getCachedPower())
    }

    /**
     * 更新缓存的power值
     */
    fun updatePower() {
        viewModelScope.launch {
            runCatching {
                val p = withContext(Dispatchers.IO) { TipCacheManager.fetchPower() }
                // The fetched result serves only as a non-null signal; the value published is read
                // from TipCacheManager.cachedPower.
                if (p != null) {
                    _power.value = TipCacheManager.cachedPower
                }
            }
        }
    }
}

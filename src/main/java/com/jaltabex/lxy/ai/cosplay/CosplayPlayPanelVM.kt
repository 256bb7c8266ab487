/*
 * Loads the play list for `aid` through `playLoader` on the IO dispatcher and publishes the list,
 * the selected play, its button state and a loading/empty/error/normal state as LiveData. Page
 * changes move the selection within the loaded list. Confirmation checks `currentPower` against
 * the selected play's cost, querying the network only when the cached amount falls short. Set
 * `aid` before calling `refresh`, because selection and confirmation both depend on the list it
 * loads.
 */
package com.jaltabex.lxy.ai.cosplay

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jaltabex.lxy.api.gift.apiUserPowerQuery
import com.jaltabex.lxy.api.generate.all.api.play.play.Play
import com.jaltabex.lxy.api.play.PlayErrorMessageHelper
import com.jaltabex.lxy.api.play.apiPlayList
import com.jaltabex.lxy.contacts.gift.PowerCacheManager
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.permission.request
import com.jaltabex.tk.kernel.core.ioGet

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * CosplayPlayPanelVM
 *
 * 管理弹窗状态和剧情数据加载的 ViewModel。
 * 积分缓存由 PowerCacheManager 保存。
 */
internal class CosplayPlayPanelVM : ViewModel() {

    enum class UIState {
        LOADING,  // 加载中
        EMPTY,    // 无剧情
        ERROR,    // 加载失败
        NORMAL    // 正常展示
    }

    /**
     * Outcome of `confirmWithPowerCheck`: `Success` carries the chosen play, and `PowerLack`
     * carries how many points are missing.
     */
    sealed class ConfirmResult {
        data class Success(val play: Play) : ConfirmResult()
        data class PowerLack(val shortBy: Int) : ConfirmResult()
    }

    /**
     * Local copy of the user's points, changed only by `refresh` and the two `updatePower`
     * overloads.
     */
    var currentPower: Int = 0
        private set

    private val _uiState = MutableLiveData<UIState>(UIState.LOADING)
    val uiState: LiveData<UIState> = _uiState

    private val _plays = MutableLiveData<List<Play>>(emptyList())
    val plays: LiveData<List<Play>> = _plays

    private val _selectedPlay = MutableLiveData<Play?>(null)
    val selectedPlay: LiveData<Play?> = _selectedPlay

    /**
     * Holds whatever `CosplayPlaySelectionHelper.buildButtonState` returns for the current
     * selection, and stays `false to 0` until a list is loaded.
     */
    private val _buttonState = MutableLiveData<Pair<Boolean, Int>>(false to 0)
    val buttonState: LiveData<Pair<Boolean, Int>> = _buttonState

    private val _toast = MutableLiveData<String>()
    val toast: LiveData<String> = _toast

    /**
     * Read when `refresh` launches the loader, so changing it later has no effect until the next
     * `refresh`.
     */
    var aid: String = ""

    // 可注入的剧情加载器，默认调用 API
    internal var playLoader: suspend (String) -> List<Play> = ::loadPlaysFromApi

    private suspend fun loadPlaysFromApi(aid: String): List<Play> {
        val result = ioGet { appManager.network.gateway.request(apiPlayList(aid)) }
        // A null list from the server is treated as empty, which leads to the EMPTY state.
        return result.model.list ?: emptyList()
    }

    // ==================== 页面选择 ====================

    fun onPageSelected(position: Int) {
        // A position outside the list selects null instead of throwing.
        val list = _plays.value ?: emptyList()
        val play = list.getOrNull(position)
        _selectedPlay.value = play
        _buttonState.value = CosplayPlaySelectionHelper.buildButtonState(play)
    }

    // ==================== Power 确认 ====================

    /**
     * 校验当前积分是否足够消费选中剧情，缓存积分不足时先拉取最新积分并更新缓存。
     *
     * @return ConfirmResult.Success(play) 积分足够；ConfirmResult.PowerLack(shortBy) 积分不足；null 无选中项
     */
    suspend fun confirmWithPowerCheck(): ConfirmResult? {
        val play = _selectedPlay.value ?: return null
        // A negative cost is clamped to 0 and treated as free.
        val requiredPower = play.playPower.coerceAtLeast(0)
        if (requiredPower <= 0) {
            return ConfirmResult.Success(play)
        }
        // Example: if 50 points are required and 30 are cached, the latest amount is fetched; a
        // result of 80 gives Success, while a failed fetch gives PowerLack(20).
        if (currentPower < requiredPower) {
            // 拉取失败时得到 null，沿用缓存积分
            val latestPower = withContext(Dispatchers.IO) {
                // Any failure, including a missing `ownPower`, becomes null here rather than
                // propagating to the caller.
                runCatching {
                    ioGet { appManager.network.gateway.request(apiUserPowerQuery()) }.model.ownPower
                }.getOrNull()
            }
            if (latestPower != null) {
                updatePower(latestPower)
            }
        }
        return if (currentPower < requiredPower) {
            ConfirmResult.PowerLack(requiredPower - currentPower)
        } else {
            ConfirmResult.Success(play)
        }
    }

    // ==================== 初始化加载 ====================

    /**
     * 从本地缓存读取 Power，调接口拉取剧情列表。
     */
    fun refresh() {
        // Points are re-read from the cache, and LOADING is set synchronously before the coroutine
        // starts.
        currentPower = PowerCacheManager.getCachedPower()
        _uiState.value = UIState.LOADING
        viewModelScope.launch {
            runCatching {
                // The loader runs on IO, but the callbacks resume on the main thread, so
                // `setValue` is allowed there.
                withContext(Dispatchers.IO) { playLoader(aid) }
            }.onSuccess { plays ->
                updatePlayState(plays)
            }.onFailure { throwable ->
                _uiState.value = UIState.ERROR
                // An empty resolved message means no toast is posted.
                postToastIfNeeded(throwable)
            }
        }
    }

    private fun updatePlayState(plays: List<Play>) {
        // The default selection is derived from the new list before anything is published, so
        // observers never see the new list with a stale selection.
        val selectedPlay = CosplayPlaySelectionHelper.getDefaultSelectedPlay(plays)
        _plays.value = plays
        _selectedPlay.value = selectedPlay
        _buttonState.value = CosplayPlaySelectionHelper.buildButtonState(selectedPlay)
        _uiState.value = if (plays.isEmpty()) {
            UIState.EMPTY
        } else {
            UIState.NORMAL
        }
    }

    private fun postToastIfNeeded(throwable: Throwable) {
        val message = PlayErrorMessageHelper.resolve(throwable, "加载剧情失败")
        if (message.isNotEmpty()) {
            _toast.postValue(message)
        }
    }

    // ==================== Power 更新 ====================

    fun updatePower(power: Int) {
        currentPower = power
        // Also writes the cache, so a later `refresh` or `updatePower()` reads this value.
        PowerCacheManager.updatePower(power)
    }

    /** 从本地缓存轻量同步 */
    fun updatePower() {
        // Makes no network call, only re-reads the cached amount.
        currentPower = PowerCacheManager.getCachedPower()
    }
}

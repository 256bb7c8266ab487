/*
 * Loads the square's tabs from AiSquareCacheManager on an IO thread and publishes them through
 * LiveData along with a page state. It also holds a visibility flag for the floating agent.
 * fillTabs is the entry point, and fetchTabs runs only when the cache holds no tab.
 */
package com.jaltabex.lxy.ai.agents.square

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.ai.agents.manager.AiSquareCacheManager
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.AiAgentTab
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AiSquareViewModel : ViewModel() {

    // 页面状态
    enum class UIState {
        LOADING, EMPTY, ERROR, NORMAL
    }

    /**
     * The state starts as NORMAL, not LOADING, until fillTabs posts a state.
     */
    private val _uiState = MutableLiveData(UIState.NORMAL)
    val uiState: LiveData<UIState> get() = _uiState

    /**
     * 获取tab (标题 + key)
     */
    private suspend fun fetchTabs() {
        withContext(Dispatchers.IO) {
            // postValue works off the main thread. If several values are posted before the main
            // thread runs, observers get only the last one, so LOADING may never be seen.
            _uiState.postValue(UIState.LOADING)

            // 从缓存中获取数据
            AiSquareCacheManager.fetchScaffold()
            // The cache is read after fetchScaffold returns, and a null or empty list posts ERROR.
            AiSquareCacheManager.getCachedTabs()?.let { tabs ->
                if (tabs.isNotEmpty()) {
                    _tabs.postValue(tabs)
                    _uiState.postValue(UIState.NORMAL)
                } else {
                    _uiState.postValue(UIState.ERROR)
                }
            } ?: run {
                _uiState.postValue(UIState.ERROR)
            }
        }
    }

    private val _aiAgentVisible = MutableLiveData(true)
    val aiAgentVisible: LiveData<Boolean> get() = _aiAgentVisible

    // tabs
    private val _tabs = MutableLiveData<List<AiAgentTab>>()
    val tabs: LiveData<List<AiAgentTab>> get() = _tabs
    fun fillTabs() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // The cache is read first. A fetch runs only when no tab is cached, and then the
                // cache is read again for the result.
                var tabs = AiSquareCacheManager.getCachedTabs()
                if (tabs.isNullOrEmpty()) {
                    fetchTabs()
                    // On this path fetchTabs has already posted the tabs and state, so the same
                    // values are posted again below.
                    tabs = AiSquareCacheManager.getCachedTabs()
                }
                tabs?.takeIf { it.isNotEmpty() }?.let {
                    _tabs.postValue(it)
                    _uiState.postValue(UIState.NORMAL)
                } ?: run {
                    _uiState.postValue(UIState.ERROR)
                }
            }
        }
    }
    /**
     * Both return an empty string until tabs are loaded. A position past the end of the list
     * throws from List.get.
     */
    fun getTabKey(pos: Int) = tabs.value?.get(pos)?.key ?: ""
    fun getTabTitle(pos: Int) = tabs.value?.get(pos)?.name ?: ""

    // 隐藏浮窗
    fun hiddenAiAgent() {
        viewModelScope.launch {
            // The launch runs on the main dispatcher, and postValue delivers the value on a later
            // main-thread pass. The flag starts as true.
            _aiAgentVisible.postValue(false)
        }
    }

    // 显示浮窗
    fun showAiAgent() {
        viewModelScope.launch {
            _aiAgentVisible.postValue(true)
        }
    }

}

/*
 * Loads the agent tabs for one source type through AiAgentCacheManager and exposes them, with a UI
 * state, as LiveData. fetchTabs runs on the IO dispatcher, where it posts LOADING, asks the
 * manager for scaffold data and then reads the cached tabs. A null cache yields ERROR; otherwise
 * it posts the tabs and NORMAL. The position getters read the current tab list.
 */
package com.jaltabex.lxy.ai.agents.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.ai.agents.manager.AiAgentCacheManager
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.AiAgentTab
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AgentListViewModel(val sourceType: Int) : ViewModel() {

    companion object {
        const val TAG = "AgentListViewModel"
    }

    enum class UIState {
        LOADING,EMPTY,ERROR,NORMAL
    }
    private val _uiState = MutableLiveData(UIState.NORMAL)
    val uiState: LiveData<UIState> = _uiState
    private val _tabs = MutableLiveData<List<AiAgentTab>>()
    val tabs: LiveData<List<AiAgentTab>> = _tabs


    fun fetchTabs(){
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // postValue is used because this block runs on an IO thread, where setValue would
                // throw.
                _uiState.postValue(UIState.LOADING)
                // 先请求脚手架数据
                AiAgentCacheManager.fetchScaffold(sourceType)
                // 再直接获取数据结果
                if(AiAgentCacheManager.getCachedTabs(sourceType)==null){
                    _uiState.postValue(UIState.ERROR)
                }else{
                    _tabs.postValue(AiAgentCacheManager.getCachedTabs(sourceType))
                    _uiState.postValue(UIState.NORMAL)
                }
            }
        }
    }

    fun getTabKey(pos:Int):String{
        // Only a null list or null tab gives an empty string; a pos outside the list bounds
        // throws.
        return tabs.value?.get(pos)?.key ?: ""
    }
    fun getTabTitle(pos:Int):String{
        return tabs.value?.get(pos)?.name ?: ""
    }
}

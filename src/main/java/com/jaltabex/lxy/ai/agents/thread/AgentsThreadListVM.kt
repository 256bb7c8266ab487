/*
 * Exposes the agent conversation list and an empty-or-normal flag to the UI as LiveData. init
 * collects the thread table's flow, maps each emission to AgentThread and posts both values.
 * delete removes rows on the IO dispatcher but posts nothing itself, so list changes reach the UI
 * only through the collection started by init.
 */
package com.jaltabex.lxy.ai.agents.thread

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.ai.agents.bean.AgentThread
import com.jaltabex.lxy.ai.agents.bean.toAgentThread
import com.jaltabex.lxy.ai.agents.db.AgentDatabaseManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AgentsThreadListVM: ViewModel() {
    private val _uiState = MutableLiveData(UIState.NORMAL)
    val uiState: LiveData<UIState> = _uiState

    private val _threadList = MutableLiveData<List<AgentThread>>()
    val threadList: LiveData<List<AgentThread>> = _threadList

    //把会话删除，更新会话列表
    fun delete(agentId: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                AgentDatabaseManager.getInstance().threadDao.delete(agentId)
            }
        }
    }

    fun init() {
        viewModelScope.launch {
            // Collection lasts until viewModelScope is cancelled; calling init twice starts a
            // second collector posting the same values.
            AgentDatabaseManager.getInstance().threadDao.allThreads().collect { list ->
                val agentThreadList = list.map { it.toAgentThread() }
                _threadList.postValue(agentThreadList)
                // Zero rows gives EMPTY and one or more gives NORMAL; before the first emission
                // the state stays at its initial NORMAL.
                _uiState.postValue(if (agentThreadList.isEmpty()) UIState.EMPTY else UIState.NORMAL)
            }
        }
    }


    enum class UIState {
        EMPTY,
        NORMAL
    }

}

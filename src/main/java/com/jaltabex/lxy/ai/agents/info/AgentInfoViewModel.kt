/*
 * Holds one agent's info for a detail page and turns user actions into screen launches or a share.
 * init posts the given info at once and then starts a background refresh that posts fresher data.
 * Each action reads the current value and does nothing while it is still null.
 */
package com.jaltabex.lxy.ai.agents.info

import android.app.Activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jaltabex.lxy.ai.agents.bean.AgentInfo
import com.jaltabex.lxy.ai.agents.chat.AgentChatterActivity
import com.jaltabex.lxy.ai.agents.feed.AgentFeedListActivity
import com.jaltabex.lxy.ai.agents.manager.AiAgentCacheManager
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.router.SCHEME

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AgentInfoViewModel : ViewModel() {

    private val _agentInfo = MutableLiveData<AgentInfo>()
    val liveAgentsInfo: LiveData<AgentInfo> = _agentInfo

    /**
     * The fetch runs on the IO dispatcher, and postValue delivers the result to the main thread.
     * runCatching drops any failure, so the info from init stays in place.
     */
    private fun refresh(info: AgentInfo) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                runCatching {
                    _agentInfo.postValue(AiAgentCacheManager.fetchAgentInfo(info))
                }
            }
        }
    }

    /**
     * 召唤使用
     */
    fun callUse(activity: Activity) {
        // postValue lands later on the main thread, so right after init this can still be null,
        // and the call then returns without doing anything.
        val agentsInfo = _agentInfo.value ?: return
        //启动聊天界面
        AgentChatterActivity.launch(activity, agentsInfo, 5)
    }

    /**
     * 转发分享
     */
    fun forward(activity: Activity) {
        val agentsInfo = _agentInfo.value ?: return
        // The share carries the agent's name, intro, icon and an action URL built from its agentId
        // with source "9".
        appManager.chat.sendAgentShare(
            activity,
            agentsInfo.agentName,
            agentsInfo.intro,
            agentsInfo.iconUrl,
            appManager.scheme.getActionUrl(SCHEME.A0108, mapOf("agentid" to agentsInfo.agentId, "source" to "9"))
        )
    }

    fun gotoFeedList(activity: Activity) {
        val agentsInfo = _agentInfo.value ?: return
        AgentFeedListActivity.launch(activity, agentsInfo)
    }

    /**
     * 介绍
     */
    fun gotoIntro(activity: Activity) {
        val agentsInfo = _agentInfo.value ?: return
        AgentIntroActivity.launch(activity, agentsInfo)
    }

    /**
     * 标签展示
     * */
    fun gotoTagList(activity: Activity) {
        val agentsInfo = _agentInfo.value ?: return
        AgentTagActivity.launch(activity, agentsInfo)
    }

    fun init(info: AgentInfo) {
        // Posting before refresh means observers see the passed info right away, even if the fetch
        // fails.
        _agentInfo.postValue(info)
        refresh(info)
    }

}

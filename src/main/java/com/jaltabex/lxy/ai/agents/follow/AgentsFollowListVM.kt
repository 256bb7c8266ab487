/*
 * Loads the user's followed agents from the network, stores them in the local agent database, and
 * then observes that database to publish a sorted list of followed agents along with a screen
 * state. refresh fetches the list and writes it through the DAO. Only after that write succeeds
 * does it call register, which collects allAgents. Each emission is sorted with comparator,
 * filtered to followed rows and posted with EMPTY or NORMAL. cancelAttention calls the unfollow
 * API and then removes the agent's local thread and database row; refresh failures set ERROR,
 * unfollow failures post a toast.
 */
package com.jaltabex.lxy.ai.agents.follow

import android.icu.text.Collator
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.ai.agents.bean.AgentInfo
import com.jaltabex.lxy.ai.agents.bean.apiDataToBean
import com.jaltabex.lxy.ai.agents.bean.toAgentInfo
import com.jaltabex.lxy.ai.agents.bean.toLocalAgentInfo
import com.jaltabex.lxy.ai.agents.db.AgentDatabaseManager
import com.jaltabex.lxy.ai.agents.db.LocalAgentInfo
import com.jaltabex.lxy.api.ai.apiAiAgentFollowCancel
import com.jaltabex.lxy.api.ai.apiAiAgentFollowList
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.ApiAiAgentFollowCancel
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.ApiAiAgentFollowList
import com.jaltabex.lxy.core.appManager
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.core.ioThread
import com.jaltabex.tk.kernel.jvm.CodesException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.map
import java.util.Locale

class AgentsFollowListVM : ViewModel() {
    /**
     *  LOADING  加载中
     *  NORMAL   display数据
     *  EMPTY    无关注智能体
     *  ERROR    刷新失败
     */
    enum class UIState {
        LOADING, EMPTY, ERROR, NORMAL
    }

    /**
     * Set to LOADING when refresh starts, ERROR when fetching or storing fails, and EMPTY or
     * NORMAL on each database emission.
     */
    private val _uiState = MutableLiveData<UIState>(UIState.NORMAL)
    val uiState: LiveData<UIState> = _uiState

    /** 关注的智能体列表 */
    private val _attentionList = MutableLiveData<List<AgentInfo>>()
    val liveAttentionList: LiveData<List<AgentInfo>> = _attentionList

    /** Toast */
    private val _toast = MutableLiveData<String>()
    val liveToast: LiveData<String> = _toast

    /**
     * PRIMARY strength treats case and accent differences as equal; lazy, so the collator is built
     * on first comparison.
     */
    private val collator by lazy {
        Collator.getInstance(Locale.CHINA).apply {
            strength = Collator.PRIMARY // 忽略大小写和变音符号
        }
    }

    /**
     * 智能体名称的比较器实现
     *
     * 支持排序：
     * 数字（0-9）
     * 英文字母（A-Z/a-z，忽略大小写）
     * 汉字（按拼音排序，使用Android自带的Collator）
     * 其他字符（非常用汉字，标点，emoji等）
     * 名称为空的排在最后
     *
     */
    val comparator by lazy {
        Comparator<LocalAgentInfo> { a: LocalAgentInfo, b: LocalAgentInfo ->
            val nameA = a.agentName
            val nameB = b.agentName
            // Categories are compared first, for example "3D" (0) before "Alice" (1) before a
            // Chinese name (2) before an emoji name (3) before a null or empty name (4).
            val catA = firstCategory(nameA)
            val catB = firstCategory(nameB)

            if (catA != catB) {
                catA - catB
            } else {
                when (catA) {
                    // In categories 0 to 3 the names are non-null and non-empty, because null or
                    // empty maps to 4; digit names use plain string order, so "10" sorts before
                    // "9".
                    0 -> nameA!!.compareTo(nameB!!)
                    // Uppercasing makes "apple" and "Banana" compare as "APPLE" and "BANANA", so
                    // "apple" comes first.
                    1 -> nameA!!.uppercase().compareTo(nameB!!.uppercase())
                    2 -> collator.compare(nameA, nameB)
                    3 -> {
                        // For emoji and other characters, use string comparison
                        nameA!!.compareTo(nameB!!)
                    }

                    else -> 0 // Both names are null or empty
                }
            }
        }
    }

    private fun firstCategory(name: String?): Int {
        // A null or empty name yields category 4, which sorts last.
        val firstChar = name?.firstOrNull() ?: return 4
        return when {
            firstChar.isDigit() -> 0
            // The check code < 128 keeps non-ASCII letters such as "é" out of category 1, so they
            // fall through to the later checks.
            firstChar.isLetter() && firstChar.code < 128 -> 1 // ASCII letter
            // Only the basic CJK ideograph range matches; extension ideographs land in category 3.
            firstChar.toString().matches(Regex("[\\u4e00-\\u9fa5]")) -> 2 // CJK unified ideographs
            else -> 3 // Emoji, Chinese extension, and other characters
        }
    }

    fun init() {
        refresh()
    }

    /**
     * 刷新数据
     *
     * 拉取关注列表并写入数据库，之后注册数据库监听
     *
     */
    fun refresh() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                _uiState.postValue(UIState.LOADING)
                // 拉取数据
                try {
                    val gateway = appManager.network.gateway
                    val api = apiAiAgentFollowList()
                    ioGet { gateway.request(api, ApiAiAgentFollowList.Response.Data::class) }
                        .let {
                            // A null items list becomes an empty list, so the stored follow list
                            // is updated with no agents.
                            it.model.items?.map { itemData ->
                                itemData.apiDataToBean(true)
                            } ?: ArrayList()
                        }.let {
                            AgentDatabaseManager.getInstance().infoDao.updateFollowList(it.map { b -> b.toLocalAgentInfo() })
                        }
                    // Runs only after the database write succeeds; any exception above skips it
                    // and no listener is started.
                    register()
                } catch (e: Throwable) {
                    // Cancellation is rethrown so that scope cancellation is not reported as
                    // ERROR.
                    if (e is CancellationException) throw e
                    _uiState.postValue(UIState.ERROR)
                }
            }
        }
    }

    /**
     * 注册实时数据监听
     *
     * 监听数据库的变化，排序并筛选出已关注的智能体，通过 [_attentionList] 对外暴露
     *
     */
    private fun register() {
        viewModelScope.launch {
            // The full table is sorted before followed rows are filtered out.
            AgentDatabaseManager.getInstance().infoDao.allAgents().map { list ->
                list.sortedWith(comparator)
            }.collect { list ->
                list.filter { item ->
                    item.followStatus == true
                }.map { item -> item.toAgentInfo() }.also { atList ->
                    // data 数据到位，从不可知状态更新到已知的 data
                    _attentionList.postValue(atList)
                    _uiState.postValue(if (atList.isEmpty()) UIState.EMPTY else UIState.NORMAL)
                }
            }
        }
    }

    /** 取消关注 */
    fun cancelAttention(info: AgentInfo) {
        viewModelScope.launch {
            ioThread {
                try {
                    val gateway = appManager.network.gateway
                    val api = apiAiAgentFollowCancel().apply {
                        model.agentId = info.agentId
                    }
                    // Local cleanup happens only if the request returns without throwing, so a
                    // failed unfollow leaves the thread and row in place.
                    ioGet { gateway.request(api, ApiAiAgentFollowCancel.Response::class) }
                    // 取关后，清理掉缓存窗口信息
                    appManager.ai.agents.deleteThread(info.agentId)
                    // Deleting the row makes allAgents emit again, so a running register collector
                    // republishes the list without this agent.
                    AgentDatabaseManager.getInstance().infoDao.delete(info.agentId)
                } catch (t: Throwable) {
                    // A CodesException keeps its own message; any other failure shows the generic
                    // text.
                    val msg = if (t is CodesException) t.message else "操作失败"
                    _toast.postValue(msg)
                }
            }
        }
    }

}

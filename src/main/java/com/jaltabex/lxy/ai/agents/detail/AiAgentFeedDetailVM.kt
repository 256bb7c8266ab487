/*
 * Backs a feed detail screen: it takes a feed that was passed in, or loads one by content id over
 * the network, and publishes it through LiveData together with a screen state, toast text, like
 * updates and tap positions for a like animation. Like actions go through AiSquareCacheManager on
 * the IO dispatcher. Methods that need the feed read liveFeed.value, so they return without doing
 * anything until init has published one.
 */
package com.jaltabex.lxy.ai.agents.detail

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.ai.agents.bean.AgentFeed
import com.jaltabex.lxy.ai.agents.bean.apiDataToBean
import com.jaltabex.lxy.ai.agents.chat.AgentChatterActivity
import com.jaltabex.lxy.ai.agents.info.AgentInfoActivity
import com.jaltabex.lxy.ai.agents.manager.AiSquareCacheManager
import com.jaltabex.lxy.api.ai.apiAiAgentContentInfo
import com.jaltabex.lxy.api.ai.apiAiAgentContentMakeSame
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.ApiAiAgentContentInfo
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.ApiAiAgentContentMakeSame
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.jvm.Codes
import com.jaltabex.tk.kernel.jvm.CodesException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AiAgentFeedDetailVM : ViewModel() {

    private val _toast = MutableLiveData<String>()
    val liveToast: LiveData<String> = _toast

    private val _feed = MutableLiveData<AgentFeed>()
    val liveFeed: LiveData<AgentFeed> = _feed

    /**
     * Holds (state, newLikeNum) pairs posted by onLikeStatusChanged. It starts as null, so
     * observers must skip null.
     */
    private val _likeChanged = MutableLiveData<Pair<Int /*state*/, Int /*newLikeNum*/>?>(null)
    val liveLikeChanged: LiveData<Pair<Int /*state*/, Int /*newLikeNum*/>?> = _likeChanged

    /**
     * Holds the double-tap coordinates, posted whenever the like animation should play. It starts
     * as null.
     */
    private val _playGlobalLike = MutableLiveData<Pair<Float /*点在X*/, Float /*点在Y*/>?>(null)
    val playGlobalLike: LiveData<Pair<Float /*点在X*/, Float /*点在Y*/>?> = _playGlobalLike

    /**
     * Starts as LOADING, so the screen shows loading before init runs and stays that way if init
     * gets neither a feed nor a content id.
     */
    private val _uiState = MutableLiveData(UIState.LOADING)
    val uiState: LiveData<UIState> = _uiState

    fun doLikeOrUnLike() {
        val feed = liveFeed.value ?: return
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                AiSquareCacheManager.requestLikeOrUnLike(feed) {
                    // An empty error message from the cache manager is replaced with the generic
                    // "发送失败" text.
                    _toast.postValue(if (it.isEmpty()) "发送失败" else it)
                }
                // 点赞埋点
                if (feed.likeState == 0) {
                    appManager.monitor.event.onClick(
                        EventId.KX_AITOOLS_CREATIVE_LIKEBTN_CLICK,
                        mapOf("agent_id" to feed.agentId)
                    )
                }
            }
        }
    }

    fun doubleTapLike(x: Float, y: Float) {
        val feed = liveFeed.value ?: return
        viewModelScope.launch {
            // A feed that is already liked (state 1) only replays the animation, so a double tap
            // never unlikes.
            if (feed.likeState == 1) {
                _playGlobalLike.postValue(Pair(x, y))
            } else {
                withContext(Dispatchers.IO) {
                    val success = AiSquareCacheManager.requestLikeOrUnLike(feed) {
                        _toast.postValue(if (it.isEmpty()) "发送失败" else it)
                    }
                    // The animation is posted only when the request reports success.
                    if (success) {
                        _playGlobalLike.postValue(Pair(x, y))
                    }
                    // 点赞埋点
                    if (feed.likeState == 0) {
                        appManager.monitor.event.onClick(
                            EventId.KX_AITOOLS_CREATIVE_LIKEBTN_CLICK,
                            mapOf("agent_id" to feed.agentId)
                        )
                    }
                }
            }
        }
    }

    fun init(feed: AgentFeed?, contentId: String?) {
        // A feed passed in takes priority over contentId, and no network request is made in that
        // case.
        when {
            feed != null -> {
                _uiState.postValue(UIState.NORMAL)
                _feed.postValue(feed)
            }

            !contentId.isNullOrEmpty() -> {
                viewModelScope.launch {
                    _uiState.postValue(UIState.LOADING)
                    try {
                        val gateway = appManager.network.gateway
                        val api = apiAiAgentContentInfo()
                        api.model.contentId = contentId
                        val newFeed = with(ioGet {
                            gateway.request(api, ApiAiAgentContentInfo.Response.Data::class)
                        }.model) {
                            // A response without content throws a plain Exception, which the catch
                            // below turns into ERROR.
                            content?.apiDataToBean() ?: throw Exception()
                        }
                        // Pushes the fetched like count and state into the shared cache so other
                        // observers see the same values.
                        AiSquareCacheManager.updateCacheAndNotify(
                            newFeed,
                            newFeed.likeNum,
                            newFeed.likeState,
                        )
                        // The state is posted before the feed, so NORMAL is set by the time the
                        // feed arrives.
                        _uiState.postValue(UIState.NORMAL)
                        _feed.postValue(newFeed)
                    } catch (e: Throwable) {
                        // Only a CodesException with code STATE_INVALID maps to INVALID; every
                        // other failure maps to ERROR.
                        _uiState.postValue(
                            if (e is CodesException && e.code == Codes.STATE_INVALID) {
                                UIState.INVALID
                            } else {
                                UIState.ERROR
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * 发起AI伙伴聊天
     */
    fun launchAgentChat(context: Context) {
        val feed = liveFeed.value ?: return
        val agent = feed.agentInfo ?: return
        AgentChatterActivity.launch(context, agent, 1, feed.userPrompt)

        // 统计内容次数
        viewModelScope.launch {
            // runCatching swallows any failure and the result is ignored. The chat screen has
            // already been launched, so this request cannot block navigation.
            runCatching {
                val gateway = appManager.network.gateway
                val api = apiAiAgentContentMakeSame()
                api.model.contentId = feed.id
                ioGet {
                    gateway.request(api, ApiAiAgentContentMakeSame.Response.Data::class)
                }
            } //just request
        }
    }

    /**
     * 启动伙伴信息页面
     */
    fun launchAgentInfo(context: Context) {
        val feed = liveFeed.value ?: return
        val agent = feed.agentInfo ?: return
        AgentInfoActivity.launch(context, agent)
    }

    /**
     * 点赞状态变更
     */
    fun onLikeStatusChanged(feedId: String, likeStatus: Int, likeNum: Int) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Updates for any feed other than the one shown are dropped. This method only
                // posts to liveLikeChanged and leaves _feed unchanged.
                val feed = liveFeed.value ?: return@withContext
                if (feed.id == feedId) {
                    _likeChanged.postValue(Pair(likeStatus, likeNum))
                }
            }
        }
    }

    fun updateFeedLikeParams(likeStatus: Int, likeNum: Int) {
        val old = liveFeed.value ?: return
        // The copy changes only likeNum and likeState. Because the value is posted, liveFeed.value
        // updates only after the main thread dispatches it.
        _feed.postValue(old.copy(likeNum = likeNum, likeState = likeStatus))
    }


    enum class UIState {
        LOADING,
        ERROR,
        INVALID,
        NORMAL
    }
}

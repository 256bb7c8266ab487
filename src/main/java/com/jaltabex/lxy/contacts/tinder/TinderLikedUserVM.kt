/*
 * Backs a swipe-card screen: it fetches a deck of Tinder entries through the app's network gateway
 * and publishes the deck and a screen State through LiveData. loadAgents posts LOADING, and on
 * success resets the swipe counter and posts the list with NORMAL, or an empty list with EMPTY. On
 * failure it posts a message with ERROR. onCardSwiped records each swipe in a local liked or
 * disliked list, sends the vote in the background, and posts ALL_SWIPED once the counter reaches
 * the deck size.
 */
package com.jaltabex.lxy.contacts.tinder

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jaltabex.lxy.api.generate.all.api.kxai.tinder.ApiTinderList
import com.jaltabex.lxy.api.generate.all.api.kxai.tinder.ApiTinderLike
import com.jaltabex.lxy.api.generate.all.api.kxai.tinder.Tinder
import com.jaltabex.lxy.api.tinder.apiTinderLike
import com.jaltabex.lxy.api.tinder.apiTinderList
import com.jaltabex.lxy.core.appManager
import com.jaltabex.tk.kernel.core.ioGet

import kotlinx.coroutines.launch

class TinderLikedUserVM : ViewModel() {
    private val _liveAgents = MutableLiveData<List<Tinder>>(emptyList())
    val liveAgents: LiveData<List<Tinder>> = _liveAgents

    /**
     * Starts as LOADING, so observers see a loading screen before loadAgents is ever called.
     */
    private val _liveState = MutableLiveData(State.LOADING)
    val liveState: LiveData<State> = _liveState

    /**
     * Has no initial value and is set only when a load fails.
     */
    private val _liveErrorMessage = MutableLiveData<String>()
    val liveErrorMessage: LiveData<String> = _liveErrorMessage

    private val _liveToast = MutableLiveData<String>()
    val liveToast: LiveData<String> = _liveToast

    // 内部存储数据
    private val _likedAgents = mutableListOf<Tinder>()
    private val _dislikedAgents = mutableListOf<Tinder>()
    private var _swipedInDeck = 0

    fun loadAgents() {
        _liveState.postValue(State.LOADING)
        viewModelScope.launch {
            runCatching {
                val gateway = appManager.network.gateway
                val api = apiTinderList()
                val res = ioGet {
                    gateway.request(
                        api,
                        ApiTinderList.Response.Data::class
                    )
                }
                // The counter is reset only after a successful response, so a failed reload leaves
                // the earlier count in place.
                _swipedInDeck = 0
                // A null list and an empty list both lead to an empty deck and the EMPTY state.
                if (res.model.list.isNullOrEmpty()) {
                    _liveAgents.postValue(emptyList())
                    _liveState.postValue(State.EMPTY)
                } else {
                    _liveAgents.postValue(res.model.list)
                    _liveState.postValue(State.NORMAL)
                }
                res
            }.onFailure {
                it.printStackTrace()
                _liveErrorMessage.postValue(it.message ?: "加载失败")
                _liveState.postValue(State.ERROR)
            }
        }
    }

    fun onCardSwiped(tinder: Tinder, isLike: Boolean) {
        if (isLike) {
            // The local lists are updated at once, before the request is sent, so the counts
            // include swipes whose request later fails.
            _likedAgents.add(tinder)
        } else {
            _dislikedAgents.add(tinder)
        }

        viewModelScope.launch {
            runCatching {
                // For example, isLike = false sends "hate" for tinder.uid.
                val like = if (isLike) "like" else "hate"
                val gateway = appManager.network.gateway
                val api = apiTinderLike(tinder.uid, like)
                ioGet {
                    gateway.request(
                        api,
                        ApiTinderLike.Response::class
                    )
                }
            }.onFailure {
                // A failed vote is only printed. The swipe stays recorded locally and no state is
                // posted.
                it.printStackTrace()
            }
        }

        val list = _liveAgents.value
        _swipedInDeck++
        // Every swipe of the current deck counts once, duplicates included; loadAgents resets
        // the count, while the liked and disliked lists keep earlier swipes. The non-empty check keeps an empty or
        // unloaded list from reporting ALL_SWIPED.
        if (_swipedInDeck >= (list?.size ?: 0) && list.orEmpty()
                .isNotEmpty()
        ) {
            // With a deck of 3, the third swipe gives 3 >= 3 and posts ALL_SWIPED. Any later swipe
            // posts it again.
            _liveState.postValue(State.ALL_SWIPED)
        }
    }

    /**
     * Returns copies, so callers cannot change the internal lists.
     */
    fun getLikedAgents(): List<Tinder> = _likedAgents.toList()
    fun getDislikedAgents(): List<Tinder> = _dislikedAgents.toList()

    fun getLikedCount() = _likedAgents.size
    fun getDislikedCount() = _dislikedAgents.size

    fun onToastConsumed() {
        _liveToast.postValue("")
    }

    /**
     * Only loadAgents sets LOADING, NORMAL, EMPTY or ERROR; only onCardSwiped sets ALL_SWIPED.
     */
    enum class State {
        LOADING,      // 加载中
        ERROR,         // 加载失败
        NORMAL,       // 正常显示
        EMPTY,        // 列表为空
        ALL_SWIPED    // 所有卡片已滑完
    }
}

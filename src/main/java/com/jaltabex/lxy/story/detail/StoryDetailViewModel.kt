/*
 * Loads one story's detail and exposes it, with a load state, to observers through LiveData. The
 * refresh method sets the state to LOADING, then queries the story on the IO dispatcher. It
 * preloads the card data and asks the data manager to prepare the story's first media. The item
 * list is posted, and the state set to NORMAL, only inside the callback that prepareMedia
 * receives. A null query result or any thrown error posts ERROR instead.
 */
package com.jaltabex.lxy.story.detail

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.player.preload.PlayerPreloadManger
import com.jaltabex.lxy.story.StoryDataManager
import com.jaltabex.lxy.story.data.StoryCardData
import com.jaltabex.lxy.story.ext.preloadCardsData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StoryDetailViewModel(
    private val uid: String,
    private val storyId: Long,
    private val preloadManger: PlayerPreloadManger
) :
    ViewModel() {

    //详情页默认只能是一条数据
    private val _item = MutableLiveData<List<StoryCardData>>()
    val item: LiveData<List<StoryCardData>> = _item

    /**
     * The state starts as UNKNOWN, so observers see UNKNOWN until refresh is first called.
     */
    private val _uiState: MutableLiveData<UIState> by lazy {
        MutableLiveData<UIState>(UIState.UNKNOWN)
    }

    val uiState: LiveData<UIState> by lazy {
        _uiState
    }

    /**
     * 首次拉取
     */
    fun refresh(context: Context) {
        viewModelScope.launch {
            _uiState.postValue(UIState.LOADING)
            withContext(Dispatchers.IO) {
                try {
                    val storyData = StoryDataManager.queryStoryDetail(uid, storyId)
                    // On null the block posts ERROR and exits.
                    if (null == storyData) {
                        //request error!
                        _uiState.postValue(UIState.ERROR)
                        return@withContext
                    }
                    preloadManger.preloadCardsData(
                        listOf(storyData)
                    )
                    // If this callback never runs, item stays empty and the state stays LOADING.
                    StoryDataManager.prepareMedia(
                        context,
                        storyData.firstMedia,
                        { _ ->
                            _item.postValue(
                                mutableListOf(storyData)
                            )
                            _uiState.postValue(UIState.NORMAL)
                        }
                    )
                } catch (exception: Throwable) {
                    // Catching Throwable turns any failure in the query, preload or prepareMedia
                    // call into ERROR.
                    _uiState.postValue(UIState.ERROR)
                }
            }
        }
    }

    enum class UIState {
        UNKNOWN,
        LOADING,
        ERROR,
        NORMAL,
        EMPTY
    }
}

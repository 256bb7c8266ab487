/*
 * Tracks the loading state of one user's story list. items comes straight from StoryDataManager's
 * cache for the uid given at construction. loadStories refreshes through the manager on the IO
 * dispatcher, posting LOADING and then EMPTY, NORMAL or ERROR. ensureInitialLoad loads once per
 * user id, while retryLoad always reloads.
 */
package com.jaltabex.lxy.story.user.info

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.story.StoryDataManager
import com.jaltabex.lxy.story.data.StoryCardData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UserInfoStoryViewModel(uid: String) : ViewModel() {

    enum class UIState {
        UNKNOWN,
        LOADING,
        ERROR,
        NORMAL,
        EMPTY
    }

    private val _uiState by lazy { MutableLiveData(UIState.UNKNOWN) }
    val uiState: LiveData<UIState> by lazy { _uiState }

    /**
     * This stays bound to the constructor uid, even when later loads use a different uid.
     */
    private val _items by lazy { StoryDataManager.getCachedUserStories(uid) }
    val items: LiveData<List<StoryCardData>> by lazy { _items }

    private var currentUserId: String = uid
    private var hasRequestedInitialLoad = false

    private fun loadStories(uid: String) {
        // LOADING is posted before the coroutine starts, so observers see it before any result.
        _uiState.postValue(UIState.LOADING)
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                runCatching {
                    val fetchedStories = StoryDataManager.refreshUserStories(uid)
                    // The state is chosen from the refreshed count only. The returned list is not
                    // stored here, and items shows whatever the cache LiveData holds.
                    if (fetchedStories.isEmpty()) {
                        _uiState.postValue(UIState.EMPTY)
                    } else {
                        _uiState.postValue(UIState.NORMAL)
                    }
                    fetchedStories
                }.onFailure {
                    // Fall back to the cached list to decide the state; with nothing cached the
                    // error shows, so the user can retry
                    _items.value?.let { cached ->
                        if (cached.isEmpty()) {
                            // If the cache LiveData holds null, neither branch runs and the state
                            // stays LOADING.
                            _uiState.postValue(UIState.ERROR)
                        } else {
                            _uiState.postValue(UIState.NORMAL)
                        }
                    }
                }
            }
        }
    }

    fun ensureInitialLoad(uid: String) {
        // A repeat call with the same uid returns early, for example a second call for "42" after
        // the first. A different uid resets the guard and reloads.
        if (hasRequestedInitialLoad && currentUserId == uid) return
        hasRequestedInitialLoad = true
        currentUserId = uid
        loadStories(uid)
    }

    /**
     * This skips the once-only guard, so it reloads even for a user who has already loaded.
     */
    fun retryLoad(uid: String) {
        currentUserId = uid
        loadStories(uid)
    }

    fun setUiState(state: UIState) {
        // postValue applies the state asynchronously on the main thread, so it is safe to call
        // from any thread.
        _uiState.postValue(state)
    }
}

/*
 * Loads two user lists from the network gateway, the accounts the user follows and the user's
 * fans, and exposes them with loading flags for a UI to collect. Each query launches in
 * viewModelScope, runs its request inside ioGet, maps users to FocusFansData de-duplicated by uid,
 * and clears its loading flag whether it succeeds or fails. Follow and unfollow call
 * StoryDataManager and then flip isFocused for the matching uid in the follow list only. A failure
 * there is published through operateErrorMsg.
 */
package com.jaltabex.lxy.story.visit

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.api.generate.all.api.bff.follow.ApiQueryFansList
import com.jaltabex.lxy.api.generate.all.api.bff.follow.ApiQueryFollowList
import com.jaltabex.lxy.api.story.fetchFansList
import com.jaltabex.lxy.api.story.fetchFollowList
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.story.StoryDataManager
import com.jaltabex.tk.kernel.core.ioGet
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class FocusFansVM : ViewModel() {

    /**
     * Only this class emits new follow lists; readers get the read-only view below.
     */
    private val _focusListFlow = MutableStateFlow<List<FocusFansData>>(listOf())
    internal val focusListFlow: StateFlow<List<FocusFansData>> = _focusListFlow.asStateFlow()
    internal val isFocusLoading = MutableStateFlow(false)

    /**
     * Mutated in place; the flow below holds this same list object, so readers see changes through
     * snapshot state.
     */
    private val fansList = mutableStateListOf<FocusFansData>()
    internal val fansListFlow: MutableStateFlow<SnapshotStateList<FocusFansData>> = MutableStateFlow(fansList)
    internal val isFansLoading = MutableStateFlow(false)

    internal val operateErrorMsg = MutableStateFlow("")
    internal val isOperating = MutableStateFlow(false)

    /**
     * Returns the Job so a caller can join or cancel the load.
     */
    internal fun queryFocusList(): Job = viewModelScope.launch {
        try {
            isFocusLoading.emit(true)
            val res = ioGet {
                appManager.network.gateway.request(fetchFollowList(), ApiQueryFollowList.Response.Data::class)
            }
            // A null users list keeps the previous follow list. Every followed entry starts with
            // isFocused true.
            res.model.users?.let {
                _focusListFlow.emit(
                    it.map { user ->
                        FocusFansData(
                            0, user.avatar, user.nickname, true, targetUid = user.uid
                        )
                    }.distinctBy { item -> item.targetUid }
                )
            }
            isFocusLoading.emit(false)
        } catch (e: Throwable) {
            e.printStackTrace()
            // Resets the flag on failure so the loading state is not left on.
            isFocusLoading.emit(false)
        }
    }

    internal fun queryFansList(): Job = viewModelScope.launch {
        try {
            isFansLoading.emit(true)
            val ret = ioGet {
                appManager.network.gateway.request(fetchFansList(), ApiQueryFansList.Response.Data::class)
            }
            // Fans replace the earlier results, de-duplicated by uid. A null user list leaves the
            // list unchanged.
            ret.model.users?.map {
                FocusFansData(1, it.avatar, it.nickname, targetUid = it.uid)
            }?.distinctBy { it.targetUid }?.run {
                fansList.clear()
                fansList.addAll(this)
            }
            isFansLoading.emit(false)
        } catch (e: Throwable) {
            e.printStackTrace()
            isFansLoading.emit(false)
        }
        // Runs after success and failure alike. It sets the flow's value to fansList and retries
        // if the value changed between the read and the set.
        do {
            val oldValue = fansListFlow.value
        } while (!fansListFlow.compareAndSet(oldValue, fansList))
    }

    internal fun follow(uid: String): Job = viewModelScope.launch {
        try {
            isOperating.emit(true)
            StoryDataManager.follow(uid)
            updateListFlow(uid)
            isOperating.emit(false)
        } catch (e: Throwable) {
            e.printStackTrace()
            // A null message becomes the empty initial value. Because StateFlow skips equal
            // values, collectors see no change, nor for a repeated identical message.
            operateErrorMsg.emit(e.message ?: "")
            isOperating.emit(false)
        }
    }

    internal fun unfollow(uid: String): Job = viewModelScope.launch {
        try {
            isOperating.emit(true)
            StoryDataManager.unFollow(uid)
            updateListFlow(uid)
            isOperating.emit(false)
        } catch (e: Throwable) {
            e.printStackTrace()
            operateErrorMsg.emit(e.message ?: "")
            isOperating.emit(false)
        }
    }

    /**
     * Toggles rather than sets. After an unfollow, an entry whose isFocused is true becomes false.
     * An unknown uid leaves the list equal, and fans are never touched.
     */
    private suspend fun updateListFlow(uid: String) {
        _focusListFlow.emit(_focusListFlow.value.map {
            if (it.targetUid == uid) {
                it.copy(isFocused = !it.isFocused)
            } else it
        })
    }
}

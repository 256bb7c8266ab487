/*
 * Holds the state for a screen that lists recommended users and sends friend requests to the
 * chosen ones in a single action. loadingRecommend fetches the list on the IO dispatcher, wraps
 * each user in a selection binder and publishes the list together with a UI state. switchSelected
 * flips one entry and republishes the list. onOneKeyAdd turns the selected entries into requests
 * and reports the outcome through the toast, progress and finish LiveData. Every list change also
 * recomputes whether the one-key button is enabled.
 */
package com.jaltabex.lxy.contacts.onekey.lowdeal

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jaltabex.lxy.api.contact.apiLowDealRec
import com.jaltabex.lxy.api.generate.all.api.contact.recommend.ApiLowDealRec
import com.jaltabex.lxy.api.generate.all.api.contact.recommend.LowDealUser
import com.jaltabex.lxy.contactrequest.AddFriendItemData
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.applicationContext
import com.jaltabex.tk.kernel.core.ioGet

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

class LowDealRecommendViewModel : ViewModel() {

    private val _finishAction = MutableLiveData<Boolean>()
    val finishAction: LiveData<Boolean> = _finishAction

    private val _progressLoading = MutableLiveData<Boolean>()
    val progressLoading: LiveData<Boolean> = _progressLoading

    private val _oneKeyBtnEnable = MutableLiveData(false)
    val oneKeyBtnEnable: LiveData<Boolean> = _oneKeyBtnEnable

    private val _uiState = MutableLiveData(UIState.LOADING)
    val uiState: LiveData<UIState> = _uiState

    private val _toast = MutableLiveData<String>()
    val toast: LiveData<String> = _toast

    private val _items = MutableLiveData<List<SelectDataBinder<LowDealUser>>>(emptyList())
    val items: LiveData<List<SelectDataBinder<LowDealUser>>> = _items

    private fun updateOneKeyBtn(items: List<SelectDataBinder<LowDealUser>>) {
        // The button is enabled as soon as one binder is selected, so an empty list or a list with
        // nothing selected disables it.
        _oneKeyBtnEnable.postValue(items.firstOrNull { it.isSelected } != null)
    }

    /**
     * Reads the current items. If items is null, the result is an empty array. With
     * filterSelected, only selected entries are kept: for three users with one deselected, the
     * array holds two objects.
     */
    fun eventList(filterSelected: Boolean): JSONArray = JSONArray().apply {
        items.value?.let { list ->
            val data = if (filterSelected) list.filter { it.isSelected } else list
            data.forEach {
                put(JSONObject().apply {
                    put("fuid", it.original.uid)
                    put("sourcetype", it.original.sourceType)
                    put("subtype", it.original.subType)
                })
            }
        }
    }

    val isErrorPage get() = uiState.value == UIState.ERROR

    fun loadingRecommend() {
        _uiState.postValue(UIState.LOADING)
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Any Throwable from the request or from reading the response is caught below and
                // shown as the error page.
                try {
                    val gateway = appManager.network.gateway
                    val api = apiLowDealRec()
                    val response = ioGet {
                        gateway.request(api, ApiLowDealRec.Response.Data::class)
                    }
                    val data = response.model

                    // When users is null, this block is skipped and the isNullOrEmpty check
                    // further down sets EMPTY instead.
                    data.users?.let { list ->
                        when {
                            list.isEmpty() -> {
                                // Empty list from successful response
                                _uiState.postValue(UIState.EMPTY)
                            }
                            else -> {
                                // Has data, show normal state
                                val binders = list.map {
                                    // Every recommended user starts out selected, so the button is
                                    // enabled right after a successful load.
                                    SelectDataBinder(it, true)
                                }
                                _items.postValue(binders)
                                // The button state is worked out from binders directly, because
                                // _items is only posted and its value may not have changed yet.
                                updateOneKeyBtn(binders)
                                _uiState.postValue(UIState.NORMAL)
                            }
                        }
                    }

                    // Handle empty list
                    if (data.users.isNullOrEmpty()) {
                        // This check covers a null users field, which the let block above never
                        // reaches.
                        _uiState.postValue(UIState.EMPTY)
                    }

                } catch (e: Throwable) {
                    // Network error or other exceptions
                    _uiState.postValue(UIState.ERROR)
                }
            }
        }
    }

    fun onOneKeyAdd() {
        _progressLoading.postValue(true)
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Only selected binders become requests. If items is null, the block returns
                // before any event is logged or request is sent.
                val addList = _items.value?.filter { it.isSelected }?.map {
                    AddFriendItemData(
                        it.original.uid, "", "", false, 0,
                        it.original.sourceType,
                        it.original.subType,
                        it.original.nickname,
                        it.original.headIconUrl,
                        null,
                    )
                } ?: return@withContext

                // The click event is logged with the number of selected users before the request
                // is sent, so it is recorded even when the request fails or throws.
                appManager.monitor.event.onEvent(
                    EventId.KX_LITTLE_SEC_CLICK,
                    EventReportType.CLICK,
                    mapOf("num" to addList.size)
                )
                try {
                    val result = appManager.addFriendRequest.addFriendRequest(addList)
                    // On success the toast confirms the send and finishAction tells the screen to
                    // close. On failure, errMsg is shown, or a generic message when errMsg is
                    // empty.
                    if (result.isSuccess) {
                        _toast.postValue(appShared.applicationContext.getString(R.string.recommend_friend_send_succeed))
                        _progressLoading.postValue(false)
                        _finishAction.postValue(true)
                    } else {
                        _toast.postValue(result.errMsg.ifEmpty {
                            appShared.applicationContext.getString(R.string.send_failed)
                        })
                        _progressLoading.postValue(false)
                    }
                } catch (e: Throwable) {
                    _toast.postValue(appShared.applicationContext.getString(R.string.send_failed))
                    _progressLoading.postValue(false)
                }
            }
        }
    }

    /**
     * Entries whose uid matches the given user are replaced by their toggled binder, and all other
     * entries are kept as they are.
     */
    fun switchSelected(user: LowDealUser) {
        viewModelScope.launch {
            items.value?.let { value ->
                val newList = value.map {
                    if (it.original.uid == user.uid) {
                        it.toggle()
                    } else it
                }
                _items.postValue(newList)
                // The button is recomputed from newList rather than from items, which still holds
                // the old list until the post is applied.
                updateOneKeyBtn(newList)
            }
        }
    }

}

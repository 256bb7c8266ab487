/*
 * Drives a screen that recommends strangers to add as friends in bulk, exposing navigation,
 * loading, button, page state, toast and list values as LiveData that only this class writes. An
 * entry check on the launching Intent decides whether to show the list at all or to redirect to a
 * web page, and loadingRecommend fetches the users from the gateway and wraps each in a
 * preselected SelectDataBinder. The UI toggles entries through switchSelected, which keeps the
 * one-key button enabled only while something is selected, and then onOneKeyAdd sends the friend
 * requests. A per-user preference flag written after a successful send makes later entry checks go
 * straight to the recommend page.
 */
package com.jaltabex.lxy.contacts.onekey.sec

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.api.generate.all.api.strangerOnekey.strangerOnekey.ApiStrangerLittle
import com.jaltabex.lxy.api.generate.all.api.strangerOnekey.strangerOnekey.StrangerLittleUser
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.contactrequest.AddFriendItemData
import com.jaltabex.lxy.contacts.R.string
import com.jaltabex.lxy.contacts.userdetail.UserDetailActivity
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.uikit.R
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.getApplicationContext
import com.jaltabex.tk.kernel.core.ioGet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AiIntimacyUrlProvider
import unnamed.IntentUtils

class RecommendLittleSecViewModel : ViewModel() {

    /**
     * The Boolean in the pair is true for the web page jumps and false for the user detail jump;
     * clearJumpAction resets it to null.
     */
    private val _jumpAction = MutableLiveData<Pair<Intent, Boolean>>()
    val jumpAction: LiveData<Pair<Intent, Boolean>> = _jumpAction
    private val _progressLoading = MutableLiveData<Boolean>()
    val progressLoading: LiveData<Boolean> = _progressLoading
    private val _oneKeyBtnEnable = MutableLiveData<Boolean>(false)
    val oneKeyBtnEnable: LiveData<Boolean> = _oneKeyBtnEnable
    private val _uiState = MutableLiveData<UIState>(UIState.LOADING)
    val uiState: LiveData<UIState> = _uiState
    private val _toast = MutableLiveData<String>()
    val toast: LiveData<String> = _toast
    private val _items = MutableLiveData<List<SelectDataBinder<StrangerLittleUser>>>(emptyList())
    val items: LiveData<List<SelectDataBinder<StrangerLittleUser>>> = _items

    /**
     * A new HttpApi is built on each call, so the uid that loadingRecommend writes into its model
     * applies to that request only.
     */
    private fun apiLittleSecRecommend() =
        HttpApi<ApiStrangerLittle.Response.Data, ApiStrangerLittle.Request, AsParameters, AsRequest>(ApiStrangerLittle.Request(), AsParameters(), AsRequest().apply {
            path = ApiStrangerLittle.PATH
            method = ApiStrangerLittle.METHOD
        })

    /**
     * The key is made per user by appendUid, so each account has its own flag; it defaults to
     * false and is set only by saveUserOneKeyAdded.
     */
    private fun isUserAddOnce(): Boolean {
        return SPUtil.getBoolean(
            SPUtil.SCENE.CONTACT, IntentUtils.appendUid("key_little_sec_recommend_friend"), false
        )
    }

    /**
     * Returns true only when the list should be shown; both false paths have already posted a web
     * page jump.
     */
    fun checkIntent(intent: Intent): Boolean {
        if (isUserAddOnce()) {
            jumpToRecommendSecretary(false)
            return false
        }
        val pushTime = intent.getLongExtra("pushTime", 0)
        val expiryDuration = intent.getIntExtra("expiryDuration", 0)
        // Hours elapsed since the push was sent
        val durationSecond = (System.currentTimeMillis() / 1000 - pushTime) / 3600
        // takeIf keeps the hours only when the push has expired, and the return inside also leaves
        // checkIntent, so the == null test is reached only in the not expired case and is then
        // true. For example, a push 2 hours old with expiryDuration 3 gives 2 < 3 and returns
        // true, while a missing pushTime defaults to 0 and gives hours since the epoch, which
        // counts as expired.
        return durationSecond.takeIf {
            it >= expiryDuration
        }.also {
            if (it != null) {
                jumpToRecommendSecretary(true)
                return false
            }
        } == null
    }

    /**
     * isExpire picks the expired URL over the recommend URL; the !! throws if the provider returns
     * null.
     */
    private fun jumpToRecommendSecretary(isExpire: Boolean) {
        _jumpAction.postValue(
            appManager.webview.getBrowserIntent(
                (if (isExpire) {
                    AiIntimacyUrlProvider.getLittleSecExpiredUrl()
                } else {
                    AiIntimacyUrlProvider.getLittleSecRecommendUrl()
                })!!, false
            ).apply {
                putExtra(
                    "web_show_progress", true
                )
                putExtra(
                    "top_bar_color",
                    ContextCompat.getColor(getApplicationContext(appShared), R.color.new_ui_color_C6)
                )
            } to true
        )
    }

    fun jumpToUserDetail(context: Context, user: StrangerLittleUser) {
        viewModelScope.launch {
            _jumpAction.postValue(Intent(context, UserDetailActivity::class.java).apply {
                val contactItem = ContactInfoItem().apply {
                    uid = user.uid
                    sourceType = user.sourceType
                }
                putExtra(
                    "key_user_item_info", contactItem
                )
                putExtra("key_from", 21)
            } to false)
        }
    }

    fun loadingRecommend() {
        // LOADING is posted before the request starts, so the page shows progress even if the
        // coroutine fails later.
        _uiState.postValue(UIState.LOADING)
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                runCatching {
                    val gateway = appManager.network.gateway
                    val recommendLittleSecRequest = apiLittleSecRecommend()
                    // The current user's uid is set on the request model before it is sent through
                    // the gateway on the IO dispatcher.
                    recommendLittleSecRequest.model.uid = Global.appManager.user.uid
                    val response = ioGet {
                        gateway.request(recommendLittleSecRequest, ApiStrangerLittle.Response.Data::class)
                    }.model
                    // No recommended users: go to the secretary page
                    response.users?.let {
                        if (it.isEmpty()) {
                            _uiState.postValue(UIState.EMPTY)
                            jumpToRecommendSecretary(true)
                        } else {
                            // Every user starts selected, so a non-empty list always turns the
                            // one-key button on.
                            it.map {
                                SelectDataBinder(it, true)
                            }.apply {
                                _items.postValue(this)
                                updateOneKeyBtn(this)
                            }
                            _uiState.postValue(UIState.NORMAL)
                        }
                    }
                    // A null user list is handled like an empty one: EMPTY state and a jump to the
                    // expired page.
                    if (response.users == null) {
                        _uiState.postValue(UIState.EMPTY)
                        jumpToRecommendSecretary(true)
                    }
                }.onFailure {
                    // Any exception from the request or the response ends in the ERROR state, with
                    // no jump.
                    _uiState.postValue(UIState.ERROR)
                }
            }
        }
    }

    fun isErrorPage(): Boolean {
        // Reads the current value, so a state still pending from postValue is not yet seen here.
        return _uiState.value == UIState.ERROR
    }

    private fun updateOneKeyBtn(items: List<SelectDataBinder<StrangerLittleUser>>) {
        // The button is enabled when at least one entry is selected; for example, three entries
        // with none selected give false.
        _oneKeyBtnEnable.postValue(items.firstOrNull {
            it.isSelected
        } != null)
    }

    /**
     * Matches by uid, so every entry with that uid is replaced by its toggle() result; if the list
     * value is null, nothing is posted.
     */
    fun switchSelected(user: StrangerLittleUser) {
        viewModelScope.launch {
            _items.value?.apply {
                this.map {
                    if (it.original.uid == user.uid) {
                        it.toggle()
                    } else {
                        it
                    }
                }.also {
                    _items.postValue(it)
                    updateOneKeyBtn(it)
                }
            }
        }
    }

    fun onOneKeyAdd() {
        // Progress is shown before the selected entries are collected and sent on the IO
        // dispatcher.
        _progressLoading.postValue(true)

        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                _items.value?.filter {
                    it.isSelected
                }?.map {
                    AddFriendItemData(
                        it.original.uid,
                        "",
                        "",
                        false,
                        0,
                        it.original.sourceType,
                        it.original.subType,
                        it.original.nickname,
                        it.original.headIconUrl,
                        null,
                    )
                }?.also {
                    // The reported num is the number of selected users in this batch.
                    appManager.monitor.event.onEvent(
                        EventId.KX_LITTLE_SEC_CLICK, EventReportType.CLICK, mapOf("num" to it.size)
                    )
                    runCatching {
                        appManager.addFriendRequest.addFriendRequest(it).also {
                            // On success the progress is hidden, the per-user flag is saved and
                            // the non-expired recommend page is opened, so later calls to
                            // checkIntent go straight there.
                            if (it.isSuccess) {
                                _toast.postValue(
                                    getApplicationContext(appShared).getString(string.recommend_friend_send_succeed)
                                )
                                _progressLoading.postValue(false)
                                saveUserOneKeyAdded()
                                jumpToRecommendSecretary(false)
                            } else {
                                // An empty errMsg from the server falls back to the generic
                                // send_failed text.
                                _toast.postValue(it.errMsg.takeIf {
                                    it.isNotEmpty()
                                } ?: getApplicationContext(appShared).getString(string.send_failed))
                                _progressLoading.postValue(false)
                            }
                        }
                    }.onFailure {
                        // An exception thrown by addFriendRequest shows the same generic message
                        // and hides the progress.
                        _toast.postValue(
                            getApplicationContext(appShared).getString(string.send_failed)
                        )
                        _progressLoading.postValue(false)
                    }
                }
            }
        }
    }

    /**
     * Writes the same per-user key that isUserAddOnce reads.
     */
    private fun saveUserOneKeyAdded() {
        SPUtil.saveValue(
            SPUtil.SCENE.CONTACT, IntentUtils.appendUid("key_little_sec_recommend_friend"), true
        )
    }

    fun clearJumpAction() {
        // LiveData hands its latest value to every new observer, so posting null keeps an Intent
        // that was already used from being delivered again.
        _jumpAction.postValue(null)
    }
}

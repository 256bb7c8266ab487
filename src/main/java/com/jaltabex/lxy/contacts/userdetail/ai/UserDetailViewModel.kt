/*
 * Holds the state behind a user detail screen: the shown contact, an initial-loading flag, and the
 * progress of delete and blacklist actions, each exposed as read-only LiveData over a private
 * mutable copy. init stores the entry parameters first; update then loads the contact, posting a
 * cached copy at once and replacing it with a fresh fetch on the IO dispatcher. Most actions read
 * the current contact value and return, or return null or false, while it is empty, so they only
 * act after update has posted one. Delete and blacklist requests move their state through LOADING
 * to SUCCESS or ERROR, posted with postValue so observers receive them on the main thread.
 */
package com.jaltabex.lxy.contacts.userdetail.ai

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.volley.Response
import com.jaltabex.lxy.ai.AI_GUARD_SOURCE
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.contactrequest.AddFriendItemData
import com.jaltabex.lxy.contacts.userdetail.UserDetailActivity
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.router.IntentData
import com.jaltabex.lxy.router.api.generate.app.PageLink
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.ContactDeleteRequest
import unnamed.FuidSessionRequest
import unnamed.Logger2
import unnamed.SessionConfigChecker
import jaltabex.lxy.volley.dao.DaoException

class UserDetailViewModel : ViewModel() {

    /**
     * 跳转必要参数
     */
    private var from: Int = 0
    private var requestType: Int = 0
    /**
     * Holds either the caller's value or, when the caller passes -1, the value getSourceType
     * derives from from, which can itself be -1 for an unmapped entry point.
     */
    private var sourceType: Int = 0
    private var subType = 0

    /**
     * Starts true so the screen shows loading before any data arrives; update sets it back to
     * false once the network fetch ends, whether or not a contact came back.
     */
    private val _initLoading: MutableLiveData<Boolean> = MutableLiveData(true)

    val initLoading: LiveData<Boolean>
        get() = _initLoading

    /**
     * Each entry is one shared instance, and msg and code are mutable vars, so a change to them is
     * seen by every holder of that entry.
     */
    enum class ActionState(var msg: String = "", var code: Int = -1) {
        STATE_UNKNOWN,
        STATE_LOADING,
        STATE_SUCCESS,
        STATE_ERROR
    }

    private val _deleteFriendState: MutableLiveData<ActionState> = MutableLiveData(ActionState.STATE_UNKNOWN)

    val deleteContactState: LiveData<ActionState>
        get() = _deleteFriendState

    private val _blacklistState: MutableLiveData<ActionState> = MutableLiveData(ActionState.STATE_UNKNOWN)

    val blacklistState: LiveData<ActionState>
        get() = _blacklistState

    private val _contactInfoItem: MutableLiveData<ContactInfoItem> = MutableLiveData()

    val contactInfoItem: LiveData<ContactInfoItem>
        get() {
            return _contactInfoItem
        }

    /**
     * Must run before readyChat, whose friend request carries requestType, sourceType and subType;
     * for example from = 4 with sourceType -1 stores 11.
     */
    fun init(from: Int, requestType: Int, sourceType: Int, subType : Int) {
        this.from = from
        this.requestType = requestType
        this.sourceType = if (sourceType == -1) getSourceType() else sourceType
        this.subType = subType
    }

    fun isCustomAi(): Boolean {
        return _contactInfoItem.value?.isCustomAi ?: false
    }

    fun isMineFriend(): Boolean {
        // Only friendType 0 counts as a friend; an empty contact gives false, and the fallback
        // item in update is marked 1, so it is not a friend until the fetch replaces it.
        return _contactInfoItem.value?.friendType == 0
    }

    fun isInMineBlackList(): Boolean {
        return _contactInfoItem.value?.let { with(MomentImagesAdapter) { it.isBlacked() } } ?: false
    }

    fun getUid(contactInfoItem: ContactInfoItem): String {
        // Prefers the uid the contact manager maps from the exid and falls back to the item's own
        // uid when that lookup gives null.
        return appManager.contact.getUidFromExid(contactInfoItem.exid)
                ?: contactInfoItem.uid
    }

    /**
     * Non-strangers open chat at once. For a stranger, a friend request is built from the contact
     * and the init parameters; chat opens only when the call both succeeds and reports the add as
     * done, otherwise the request-sending page opens with the same data.
     */
    fun readyChat(activity: Activity) {
        val contactInfoItem = _contactInfoItem.value ?: return
        if (contactInfoItem.isStranger.not()) {
            jumpToChat()
        } else {
            viewModelScope.launch {
                val data = AddFriendItemData(
                    contactInfoItem.uid,
                    contactInfoItem.exid,
                    contactInfoItem.remarkName,
                    false,
                    requestType,
                    sourceType,
                    subType,
                    contactInfoItem.getNameForNick(),
                    contactInfoItem.iconURL
                )
                val result = appManager.addFriendRequest.addFriendOnly(data)
                if (result.isSuccess && result.isAddSuccess) {
                    jumpToChat()
                } else {
                    appManager.addFriendRequest.gotoContactRequestSend(activity, data)
                }
            }
        }
    }


    /**
     * Opens the chat page through the router, with a null uid or exid replaced by an empty string.
     */
    internal fun jumpToChat() {
        val contactInfoItem = _contactInfoItem.value ?: return
        val param = PageLink.ChatParam()
        param.uid = contactInfoItem.uid ?: ""
        param.exid = contactInfoItem.exid ?: ""
        val data = IntentData()
        data.pageId = PageLink.PAGE_ID.CHAT.value
        data.model = param
        Global.appManager.router.open(data)
    }


    fun jumpToAiStarGuard() {
        val contactInfoItem = _contactInfoItem.value ?: return
        appManager.ai.starGuard.open(AI_GUARD_SOURCE.USER_PROFILE,contactInfoItem)
    }

    /**
     * Maps the entry point of this page to the source type used for friend requests.
     */
    private fun getSourceType(): Int {
        // Entry points not listed map to -1, and some share a result: 4 and 16 both give 11, 7 and
        // 8 both give 3, while 12 gives 20.
        return when (from) {
            2 -> {
                0
            }
            3 -> {
                1
            }
            4, 16 -> {
                11
            }
            5 -> {
                2
            }
            12 -> {
                20
            }
            21 -> {
                18
            }
            17 -> {
                22
            }
            7, 8 -> {
                3
            }
            9 -> {
                6
            }
            10 -> {
                14
            }
            else -> {
                -1
            }
        }
    }

    /**
     * Reloads the cached contact for the current uid and copies the current item's counters, risk
     * level and image list onto it before posting; if the cache has no entry, nothing is posted.
     */
    fun onContactChanged() {
        val value = _contactInfoItem.value ?: return
        viewModelScope.launch {
            withContext(Dispatchers.IO) {

                appManager.contact.getContactFromCache(value.uid)?.apply {
                    identifyCode = value.identifyCode
                    likeTotalCount = value.likeTotalCount
                    visitedCount = value.visitedCount
                    unReadVisitedCount = value.unReadVisitedCount
                    riskLevel = value.riskLevel
                    feedsImageList = value.feedsImageList
                    _contactInfoItem.postValue(this)
                }
            }
        }
    }
    fun update(contactInfoItem: ContactInfoItem) {
        viewModelScope.launch {
            // The uid resolved here is used only for the cache lookup; the network fetch below
            // uses the item's own uid and exid.
            val uid = getUid(contactInfoItem)
            (appManager.contact.getContactFromCache(uid) ?: contactInfoItem.apply {
                friendType = 1
            }).let {
                _contactInfoItem.postValue(it)
                _initLoading.postValue(true)
            }
            withContext(Dispatchers.IO) {
                appManager.contact.getContactInfo(
                        contactInfoItem.uid, contactInfoItem.exid
                )?.let {
                    _contactInfoItem.postValue(it)
                }
                // Runs after the fetch even when it returned null, so loading always ends and the
                // earlier value stays shown.
                _initLoading.postValue(false)
            }
        }
    }

    fun deleteContact() {
        val contactInfoItem = _contactInfoItem.value ?: return
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // LOADING is posted before the request starts; both catch branches post the same
                // plain error, so an observer cannot tell a DaoException from any other failure.
                _deleteFriendState.postValue(ActionState.STATE_LOADING)
                try {
                    ContactDeleteRequest(contactInfoItem).execute()
                    _deleteFriendState.postValue(ActionState.STATE_SUCCESS)
                } catch (e: DaoException) {
                    _deleteFriendState.postValue(plainError())
                } catch (e: Exception) {
                    _deleteFriendState.postValue(plainError())
                }
            }
        }
    }

    fun getReportIntent(): Intent? {
        val contactInfoItem = _contactInfoItem.value ?: return null
        if (TextUtils.isEmpty(contactInfoItem.uid)) {
            return null
        }
        // The blacklist check comes first, so a blacklisted friend is reported with 502, not 500;
        // anyone neither blacklisted nor a friend gets 503.
        val sourceType = if (isInMineBlackList()) {
            502
        } else if (isMineFriend()) {
            500
        } else {
            503
        }
        return appManager.webview.getReportIntent(
                sourceType,
                1,
                contactInfoItem
        )
    }

    fun getSendNameCardIntent(): Intent? {
        val contactInfoItem = _contactInfoItem.value ?: return null
        return Global.appManager.intentHandler.getShareContactIntent(contactInfoItem)
    }

    fun addToMineBlackList() {
        val contactInfoItem = _contactInfoItem.value ?: return
        // Keeps the LxIM and service-notify flags from the current session config and rebuilds the
        // config with the last flag set to true; removeFromBlackList does the same with false.
        val lxIMFlag: Boolean = SessionConfigChecker.hasLxIMFlag(contactInfoItem.chatSessionConfig)
        val serviceNotifyFlag: Boolean = SessionConfigChecker.hasServiceNotifyFlag(contactInfoItem.chatSessionConfig)
        val conf: Int = SessionConfigChecker.buildConfig(
                0,
                lxIMFlag,
                serviceNotifyFlag,
                false,
                true
        )
        // The contact value is left unchanged here; the outcome arrives only through
        // blacklistState.
        changeThreadConfig(contactInfoItem.chatId, conf)
    }

    fun removeFromBlackList() {
        val contactInfoItem = _contactInfoItem.value ?: return
        val lxIMFlag: Boolean = SessionConfigChecker.hasLxIMFlag(contactInfoItem.chatSessionConfig)
        val serviceNotifyFlag: Boolean = SessionConfigChecker.hasServiceNotifyFlag(contactInfoItem.chatSessionConfig)
        val conf: Int = SessionConfigChecker.buildConfig(
                0,
                lxIMFlag,
                serviceNotifyFlag,
                false,
                false
        )
        changeThreadConfig(contactInfoItem.chatId, conf)
    }

    private fun changeThreadConfig(chatId: String, config: Int) {
        viewModelScope.launch {
            _blacklistState.postValue(ActionState.STATE_LOADING)
            withContext(Dispatchers.IO) {
                try {
                    // The outcome comes back through the two listeners below, so the catch covers
                    // only exceptions thrown while the request is built or sent.
                    val request = FuidSessionRequest(mSetThreadConfigSendListener, mSetThreadConfigSendErrorListener)
                    request.requestSession(chatId, config)
                } catch (throwable: Throwable) {
                    _blacklistState.postValue(plainError())
                }
            }
        }
    }

    /**
     * Every failure path uses this except resultCode 1320, which keeps the server's code and
     * message.
     */
    private fun plainError(): ActionState = ActionState.STATE_ERROR.apply {
        code = -1
        msg = ""
    }

    /**
     * A transport or server error is logged and turned into a plain error, with no code or message
     * kept.
     */
    private val mSetThreadConfigSendErrorListener = Response.ErrorListener { error ->
        Logger2.log(UserDetailActivity.TAG, error.toString())
        _blacklistState.postValue(plainError())
    }

    private val mSetThreadConfigSendListener = Response.Listener<JSONObject> { response ->
        Logger2.log(UserDetailActivity.TAG, response.toString())
        // optInt returns 0 when resultCode is absent, so a reply without that field is treated as
        // success.
        val resultCode = response.optInt("resultCode")
        if (resultCode == 0) {
            // A main-process sync starts before success is posted; any other nonzero code besides
            // 1320 ends as a plain error.
            Global.appManager.sync.syncOnMainProcess(false)
            _blacklistState.postValue(ActionState.STATE_SUCCESS)
        } else if (resultCode == 1320) {
            // This writes code and msg into the shared STATE_ERROR instance; plain error posts
            // reset them first.
            _blacklistState.postValue(ActionState.STATE_ERROR.apply {
                code = resultCode
                msg = response.optString("errorMsg")
            })
        } else {
            _blacklistState.postValue(plainError())
        }
    }
}

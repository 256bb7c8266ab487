/*
 * Holds the state for a face-to-face room screen: it gets one location fix, with a 30-second timer
 * that falls back to a cached fix, collects a code of up to four digits from a keypad, and
 * searches for the room by that code and position. After the first search it keeps polling the
 * search every 5 seconds, can enter the matched room, and can send friend requests to members.
 * Results reach the UI through LiveData. search does nothing useful until onLocationReceived has
 * posted a LocationData with ret 0 and a location. The roomId, verifyCode and userInRoom values
 * that doSearch stores are what enterRoom and isRoomExist read.
 */
package com.jaltabex.lxy.imkit.facetoface

import android.os.CountDownTimer
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.api.generate.all.api.webmuc.roomFace.ApiRoomFaceEnter
import com.jaltabex.lxy.api.generate.all.api.webmuc.roomFace.ApiRoomFaceSearchUser
import com.jaltabex.lxy.api.group.apiRoomFaceEnter
import com.jaltabex.lxy.api.group.apiRoomFaceSearchUser
import com.jaltabex.lxy.contactrequest.AddFriendItemData
import com.jaltabex.lxy.contactrequest.AddFriendResult
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.database.bean.GroupInfoItem
import com.jaltabex.lxy.database.vo.ContactRequestsVo
import com.jaltabex.lxy.imkit.facetoface.bean.FaceToFaceContactBean
import com.jaltabex.lxy.location.LocationEx
import com.jaltabex.lxy.location.LocationProvider
import com.jaltabex.lxy.nearby.bean.LocationData
import com.jaltabex.lxy.permission2.PermissionCallback
import com.jaltabex.lxy.permission2.PermissionRequest
import com.jaltabex.lxy.permission2.PermissionType
import com.jaltabex.lxy.permission2.PermissionUsage
import com.jaltabex.tk.kernel.core.ioGet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import unnamed.CircleManager
import unnamed.ItemInfo
import unnamed.LocationListener2
import unnamed.ProcessUtils

/**
 * Registered as its own location listener in obtainLocation, so fixes from the provider, and the
 * timer's fallback, all arrive in onLocationReceived.
 */
class FaceToFaceVM : ViewModel(), LocationListener2 {

    enum class State {
        NORMAL, LOADING
    }

    enum class PermissionState {
        INIT, GRANT, DENY
    }

    private val _toast = MutableLiveData<String>()
    val liveToast: LiveData<String> = _toast

    private val _liveInLocation = MutableLiveData<LocationData>()
    val liveInLocation: LiveData<LocationData> = _liveInLocation

    private val _livePermissionStatus = MutableLiveData<PermissionState>(PermissionState.INIT)
    val livePermissionStatus: LiveData<PermissionState> = _livePermissionStatus

    private val _state = MutableLiveData<State>(State.NORMAL)
    val liveState: LiveData<State> = _state

    /**
     * Starts empty and is cleared after a failed first search or a missing location, so the keypad
     * restarts from nothing.
     */
    private val _liveInputDigit = MutableLiveData("")
    val liveInputDigit: LiveData<String> = _liveInputDigit

    private val _liveSearchResult = MutableLiveData<List<FaceToFaceContactBean>>()
    val liveSearchResult: LiveData<List<FaceToFaceContactBean>> = _liveSearchResult

    private val _liveContactList = MutableLiveData<List<FaceToFaceContactBean>>()
    val liveContactList: LiveData<List<FaceToFaceContactBean>> = _liveContactList

    private val _liveAddResult = MutableLiveData<AddFriendResult>()
    val liveAddResult: LiveData<AddFriendResult> = _liveAddResult

    private val _enterGroupResult = MutableLiveData<GroupInfoItem>()
    val enterGroupResult: LiveData<GroupInfoItem> = _enterGroupResult

    /**
     * Set by doSearch from the server response and read by enterRoom and isRoomExist.
     */
    private var roomId: String? = null

    /**
     * Once a response fills this, later responses carrying a different code are ignored by
     * doSearch.
     */
    private var verifyCode: String? = null

    private var userInRoom = false

    private var locationClient: LocationProvider? = null
    /**
     * Holds the uids from updateAppliedList, which mark members as isApplied when doSearch builds
     * its beans.
     */
    private var appliedUidList: List<String> = emptyList()

    /**
     * The polling loop in search still sleeps while this is true, but it neither searches nor
     * counts a round.
     */
    private var isPausePolling = false

    /**
     * Gives the location request 30 seconds. onFinish feeds a null location with error code 0 into
     * onLocationReceived, so the cached-fix fallback runs.
     */
    private val mCountDownTimer: CountDownTimer = object : CountDownTimer(30000L, 1000) {
        override fun onTick(l: Long) {
        }

        override fun onFinish() {
            onLocationReceived(
                null,
                0,
                ""
            )
        }
    }


    fun pausePolling() {
        isPausePolling = true
    }

    fun resumePolling() {
        isPausePolling = false
    }

    /**
     * Returns true only when a response was accepted. It returns false with no location, with no
     * account uid, or when the response's verifyCode differs from the stored one, which ends
     * polling. On an exception the first search shows the message, clears the input and returns
     * false. A later poll returns true, so one failed request does not stop the loop.
     */
    private suspend fun doSearch(digitCode: String, isInit: Boolean = false): Boolean {
        var found = false
        try {
            val locationData = _liveInLocation.value ?: return false
            val location = locationData.location ?: return false
            val gateway = getAppManager().network.gateway
            val api = apiRoomFaceSearchUser().apply {
                model.digitCode = digitCode
                model.latitude = location.latitude.toString()
                model.longitude = location.longitude.toString()
            }
            val dataFace = ioGet {
                gateway.request(api, ApiRoomFaceSearchUser.Response.Data::class)
            }.model
            if (verifyCode.isNullOrEmpty() || verifyCode == dataFace.verifyCode) {
                roomId = dataFace.roomId
                verifyCode = dataFace.verifyCode
                userInRoom = dataFace.userInRoom
                val accountUid = getAppManager().account.accountUid ?: return false

                // Removes the current user from the member list. A null member list becomes an
                // empty result.
                val data = dataFace.members?.filterNot {
                    it.uid == accountUid
                }?.map {
                    FaceToFaceContactBean(
                        uid = it.uid,
                        nickname = it.nickname,
                        headIconUrl = it.headIconUrl,
                        createTime = it.createTime,
                        isFriends = getAppManager().contact.isFriend(it.uid),
                        isApplied = appliedUidList.contains(it.uid),
                    )
                } ?: emptyList()
                _liveSearchResult.postValue(data.toMutableList())
                found = true
            }
        } catch (e: Throwable) {
            if (isInit) {
                _toast.postValue(e.message)
                _liveInputDigit.postValue("")
            }
            return !isInit
        }
        return found
    }

    /**
     * Always puts the user's own entry first. For a null or empty list the result is [me,
     * placeholder], and for [a, b] it is [me, a, b]. It returns without posting if there is no
     * self contact info.
     */
    fun initContactList(searchList: List<FaceToFaceContactBean>?) {
        val selfContactItemInfo = getAppManager().contact.getSelfContactItemInfo() ?: return
        val me = FaceToFaceContactBean(
            uid = selfContactItemInfo.uid,
            nickname = selfContactItemInfo.getNameForShow(),
            headIconUrl = selfContactItemInfo.chatIconURL,
            isSelf = true,
        )
        val placeHolder = FaceToFaceContactBean(
            isEmptyItem = true,
        )

        val data = if (searchList.isNullOrEmpty()) {
            listOf(me, placeHolder)
        } else {
            listOf(me) + searchList
        }
        _liveContactList.postValue(data.toMutableList())
    }

    fun search(digitCode: String) {
        // A missing LocationData also fails here, because null != 0. So does the timer fallback,
        // which posts ret 0 with no location.
        if (_liveInLocation.value?.ret != 0 || _liveInLocation.value?.location == null) {
            _toast.postValue("正在定位中，请稍候～")
            _liveInputDigit.postValue("")
            return
        }

        // The LOADING state only wraps the first search. Polls start 5 seconds after it, and
        // because times is checked after each search, the 101st unpaused poll is the last one.
        viewModelScope.launch {
            _state.postValue(State.LOADING)
            val firstResult = doSearch(digitCode, true)
            _state.postValue(State.NORMAL)
            if (!firstResult) {
                return@launch
            }
            // Poll every 5 seconds while not paused, stopping after more than 100 rounds or a failed search
            var times = 0
            delay(5000L)
            while (true) {
                if (!isPausePolling) {
                    times++
                    val result = doSearch(digitCode)
                    if (times > 100 || !result) {
                        return@launch
                    }
                }
                delay(5000L)
            }
        }
    }

    /**
     * True once an accepted search response has supplied a non-empty roomId.
     */
    fun isRoomExist(): Boolean {
        return !roomId.isNullOrEmpty()
    }


    /**
     * If the search said the user is already in the room, it looks up the group locally. When that
     * lookup finds nothing, it sets the face-room flag and posts a second lookup, which may be
     * null. Otherwise it calls the enter API with the stored verifyCode, or an empty string, then
     * sets the flag and posts the group looked up by the returned roomId. NORMAL is posted after
     * either branch, including after a failed API call.
     */
    fun enterRoom() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                _state.postValue(State.LOADING)
                if (userInRoom && !roomId.isNullOrEmpty()) {
                    val groupInfo = getGroupInfo(roomId!!)
                    if (groupInfo != null) {
                        _enterGroupResult.postValue(groupInfo)
                    } else {
                        CircleManager.getInstance().setInFaceRoom(true)
                        _enterGroupResult.postValue(getGroupInfo(roomId!!))
                    }
                } else {
                    try {
                        val gateway = getAppManager().network.gateway
                        val api = apiRoomFaceEnter().apply {
                            model.verifyCode = verifyCode ?: ""
                            model.applyType = 18
                        }
                        val enterRoom = ioGet {
                            gateway.request(api, ApiRoomFaceEnter.Response.Data::class)
                        }
                        CircleManager.getInstance().setInFaceRoom(true)
                        _enterGroupResult.postValue(getGroupInfo(enterRoom.model.roomId))
                    } catch (e: Throwable) {
                        _toast.postValue(e.message)
                    }
                }
                _state.postValue(State.NORMAL)
            }
        }
    }

    /**
     * Turns the callback lookup into a suspend call. It resumes with null when the callback item
     * is not a GroupInfoItem.
     */
    private suspend fun getGroupInfo(roomId: String) = suspendCancellableCoroutine { continuation ->
        CircleManager.getInstance()
            .queryGroupInfo(roomId) { item ->
                continuation.resumeWith(Result.success(item as? GroupInfoItem))
            }
    }

    /**
     * Creates a new provider on each call and starts it together with the 30-second timer.
     * Whichever reports first, the fix or the timer, ends up in onLocationReceived, which cancels
     * the timer and stops the provider.
     */
    fun obtainLocation() {
        locationClient = LocationProvider.create(Global.appShared.application, null).apply {
            addListener(this@FaceToFaceVM)
        }
        locationClient?.start()
        mCountDownTimer.start()
    }

    /**
     * Stops and detaches the provider and cancels the timer, so no callback arrives after the
     * ViewModel is gone.
     */
    override fun onCleared() {
        locationClient?.stop()
        locationClient?.removeListener(this)
        mCountDownTimer.cancel()
        super.onCleared()
    }

    /**
     * A null location is replaced by a cached fix no older than 1800000 ms, which is 30 minutes. A
     * valid fix is posted with ret 0. Otherwise a LocationData carrying only errorCode is posted.
     */
    override fun onLocationReceived(location: LocationEx?, errorCode: Int, errorInfo: String?) {
        var mLocation = location
        if (null == mLocation) {
            mLocation = locationClient?.getCachedLocation(1800000L)
        }
        mCountDownTimer.cancel()
        locationClient?.stop()
        if (ProcessUtils.isValidLocation(mLocation)) {
            // Keeps the first posted location, so a later callback, such as the timer firing after
            // a fix, cannot replace it.
            if (_liveInLocation.value?.location != null) {
                return
            }
            mLocation?.let {
                val data = LocationData()
                data.location = it
                data.ret = 0
                _liveInLocation.postValue(data)
            }
        } else {
            // When the timer fires and there is no usable cached fix, ret is 0 with a null
            // location. search then rejects it because the location is null.
            val data = LocationData()
            data.ret = errorCode
            _liveInLocation.postValue(data)
        }
    }

    /**
     * Not used by this screen.
     */
    override fun onRegeocodeSearched(address: String?) {
    }

    /**
     * Not used by this screen.
     */
    override fun onLocationSearchResultGot(
        total: Int,
        locationList: MutableList<LocationEx>?,
        suggestion: ItemInfo?
    ) {
    }

    /**
     * Turns the permission outcome into GRANT or DENY. The granted and denied lists and the dialog
     * flag are not used.
     */
    fun requestPermission(activity: FragmentActivity) {
        PermissionRequest(activity).permission(
            PermissionType.LOCATION,
            PermissionUsage.FACE_TO_FACE_LOCATION
        ).request(object : PermissionCallback() {
            override fun onGranted() {
                _livePermissionStatus.postValue(PermissionState.GRANT)
            }

            override fun onDeny(
                grantedList: List<String>,
                deniedList: List<String>,
                showDenyDialog: Boolean
            ) {
                _livePermissionStatus.postValue(PermissionState.DENY)
            }
        })
    }

    /**
     * Digits are only appended while the input is shorter than four characters, so "123" becomes
     * "1234" and "1234" stays as it is.
     */
    fun appendDigit(digit: String) {
        val currDigit = _liveInputDigit.value ?: ""
        if (currDigit.length < 4) {
            _liveInputDigit.postValue(currDigit + digit)
        }
    }

    /**
     * Removes the last character and does nothing when the input is empty.
     */
    fun rollbackDigit() {
        val currDigit = _liveInputDigit.value ?: ""
        if (currDigit.isNotEmpty()) {
            _liveInputDigit.postValue(currDigit.substring(0, currDigit.length - 1))
        }
    }

    /**
     * Posts the add result whatever it is. On isSuccess it rewrites the matching uid in the
     * contact list: a direct add sets isFriends true, and otherwise the entry becomes isApplied
     * true with isFriends false. Any exception is shown as a toast and loading is reset.
     */
    fun addFriend(bean: FaceToFaceContactBean) {
        viewModelScope.launch {
            try {
                _state.postValue(State.LOADING)
                val addResult = getAppManager().addFriendRequest.addFriendRequest(
                    AddFriendItemData(
                        bean.uid,
                        "",
                        null,
                        false,
                        99,
                        16,
                        0,
                        bean.nickname,
                        bean.headIconUrl,
                    )
                )
                _liveAddResult.postValue(addResult)
                if (addResult.isSuccess) {
                    liveContactList.value?.let { contactList ->
                        val newList = contactList.map {
                            if (it.uid == bean.uid) {
                                it.copy(
                                    isFriends = addResult.isAddSuccess,
                                    isApplied = !addResult.isAddSuccess
                                )
                            } else {
                                it
                            }
                        }
                        _liveContactList.postValue(newList.toMutableList())
                    }
                }
                _state.postValue(State.NORMAL)
            } catch (e: Throwable) {
                _toast.postValue(e.message)
                _state.postValue(State.NORMAL)
            }
        }
    }

    /**
     * Replaces, rather than merges, the applied uids. Only beans built by later searches see the
     * change.
     */
    fun updateAppliedList(list: List<ContactRequestsVo>) {
        appliedUidList = list.map { it.fromUid }
    }
}

/*
 * Finds the device's location once, then repeatedly queries a radar search endpoint with it and
 * publishes the nearby users, each tagged with a friendship state, for the UI. Control runs from
 * initLocationClient to onLocationReceived, whose fix or timeout reaches startScanning.
 * startScanning posts a message that the main-looper handler turns into doRadarSearch. Each search
 * merges the server list into _radarUsers with mergeRadarList and then calls updateUserState,
 * which combines that list with contacts, currentFriendRequests and mRequestedUserIds before
 * posting items. Searches reschedule themselves every five seconds until pauseScanning clears
 * isRadarSearching.
 */
package com.jaltabex.lxy.nearby.radar

import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.api.generate.all.api.weblbs.radar.ApiRadarSearch
import com.jaltabex.lxy.api.generate.all.api.weblbs.radar.RadarUser
import com.jaltabex.lxy.contactrequest.AddFriendItemData
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.database.vo.ContactRequestsVo
import com.jaltabex.lxy.location.LocationEx
import com.jaltabex.lxy.location.LocationProvider
import com.jaltabex.lxy.nearby.bean.LocationData
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest
import com.jaltabex.tk.kernel.core.ioGet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ItemInfo
import unnamed.LocationListener2
import unnamed.ProcessUtils
import unnamed.SessionConfigChecker

class PeopleRadarViewModel : ViewModel(), LocationListener2 {

    companion object {
        const val TAG = "PeopleRadarViewModel"

        /**
         * 获取位置的超时时间
         */
        const val TIMEOUT_LOCATION = 30_000L

        /**
         * 查询雷达接口间隔
         */
        const val RADAR_SEARCH_INTERVAL = 5_000L

        /**
         * 查询雷达联系人
         */
        const val MESSAGE_RADAR_FETCH = 10022

        /**
         * Builds a new request on every call, taking path and method from ApiRadarSearch;
         * doRadarSearch then fills in the coordinates, so no request state carries over between
         * polls.
         */
        internal fun apiRadarSearch(): HttpApi<ApiRadarSearch.Response.Data, ApiRadarSearch.Request, AsParameters, AsRequest> {
            return HttpApi(
                ApiRadarSearch.Request(),
                AsParameters(),
                AsRequest().apply {
                    path = ApiRadarSearch.PATH
                    method = ApiRadarSearch.METHOD
                }
            )
        }
    }


    /**
     * Created lazily by initLocationClient, whose null check makes repeated init calls do nothing;
     * onCleared stops it and unregisters this listener.
     */
    private var mLocationClient: LocationProvider? = null

    /**
     * Stays null until the first location callback. A ret of 0 with a non-null location means a
     * usable fix; otherwise it holds the failure code, and startScanning does not search.
     */
    internal var fetchedLocation: LocationData? = null

    /**
     * Runs on the main looper, so every doRadarSearch launch starts from the main thread;
     * returning true marks the message as handled.
     */
    internal val handler: Handler = Handler(Looper.getMainLooper()) {
        when (it.what) {
            MESSAGE_RADAR_FETCH -> {
                doRadarSearch()
            }
        }

        true
    }

    /**
     * Read when a finished search decides whether to queue the next one.
     */
    private var isRadarSearching = false

    /**
     * Uids for which addFriend completed in this ViewModel; updateUserState consults it only when
     * a friend request from that uid exists.
     */
    internal var mRequestedUserIds = mutableListOf<String>()

    /**
     * Replaced on the IO dispatcher by doRadarSearch and read by updateUserState; it keeps the
     * merged order rather than the server order.
     */
    internal var _radarUsers: List<RadarUser> = emptyList()

    internal var currentFriendRequests: List<ContactRequestsVo> = emptyList()

    internal val _items = MutableLiveData<List<StatedRadarUser>>(emptyList())

    val items: LiveData<List<StatedRadarUser>> = _items

    private val _showErrorTip = MutableLiveData<Boolean>(false)
    val showErrorTip: LiveData<Boolean> = _showErrorTip

    private val _showLoadingDialog = MutableLiveData<Boolean>(false)
    val showLoadingDialog: LiveData<Boolean> = _showLoadingDialog

    /**
     * Anchor for inserting newly seen users in mergeRadarList; currentMiddlePos + 1 must not
     * exceed the previous list's size for addAll to accept it.
     */
    private var currentMiddlePos = 0

    ///////////////////////////////////////////////////////////////////////////
    // Normal
    ///////////////////////////////////////////////////////////////////////////

    fun updateMidPos(middlePosition: Int) {
        currentMiddlePos = middlePosition
    }

    override fun onCleared() {
        mLocationClient?.stop()
        mLocationClient?.removeListener(this)

        super.onCleared()
    }

    fun updateRequestList(list: List<ContactRequestsVo>?) {
        // A null list is treated as no requests; states are recomputed only when there are radar
        // users to classify.
        currentFriendRequests = list ?: emptyList()
        if (_radarUsers.isNotEmpty()) {
            updateUserState()
        }
    }

    fun onContactChanged() {
        updateUserState()
    }

    fun initLocationClient() {
        // Runs on viewModelScope, so clearing the ViewModel cancels the pending timeout below.
        viewModelScope.launch {
            if (mLocationClient != null) {
                return@launch
            }

            mLocationClient = LocationProvider.create(Global.appShared.application, null)
            mLocationClient!!.addListener(this@PeopleRadarViewModel)
            mLocationClient!!.start()

            // If no callback has set fetchedLocation within 30 s, a null location with code 0 is
            // reported, which takes the error branch and shows the error tip.
            delay(TIMEOUT_LOCATION)

            if (fetchedLocation == null) {
                onLocationReceived(null, 0, "")
            }
        }
    }

    override fun onLocationReceived(location: LocationEx?, errorCode: Int, errorInfo: String?) {
        // Stops the provider after every callback, so each start yields one reading.
        mLocationClient?.stop()

        if (ProcessUtils.isValidLocation(location)) {
            // 位置正常
            if (fetchedLocation?.location == null) {
                // Only the first valid fix is stored; later valid fixes skip this block while a
                // location is cached.
                if (location != null) {
                    fetchedLocation = LocationData().apply {
                        this.location = location
                        ret = 0
                    }
                }

                startScanning()
            }
        } else {
            // 位置异常
            fetchedLocation = LocationData().apply {
                // The timeout passes code 0, which leaves ret at 0 but location null, and
                // startScanning still treats that as a failure.
                ret = errorCode
            }
            _showErrorTip.postValue(true)
        }

        // Reached in both branches: after a valid fix it queues an immediate search, and after a
        // failure the missing location makes startScanning restart the provider.
        startScanning()
    }

    override fun onLocationSearchResultGot(
        total: Int,
        locationList: MutableList<LocationEx>?,
        suggestion: ItemInfo?
    ) {
    }

    override fun onRegeocodeSearched(address: String?) {

    }


    fun pauseScanning() {
        // A search already in flight still finishes and updates items, but it will not queue
        // another.
        isRadarSearching = false
        handler.removeMessages(MESSAGE_RADAR_FETCH)
    }

    fun startScanning() {
        isRadarSearching = true
        val location = this.fetchedLocation ?: return
        if (location.ret == 0 && location.location != null) {
            // 已经有缓存了直接查询，不需要重启一轮
            _showErrorTip.postValue(false)
            // Removing first keeps at most one fetch pending, so repeated startScanning calls do
            // not stack up queued fetches.
            handler.removeMessages(MESSAGE_RADAR_FETCH)
            handler.sendEmptyMessage(MESSAGE_RADAR_FETCH)
        } else {
            // 定位失败，重新启动定位
            mLocationClient?.start()
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Ext Functions
    ///////////////////////////////////////////////////////////////////////////

    internal fun updateUserState() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Builds a fresh StatedRadarUser for each radar user on every call, so states
                // always come from the current contact cache, requests and mRequestedUserIds.
                val list = _radarUsers.map {
                    val radarUser = StatedRadarUser.from(it)
                    val contact = appManager.contact.getContactFromCache(radarUser.uid)
                    when {
                        // Blacklisted contacts are tagged here only to be dropped by the filter
                        // below.
                        contact != null && SessionConfigChecker.isBlackListed(contact.chatSessionConfig) ->
                            radarUser.state = RadarUserState.BLACK_LIST

                        contact == null || contact.isStranger -> {
                            // 根据好友请求状态和本地已申请记录决定显示状态
                            val request =
                                currentFriendRequests.find { request -> request.fromUid == radarUser.uid }
                            // Only matters when a request from this uid exists: for example, a uid
                            // in mRequestedUserIds with no request from that user still shows as
                            // STRANGER.
                            val isMyRequest = radarUser.uid in mRequestedUserIds

                            // No request gives STRANGER. A request with acceptStatus 2 whose rid
                            // passes isSenderParseFromRid gives WAITING or STRANGER, and any other
                            // request gives WAITING_GREETING or STRANGER_GREETING; the first of
                            // each pair applies when this uid was requested locally.
                            radarUser.state = if (request == null) {
                                RadarUserState.STRANGER
                            } else if (request.acceptStatus == 2L
                                && ContactRequestsVo.isSenderParseFromRid(request.requestRid)
                            ) {
                                if (isMyRequest) {
                                    RadarUserState.WAITING
                                } else {
                                    RadarUserState.STRANGER
                                }
                            } else {
                                if (isMyRequest) {
                                    RadarUserState.WAITING_GREETING
                                } else {
                                    RadarUserState.STRANGER_GREETING
                                }
                            }
                        }

                        else -> radarUser.state = RadarUserState.FRIEND
                    }

                    return@map radarUser
                }

                // Uses postValue because this runs on the IO dispatcher.
                _items.postValue(list.filter { it.state != RadarUserState.BLACK_LIST })
            }
        }
    }

    fun addFriend(user: StatedRadarUser) {
        viewModelScope.launch {
            // Failures from the request hide the loading dialog.
            runCatching {
                _showLoadingDialog.postValue(true)

                val result = appManager.addFriendRequest.addFriendRequest(
                    AddFriendItemData(
                        user.uid,
                        "",
                        null,
                        false,
                        99,
                        user.sourceType,
                        0,
                        user.nickname,
                        user.headIconUrl
                    )
                )

                // Recorded only after addFriendRequest returns without throwing, so a failed
                // request leaves the user's state unchanged.
                mRequestedUserIds.add(user.uid)
                updateUserState()

                _showLoadingDialog.postValue(false)
            }.onFailure {
                _showLoadingDialog.postValue(false)
            }
        }
    }

    private fun doRadarSearch() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                runCatching {
                    val gateway = appManager.network.gateway

                    val request = apiRadarSearch()

                    // Without a location, both coordinates are sent as 0.0.
                    request.model.latitude =
                        (fetchedLocation?.location?.latitude ?: 0.0).toString()
                    request.model.longitude =
                        (fetchedLocation?.location?.longitude ?: 0.0).toString()

                    val wrapper = ioGet {
                        gateway.request(request, ApiRadarSearch.Response.Data::class)
                    }

                    // 合并本地列表和服务器列表的数据
                    val data = wrapper.model
                    // A missing users field counts as empty, and an empty result clears the list,
                    // because every old user becomes a placeholder in the merge.
                    val newData = data.users ?: emptyList()
                    _radarUsers = mergeRadarList(_radarUsers, newData)

                    // 触发ListAdapter刷新用户是否在好友列表里
                    updateUserState()

                    data
                }
                // 发送延迟消息
                // Success and failure both reschedule, so polling repeats every
                // RADAR_SEARCH_INTERVAL until pauseScanning clears isRadarSearching.
                handler.post {
                    // Checked on the main looper when the search ends, not when it started, so a
                    // pauseScanning during the request stops the loop.
                    if (isRadarSearching) {
                        handler.removeMessages(MESSAGE_RADAR_FETCH)
                        handler.sendEmptyMessageDelayed(MESSAGE_RADAR_FETCH, RADAR_SEARCH_INTERVAL)
                    }
                }
            }
        }
    }

    /**
     * 合并新老雷达结果
     */
    @VisibleForTesting
    fun mergeRadarList(oldUser: List<RadarUser>, newUsers: List<RadarUser>): List<RadarUser> {
        // With no old list, the server order is taken as it is.
        if (oldUser.isEmpty()) {
            return newUsers
        } else {
            // RadarUser uid为空的用户是占位
            // 老用户不在新结果里的，用假数据占位
            val oldUids = oldUser.map { it.uid }
            val inNewTop = newUsers.filter { it.uid in oldUids }
            val newTopUids = inNewTop.map { it.uid }

            // 保留仍在新结果中的老用户，并在中间位置之后插入新出现的用户
            val copyList = oldUser.toMutableList()
            // Old users missing from the new result become placeholders, so the insert index below
            // still counts their slots.
            copyList.replaceAll { if (it.uid in newTopUids) it else RadarUser() }
            // With old [A, B, C], new [B, D, A] and currentMiddlePos 0, replaceAll gives [A, B,
            // placeholder] and D goes in at index 1, giving [A, D, B, placeholder]. The filter
            // then returns [A, D, B], so surviving users keep their old order, not the server's.
            copyList.addAll(currentMiddlePos + 1, newUsers.filterNot { it.uid in oldUids })
            return copyList.filter { it.uid.isNotEmpty() }
        }
    }
}

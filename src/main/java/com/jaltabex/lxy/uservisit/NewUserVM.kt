/*
 * Loads the who-visited-me list page by page through the network gateway and exposes it via
 * LiveData. refresh cancels any running fetch, clears mUsers and requests page 0. loadMore
 * requests currentPage, which advances only after a page reports more data. Each fetch appends
 * mapped items to the shared mUsers list, posts it and updates loading and liveErrorState.
 */
package com.jaltabex.lxy.uservisit

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jaltabex.lxy.api.generate.all.api.kxmbr.whovisit.ApiMeVisitorsV2
import com.jaltabex.lxy.api.user.whoVisitMeList
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.location.LocationEx
import com.jaltabex.lxy.uservisit.UserAdapter.WhoVisitMeUserItemData
import com.jaltabex.tk.kernel.core.ioGet

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import unnamed.CustomToast

class NewUserVM : ViewModel() {
    private var currentPage = 0
    private var fetchJob: Job? = null
    //是否还有更多
    var hasMore = false
    /**
     * 120 * 60 * 60 * 1000 is 432,000,000, or 120 hours in milliseconds; a null result falls back
     * to a default LocationEx.
     */
    private val latestLocation = getAppManager().location.getLastLocation(120 * 60 * 60 * 1000)?: LocationEx()
    val mUsers = mutableListOf<WhoVisitMeUserItemData>()
    val liveUsers = MutableLiveData<List<WhoVisitMeUserItemData>>()
    val liveVipFlag = MutableLiveData(false)
    val liveErrorState = MutableLiveData(false)
    val loading = MutableLiveData(false)
    private fun fetchUserList(page: Int = 0) = viewModelScope.launch {
        try {
            loading.postValue(true)
            val req = whoVisitMeList(page, latestLocation.latitude, latestLocation.longitude)
            val gateway = getAppManager().network.gateway
            val data = ioGet { gateway.request(req, ApiMeVisitorsV2.Response.Data::class) }.model
            // The VIP flag is posted only from the first page.
            if (page == 0) {
                liveVipFlag.postValue(data.vipType == 1)
            }
            hasMore = data.continueFlag == 1
            mUsers.addAll(data.wvms?.map {
                // When the viewer's vipType is 1 the real nickname is shown, otherwise showName.
                WhoVisitMeUserItemData(it.exid, it.avatar,if (data.vipType == 1) it.nickname else it.showName,
                    it.midLabel, it.onlineStatusDesc, it.visitCount, it.gender, it.vipType == 1, data.vipType == 1)
            } ?: emptyList())
            if (hasMore) {
                currentPage++
            }else{
                // On the last page a footer marker is appended, but only if at least one user was
                // loaded.
                if (mUsers.isNotEmpty()){
                    mUsers.add(WhoVisitMeUserItemData.emptyDataFooter)
                }
            }

            liveUsers.postValue(mUsers)
        } catch (ex: Throwable) {
            // Rethrown so a fetch cancelled by refresh is not reported as an error.
            if (ex is CancellationException) throw ex
            ex.printStackTrace()
            CustomToast.showToast(ex.message)
            // Re-posts the already loaded items so the list stays visible after a failure.
            liveUsers.postValue(mUsers)
            liveErrorState.postValue(true)
            loading.postValue(false)
            return@launch
        }
        liveErrorState.postValue(false)
        loading.postValue(false)
    }
    fun loadMore(){
        fetchJob = fetchUserList(currentPage)
    }
    fun refresh(){
        // Cancelling first ends the old coroutine before the list is reset and page 0 is requested
        // again.
        fetchJob?.cancel()
        mUsers.clear()
        currentPage = 0
        fetchJob = fetchUserList()
    }
}

/*
 * Backs a screen that lists the user's photo-wall images in pages of 30 and lets the user apply
 * one, go back to the default, or delete one. Each public suspend method sends one gateway request
 * inside ioGet, then changes the private dataList. It then posts the list, empty-view, refresh,
 * load-more, current-URL and toast states as LiveData for the UI to observe. onRefresh resets
 * paging and replaces the list, and onLoadMore appends later pages, so it expects page 1 to be
 * loaded already. Only CodesException is caught, and each handler sends its message, or a
 * network-error text when blank, to liveToastMsg.
 */
package com.jaltabex.lxy.contacts.personal.backgroundwall

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jaltabex.lxy.api.generate.all.api.webuic.user.ApiPhotoWallDefault
import com.jaltabex.lxy.api.generate.all.api.webuic.user.ApiPhotoWallDelete
import com.jaltabex.lxy.api.generate.all.api.webuic.user.ApiPhotoWallList
import com.jaltabex.lxy.api.generate.all.api.webuic.user.ApiPhotoWallUse
import com.jaltabex.lxy.api.user.ApiPhotoWallDefault as apiPhotoWallDefault
import com.jaltabex.lxy.api.user.ApiPhotoWallDelete as apiPhotoWallDelete
import com.jaltabex.lxy.api.user.ApiPhotoWallList as apiPhotoWallList
import com.jaltabex.lxy.api.user.ApiPhotoWallUse as apiPhotoWallUse
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.uikit.R
import com.jaltabex.lxy.uikit.listui.list.LoadMoreState
import com.jaltabex.lxy.uikit.listui.list.PageState
import com.jaltabex.lxy.uikit.listui.list.RefreshState
import com.jaltabex.tk.kernel.core.getAppShared
import com.jaltabex.tk.kernel.core.getApplicationContext
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.jvm.CodesException

class MyPhotoWallViewModel : ViewModel() {
    val liveIsVip = MutableLiveData(false)

    /**
     * Backing list that every method changes in place; liveDataList is posted this same instance
     * each time rather than a copy.
     */
    private val dataList = mutableListOf<ItemMyPhotoWallData>()
    val liveDataList = MutableLiveData<List<ItemMyPhotoWallData>>(mutableListOf())
    val liveCurrentShowUrl = MutableLiveData("")
    val liveEmptyViewState = MutableLiveData(PageState.State.NORMAL)
    val liveRefreshState = MutableLiveData(RefreshState.NORMAL)
    val liveLoadMoreState = MutableLiveData(LoadMoreState.NORMAL)
    val liveToastMsg = MutableLiveData("")

    /**
     * 1-based number of the last requested page; onRefresh resets it and onLoadMore advances it.
     */
    private var page = 1L
    private val pageSize = 30L

    /**
     * Fetches the page numbered by page and returns its items with the more-pages flag, posting
     * the current shown URL as a side effect. It has no exception handling, so a CodesException
     * reaches the caller's catch block.
     */
    private suspend fun loadDataList(): Pair<List<ItemMyPhotoWallData>, Boolean> {
        val list = mutableListOf<ItemMyPhotoWallData>()
        // true when a full page came back, so more pages may follow
        var isEnd = false

        val gw = getAppManager().network.gateway
        val apiList =
            apiPhotoWallList().also {
                it.model.pageNum = page
                it.model.pageSize = pageSize
            }
        val rsp = ioGet {
            gw.request(apiList, ApiPhotoWallList.Response.Data::class)
        }.model

        // Holds the first showList entry's URL, used to tick the matching item; if showList is
        // null or empty it stays "" and liveCurrentShowUrl keeps its previous value.
        var currentShowUrl: String? = ""
        rsp.showList?.let {
            if (it.isNotEmpty()) {
                currentShowUrl = it[0].photoUrl
                liveCurrentShowUrl.postValue(currentShowUrl)
            }
        }
        rsp.photoWalls?.forEach {
            list.add(ItemMyPhotoWallData(it.parseData(), currentShowUrl == it.photoUrl))
        }
        rsp.photoWalls?.let {
            // With pageSize 30, a page of 30 items gives true and a page of 12 gives false; a null
            // photoWalls leaves it false.
            isEnd = it.size >= pageSize
        }
        return Pair(list, isEnd)
    }

    suspend fun onRefresh() {
        try {
            page = 1L
            val (list, isEnd) = loadDataList()
            // Cleared only after the request succeeds, so a failed refresh keeps the old items on
            // screen.
            dataList.clear()
            dataList.addAll(list)
            liveDataList.postValue(dataList)

            liveRefreshState.postValue(RefreshState.COMPLETE)
            // A full page keeps load-more at COMPLETE so more can be requested; a short page sets
            // END.
            if (isEnd) {
                liveLoadMoreState.postValue(LoadMoreState.COMPLETE)
            } else {
                liveLoadMoreState.postValue(LoadMoreState.END)
            }
            if (dataList.isEmpty()) {
                liveEmptyViewState.postValue(PageState.State.EMPTY)
            } else {
                liveEmptyViewState.postValue(PageState.State.NORMAL)
            }
        } catch (e: CodesException) {
            liveRefreshState.postValue(RefreshState.ERROR)
            // With no items to show, the error page appears and load-more is disabled; otherwise
            // the old list stays and only the toast reports the failure.
            if (dataList.isEmpty()) {
                liveEmptyViewState.postValue(PageState.State.ERROR)
                liveLoadMoreState.postValue(LoadMoreState.DISABLE)
            } else {
                liveEmptyViewState.postValue(PageState.State.NORMAL)
            }
            var errorMsg = e.message ?: ""
            // Falls back to the network-error string when the exception has no usable message;
            // every handler uses the same fallback.
            if (errorMsg.isBlank()) errorMsg = getApplicationContext(getAppShared()).getString(R.string.toast_net_err)
            liveToastMsg.postValue(errorMsg)
        }
    }

    suspend fun onLoadMore() {
        try {
            // Advanced before the request because loadDataList reads page for the page number.
            page++
            val (list, isEnd) = loadDataList()
            dataList.addAll(list)
            liveDataList.postValue(dataList)

            if (isEnd) {
                liveLoadMoreState.postValue(LoadMoreState.COMPLETE)
            } else {
                liveLoadMoreState.postValue(LoadMoreState.END)
            }
        } catch (e: CodesException) {
            // Rolls back so a retry asks for the same page, e.g. a failed page 3 leaves page at 2
            // and the next load-more requests 3 again.
            page--
            liveLoadMoreState.postValue(LoadMoreState.ERROR)
            var errorMsg = e.message ?: ""
            if (errorMsg.isBlank()) errorMsg = getApplicationContext(getAppShared()).getString(R.string.toast_net_err)
            liveToastMsg.postValue(errorMsg)
        }
    }

    suspend fun usePhotoWall(data: ItemMyPhotoWallData) {
        try {
            val gw = getAppManager().network.gateway
            val api = apiPhotoWallUse().also {
                it.model.id = data.photoWall.id
            }
            ioGet {
                gw.request(api, ApiPhotoWallUse.Response::class)
            }

            // Runs only after the server accepts the request; the item whose id matches is checked
            // and all others are cleared.
            dataList.forEach {
                it.checked = false
                if (it.photoWall.id == data.photoWall.id) {
                    it.checked = true
                }
            }
            liveDataList.postValue(dataList)
            liveCurrentShowUrl.postValue(data.photoWall.photoUrl)

            // Persists only the chosen photo wall through PhotoWallHelper.
            PhotoWallHelper.updateDbPhotoWallList(mutableListOf(data.photoWall))

            liveToastMsg.postValue("已使用")
        } catch (e: CodesException) {
            var errorMsg = e.message ?: ""
            if (errorMsg.isBlank()) errorMsg = getApplicationContext(getAppShared()).getString(R.string.toast_net_err)
            liveToastMsg.postValue(errorMsg)
        }
    }

    suspend fun defaultPhotoWall() {
        try {
            val gw = getAppManager().network.gateway
            val api = apiPhotoWallDefault()
            ioGet {
                gw.request(api, ApiPhotoWallDefault.Response::class)
            }

            // Stores an empty list, in line with the cleared current URL below.
            PhotoWallHelper.updateDbPhotoWallList(listOf())

            liveCurrentShowUrl.postValue("")
            dataList.forEach {
                it.checked = false
            }
            liveDataList.postValue(dataList)

            liveToastMsg.postValue("已恢复默认")
        } catch (e: CodesException) {
            var errorMsg = e.message ?: ""
            if (errorMsg.isBlank()) errorMsg = getApplicationContext(getAppShared()).getString(R.string.toast_net_err)
            liveToastMsg.postValue(errorMsg)
        }
    }

    suspend fun deletePhotoWall(data: ItemMyPhotoWallData) {
        try {
            val gw = getAppManager().network.gateway
            val apiList =
                apiPhotoWallDelete().also {
                    it.model.id = data.photoWall.id
                }
            ioGet {
                gw.request(apiList, ApiPhotoWallDelete.Response::class)
            }

            dataList.remove(data)
            liveDataList.postValue(dataList)
            // Only switches to EMPTY; removing an item from a non-empty list leaves the empty-view
            // state unchanged.
            if (dataList.isEmpty()) {
                liveEmptyViewState.postValue(PageState.State.EMPTY)
            }
            // Compares against the last LiveData value; when the deleted photo is the one shown,
            // both the current URL and the stored list are cleared.
            if (data.photoWall.photoUrl == liveCurrentShowUrl.value) {
                liveCurrentShowUrl.postValue("")
                PhotoWallHelper.updateDbPhotoWallList(listOf())
            }
            liveToastMsg.postValue("已删除")
        } catch (e: CodesException) {
            var errorMsg = e.message ?: ""
            if (errorMsg.isBlank()) errorMsg = getApplicationContext(getAppShared()).getString(R.string.toast_net_err)
            liveToastMsg.postValue(errorMsg)
        }
    }
}

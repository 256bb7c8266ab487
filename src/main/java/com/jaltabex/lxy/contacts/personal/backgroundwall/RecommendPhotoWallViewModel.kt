/*
 * Loads a paged list of recommended photo-wall configs and lets the user apply one of them.
 * onRefresh goes back to page 1 and replaces the list, while onLoadMore moves to the next page and
 * appends to it. Both fetch through loadDataList, which requests one page and reports whether it
 * came back full. All output leaves through LiveData via postValue: items, refresh, load-more and
 * empty-page states, and toast text. dressUpPhotoWall sends an insert request, saves the returned
 * wall through PhotoWallHelper and logs success or failure as a monitor event.
 */
package com.jaltabex.lxy.contacts.personal.backgroundwall

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jaltabex.lxy.api.generate.all.api.webuic.user.PhotoWall
import com.jaltabex.lxy.api.generate.all.api.webuic.user.PhotoWallInsertRequest
import com.jaltabex.lxy.api.user.ApiPhotoWallConfigList
import com.jaltabex.lxy.api.user.ApiPhotoWallInsert
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.R
import com.jaltabex.lxy.uikit.listui.list.LoadMoreState
import com.jaltabex.lxy.uikit.listui.list.PageState
import com.jaltabex.lxy.uikit.listui.list.RefreshState
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.applicationContext
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.jvm.CodesException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RecommendPhotoWallViewModel : ViewModel() {
    val liveIsVip = MutableLiveData(false)

    /**
     * Holds every page loaded since the last refresh. liveDataList is posted this same list
     * instance each time, so observers see later additions made to it.
     */
    private val dataList = mutableListOf<ItemRecommendPhotoWallData>()


    val liveDataList = MutableLiveData<List<ItemRecommendPhotoWallData>>(mutableListOf())

    val liveEmptyViewState = MutableLiveData(PageState.State.NORMAL)

    val liveRefreshState = MutableLiveData(RefreshState.NORMAL)

    val liveLoadMoreState = MutableLiveData(LoadMoreState.NORMAL)

    val liveToastMsg = MutableLiveData("")

    /**
     * Page of the most recent request, starting at 1 and shared by refresh and load-more.
     */
    private var page = 1L
    private val pageSize = 30L

    /**
     * Sends the current page and pageSize, maps each returned config to an item, and returns the
     * items with a has-more flag. When photoWallConfigs is null, it returns an empty list and
     * false.
     */
    private suspend fun loadDataList(): Pair<List<ItemRecommendPhotoWallData>, Boolean> {
        // This local list shadows the field, so the accumulated list is not touched here.
        val dataList = mutableListOf<ItemRecommendPhotoWallData>()
        var hasMore = false
        val gateway = appManager.network.gateway
        val api = ApiPhotoWallConfigList().apply {
            model.pageNum = page
            model.pageSize = pageSize
        }
        val response = ioGet {
            gateway.request(api, com.jaltabex.lxy.api.generate.all.api.webuic.user.ApiPhotoWallConfigList.Response.Data::class)
        }
        response.model.photoWallConfigs?.let { list ->
            list.forEach {
                dataList.add(ItemRecommendPhotoWallData(
                    it.id,
                    it.photoName,
                    it.photoUrl,
                    it.sizeType,
                    it.fileType
                ))
            }
            // a full page means there may be more to load
            hasMore = list.size >= pageSize
        }


        return dataList to hasMore
    }

    /**
     * Runs on the IO dispatcher and catches only CodesException; any other exception reaches the
     * caller.
     */
    suspend fun dressUpPhotoWall(insertRequest: PhotoWallInsertRequest): Unit = withContext(Dispatchers.IO) {
        try {
            val gateway = appManager.network.gateway
            val api = ApiPhotoWallInsert().apply {
                model.photoWallInsertRequest = insertRequest
            }
            val response = ioGet { gateway.request(api, PhotoWall::class) }

            val newPhotoWallData = arrayOf(response.model.parseData())
            // The single parsed wall is wrapped into a one-element list for the database helper.
            PhotoWallHelper.updateDbPhotoWallList(newPhotoWallData.toMutableList())
            liveToastMsg.postValue("装扮成功")
            appManager.monitor.event.onEvent(
                EventId.KX_PHOTO_WALL_PAGE_RECOMMEND_STATUS,
                EventReportType.STATUS,
                mutableMapOf("status" to 0)
            )
        } catch (e : CodesException){
            // Falls back to the generic network-error string when the message is null or blank.
            val msg = e.message.let { if(it.isNullOrBlank()) appShared.applicationContext.getString(R.string.toast_net_err) else it }
            liveToastMsg.postValue(msg)

            appManager.monitor.event.onEvent(
                EventId.KX_PHOTO_WALL_PAGE_RECOMMEND_STATUS,
                EventReportType.STATUS,
                mutableMapOf("status" to 1)
            )
        }
    }

    suspend fun onLoadMore() {
        try {
            // Incremented before the request so that loadDataList asks for the next page.
            page++
            val pair = loadDataList()
            val list = pair.first
            val hasMore = pair.second
            dataList.addAll(list)
            liveDataList.postValue(dataList)
            if(hasMore){
                liveLoadMoreState.postValue(LoadMoreState.COMPLETE)
            } else {
                liveLoadMoreState.postValue(LoadMoreState.END)
            }



        } catch (e : CodesException){
            // Rolled back so that a retry asks for the same page again.
            page--
            liveLoadMoreState.postValue(LoadMoreState.ERROR)
            val msg = e.message.let { if(it.isNullOrBlank()) appShared.applicationContext.getString(R.string.toast_net_err) else it }
            liveToastMsg.postValue(msg)
        }
    }

    suspend fun onRefresh() {
        try{
            // Reset before the request so that loadDataList fetches the first page.
            page = 1
            val pair = loadDataList()
            val list = pair.first
            val hasMore = pair.second
            // Cleared only after the request succeeds, so a failed refresh keeps the earlier
            // items.
            dataList.clear()
            dataList.addAll(list)
            liveDataList.postValue(dataList)
            liveRefreshState.postValue(RefreshState.COMPLETE)
            if(hasMore){
                liveLoadMoreState.postValue(LoadMoreState.COMPLETE)
            } else {
                liveLoadMoreState.postValue(LoadMoreState.END)
            }

            if(dataList.isEmpty()){
                liveEmptyViewState.postValue(PageState.State.EMPTY)
            } else {
                liveEmptyViewState.postValue(PageState.State.NORMAL)
            }

        } catch (e : CodesException){
            liveRefreshState.postValue(RefreshState.ERROR)
            // With nothing loaded, shows the error page and disables load-more. Otherwise the old
            // items stay visible in the normal state.
            if(dataList.isEmpty()){
                liveEmptyViewState.postValue(PageState.State.ERROR)
                liveLoadMoreState.postValue(LoadMoreState.DISABLE)
            } else {
                liveEmptyViewState.postValue(PageState.State.NORMAL)
            }

            val msg = e.message.let { if(it.isNullOrBlank()) appShared.applicationContext.getString(R.string.toast_net_err) else it }
            liveToastMsg.postValue(msg)
        }
    }

}

/*
 * Holds a user list with per-user hide selections and a ghost-mode switch, and keeps both in step
 * with the server through the network gateway. loadData fills itemList from the list request,
 * while clickSelectItem and clickSelectAll send a hide request and then change the local
 * selections. Each of these posts itemList and recomputes the select-all flag. The suspend methods
 * run in the caller's coroutine, while switchGhostMode launches its own in viewModelScope.
 */
package com.jaltabex.lxy.map.ghostmode

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.api.generate.all.api.bff.mapfriend.ApiBffMpHideConfig
import com.jaltabex.lxy.api.generate.all.api.bff.mapfriend.ApiBffMpHideList
import com.jaltabex.lxy.api.generate.all.api.bff.mapfriend.ApiMpGhost
import com.jaltabex.lxy.api.generate.all.api.bff.mapfriend.ApiMpGhostSelectAll
import com.jaltabex.lxy.api.story.apiGhostHide
import com.jaltabex.lxy.api.story.apiGhostHideAll
import com.jaltabex.lxy.api.story.apiGhostList
import com.jaltabex.lxy.api.story.apiGhostMode
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.utils.CollectionUtils
import com.jaltabex.tk.kernel.core.ioGet
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.DebugLog

/**
 * 限制地图查看
 */
class GhostModeViewModel : ViewModel() {
    /**
     * Mirrors liveDataIsSelectAll and is only recomputed by updateSelectAllStatus.
     */
    private var isSelectAll = false//是否全选
    val liveDataIsSelectAll = MutableLiveData<Boolean>(isSelectAll)

    private val itemList = mutableListOf<GhostItemData>()
    val liveDataItemList = MutableLiveData<List<GhostItemData>>(itemList)

    //修改全选状态
    private fun updateSelectAllStatus() {
        // Starts true and turns false on any unselected item, so an empty list counts as all
        // selected.
        isSelectAll = true
        itemList.forEach {
            if (!it.selected) {
                isSelectAll = false
                return@forEach
            }
        }
        liveDataIsSelectAll.postValue(isSelectAll)
    }

    //点击了全选
    suspend fun clickSelectAll(select: Boolean) {
        val gateway = appManager.network.gateway
        val api = apiGhostHideAll()
        api.model.ghost = if (select) 1 else 0
        ioGet { gateway.request(api, ApiMpGhostSelectAll.Response::class) }

        // This runs only if the request returned without throwing, so a failed request leaves
        // local selections and both LiveData values unchanged.
        itemList.forEach {
            it.selected = select
        }
        liveDataItemList.postValue(itemList)
        updateSelectAllStatus()
    }

    //点击了单独一项
    suspend fun clickSelectItem(uid: Long, select: Boolean) {
        val gateway = appManager.network.gateway
        val api = apiGhostHide()
        api.model.fuid = uid
        // Selected is sent as 1 and unselected as 2, unlike the 1 or 0 used by the select-all and
        // ghost-mode requests.
        api.model.status = if (select) 1 else 2
        ioGet { gateway.request(api, ApiBffMpHideConfig.Response::class) }

        itemList.forEach {
            // Every item with this uid changes, and an unknown uid changes nothing but still
            // triggers the recompute.
            if (it.uid == uid) {
                it.selected = select
            }
        }
        liveDataItemList.postValue(itemList)
        updateSelectAllStatus()
    }

    //加载数据
    suspend fun loadData() {
        // Clearing first keeps a reload from appending to the old entries.
        itemList.clear()

        val gateway = appManager.network.gateway
        val api = apiGhostList()
        val response = ioGet { gateway.request(api, ApiBffMpHideList.Response.Data::class) }
        if (!CollectionUtils.isEmpty(response.model.users)) {
            response.model.users!!.forEach {
                // An item starts selected only when the server status is 1, the same value
                // clickSelectItem sends for selected.
                itemList.add(GhostItemData(it.uid, it.nickname, it.headIconUrl, it.status == 1))
            }
        }

        liveDataItemList.postValue(itemList)
        updateSelectAllStatus()
    }

    internal val liveSwitchMode = MutableLiveData<Boolean>()
    //切换地图隐身模式
    internal fun switchGhostMode(on: Boolean): Job = viewModelScope.launch {
        // Failures are logged and swallowed, so liveSwitchMode is posted only after a successful
        // request and the caller never sees the error.
        kotlin.runCatching {
            val gateway = appManager.network.gateway
            val api = apiGhostMode()
            api.model.ghost = if (on) 1 else 0
            ioGet { gateway.request(api, ApiMpGhost.Response::class) }

            DebugLog.info("测试", "切换地图隐身模式 OK  入参：$on")

            liveSwitchMode.postValue(on)
        }.onFailure {
            DebugLog.error("测试", "切换地图隐身模式 ${it.message}")
        }
    }
}

/*
 * Holds the map screen's network state. Each public method launches a coroutine in viewModelScope,
 * builds a request from a generated api object and sends it through the app manager's gateway
 * inside ioGet. Every Throwable is caught and logged, so no failure reaches the caller. Friends,
 * ghost state and the location-report signal are posted to LiveData. Sticker templates and nearby
 * non-friends are written into plain mutable lists that raise no change notification. The sticker
 * response is also cached as JSON in SPUtil under a fixed key, so an unchanged server version can
 * reuse the stored templates.
 */
package com.jaltabex.lxy.map

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.amap.api.maps.model.LatLng
import com.google.gson.Gson
import com.jaltabex.lxy.api.generate.all.api.bff.mapfriend.ApiMpFriends
import com.jaltabex.lxy.api.generate.all.api.bff.mapfriend.ApiMpGhostState
import com.jaltabex.lxy.api.generate.all.api.bff.mapfriend.ApiMpLocation
import com.jaltabex.lxy.api.generate.all.api.bff.mapfriend.ApiStickerSend
import com.jaltabex.lxy.api.generate.all.api.bff.mapfriend.ApiStickerTemplateList
import com.jaltabex.lxy.api.generate.all.api.bff.mapfriend.MpUser
import com.jaltabex.lxy.api.generate.all.api.bff.mapfriend.StickerTemplate
import com.jaltabex.lxy.api.story.apiMapFriends
import com.jaltabex.lxy.api.story.apiReportLocation
import com.jaltabex.lxy.api.story.apiSendSticker
import com.jaltabex.lxy.api.story.apiStickerList
import com.jaltabex.lxy.api.story.queryGhostModeState
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.map.overlay.MapFriendEntity
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.tk.kernel.core.ioGet
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.DebugLog

class MapFriendsViewModel : ViewModel() {

    //好友列表
    internal val liveFriends = MutableLiveData<List<MpUser>>()

    //非好友列表
    internal val mapNearbyPersons = mutableListOf<MapFriendEntity>()


    //更新我的地图位置后通知
    internal val liveUpdateLocation = MutableLiveData(false)

    private val SP_KEY_STICKER_LIST_DATA = "sp_key_sticker_list_data"
    /**
     * Rebuilt by getStickers, either from the server response or from the cached JSON.
     */
    internal val stickerList = mutableListOf<StickerTemplate>()

    //是否为隐身模式
    internal val liveGhostState = MutableLiveData<Boolean>()

    /**
     * 获取贴纸列表
     */
    fun getStickers() = viewModelScope.launch {
        try {
            val md5 = SPUtil.getString(SPUtil.SCENE.CHAT, SP_KEY_STICKER_LIST_DATA)
            // Missing or unparsable cached JSON becomes null here instead of aborting, so the
            // request still goes out.
            val couponList: ApiStickerTemplateList.Response.Data? = try {
                Gson().fromJson(md5, ApiStickerTemplateList.Response.Data::class.java)
            } catch (e: Throwable) {
                null
            }

            // Cleared before the request, so if the request throws, the list stays empty until a
            // later call succeeds.
            stickerList.clear()
            // With no usable cache, the version sent is 0L.
            val lastVersion = couponList?.lastVersion ?: 0L

            val gateway = getAppManager().network.gateway
            val api = apiStickerList().apply { model.version = lastVersion }
            val response = ioGet {
                gateway.request(
                    api,
                    ApiStickerTemplateList.Response.Data::class
                )
            }
            // A different server version means new data. With cached 5 and server 7, the
            // response's templates are used and the JSON is saved again. If the server also
            // returns 5, the else branch reuses the cached templates. With no cache and a server
            // version of 0, the else branch adds nothing.
            if (response.model.lastVersion != lastVersion) {
                stickerList.addAll(response.model.stickerMsgTemplates ?: emptyList())
                // 存个 SP，下次可以用到
                runCatching { Gson().toJson(response.model) }
                    .onSuccess { json -> SPUtil.saveValue(SPUtil.SCENE.CHAT, SP_KEY_STICKER_LIST_DATA, json) }
                    .onFailure { it.printStackTrace() }
            } else {
                DebugLog.d(
                    "测试",
                    "获取贴纸列表 没变化 ${response.model.lastVersion}, ${response.model.stickerMsgTemplates?.joinToString()}"
                )
                stickerList.addAll(couponList?.stickerMsgTemplates ?: emptyList())
            }

        } catch (e: Throwable) {
            DebugLog.e("测试", "获取贴纸列表 ${e.message}")

        }
    }

    /**
     * 加载附近的朋友
     * @param zoomLevel 当前地图的缩放级别
     * @param latLng 地图的中心点，经纬度
     * @param isMyLocation true=中心点是我的位置，false=中心点是任意位置
     */
    fun loadFriends(zoomLevel: Int, latLng: LatLng, isMyLocation: Boolean) =
        viewModelScope.launch {
            try {
                val gateway = getAppManager().network.gateway
                val api = apiMapFriends().apply {
                    // self marks whether latLng is the user's own position; the same flag decides
                    // below whether nearby people are rebuilt.
                    model.self = isMyLocation
                    model.latitude = latLng.latitude
                    model.longitude = latLng.longitude
                    // Caps the level at 17: zoom 19 sends 17, and zoom 12 sends 12.
                    model.level = if (zoomLevel > 17) 17 else zoomLevel
                }
                val response = ioGet {
                    gateway.request(
                        api,
                        ApiMpFriends.Response.Data::class
                    )
                }
                DebugLog.d(
                    "测试",
                    "地图好友列表： ${response.model.friends?.size} 个 ，非好友${response.model.nearby?.size}个"
                )
                // Friends are posted on every successful call, whatever the centre point.
                liveFriends.postValue(response.model.friends)

                // Nearby people are refreshed only when the map is centred on the user's own
                // location. Otherwise, or when nearby is null, mapNearbyPersons keeps its previous
                // contents.
                if (isMyLocation) {
                    //当前是自己的位置，取
                    response.model.nearby?.apply {
                        val temp = mutableListOf<MapFriendEntity>()
                        forEach {
                            //优先使用昵称，如果是好友用备注名
                            val contactInfoItem =
                                Global.appManager.contact.getContactFromCache(it.uid.toString())
                            val remarkName = contactInfoItem?.remarkName ?: ""
                            // A non-empty remark name from the contact cache wins. A missing
                            // contact or an empty remark falls back to the nickname.
                            val showName =
                                if (TextUtils.isEmpty(remarkName))
                                    it.nickname
                                else
                                    remarkName     // 有备注名显示备注名
                            val friend = MapFriendEntity(
                                LatLng(it.latitude, it.longitude),
                                it.uid.toString(),
                                it.sex,
                                showName,
                                it.headIconUrl,
                                it.story,
                                true
                            )

                            temp.add(friend)
                        }
                        // The list is built in temp first and swapped in at the end, so a throw
                        // inside the loop leaves the old list untouched.
                        mapNearbyPersons.apply {
                            clear()
                            addAll(temp)
                        }
                    }
                }
            } catch (e: Throwable) {
                DebugLog.e("测试", "地图好友列表 ${e.message}")
            }
        }

    /**
     * 查看用户的隐身模式
     */
    internal fun queryUserGhostMode() = viewModelScope.launch {
        try {
            val gateway = getAppManager().network.gateway
            val api = queryGhostModeState()
            val response = ioGet {
                gateway.request(
                    api,
                    ApiMpGhostState.Response.Data::class
                )
            }
            // Only ghost == 1 counts as ghost mode; any other value posts false.
            liveGhostState.postValue(response.model.ghost == 1)
            DebugLog.d("测试", "接口查询的 隐身模式 ${response.model.ghost}")
        } catch (e: Throwable) {
            DebugLog.e("测试", "接口查询的 隐身模式 异常 ${e.message}")
        }
    }

    /**
     * 给好友发送贴纸
     */
    fun sendStickerToFriend(
        targetUid: Long,
        stickerId: String,
        comboId: Long,
        comboIndex: Int
    ) = viewModelScope.launch {
        try {
            val gateway = getAppManager().network.gateway
            val api = apiSendSticker().apply {
                model.receiveUid = targetUid
                model.templateId = stickerId
                model.comboId = comboId
                model.comboIndex = comboIndex
            }
            // The outcome is only logged and nothing is posted, so callers get no success or
            // failure signal.
            val response = ioGet {
                gateway.request(
                    api,
                    ApiStickerSend.Response::class
                )
            }
            DebugLog.d("测试", "发送贴纸给好友 OK  ")
        } catch (e: Throwable) {
            DebugLog.e("测试", "发送贴纸给好友 ${e.message}")
        }
    }

    /**
     * 更新地图位置信息
     * @param latitude 纬度
     * @param longitude 经度
     */
    fun updateMyLocation(latitude: Double, longitude: Double) = viewModelScope.launch {
        try {
            val gateway = getAppManager().network.gateway
            val api = apiReportLocation().apply {
                model.latitude = latitude
                model.longitude = longitude
            }
            val response = ioGet {
                gateway.request(
                    api,
                    ApiMpLocation.Response::class
                )
            }
            DebugLog.d("测试", "上传地图位置数据OK ")
            // Posted only after the report succeeds; a failed upload posts nothing.
            liveUpdateLocation.postValue(true)
        } catch (e: Throwable) {
            DebugLog.e("测试", "上传个人地图位置 ${e.message}")
        }
    }
}

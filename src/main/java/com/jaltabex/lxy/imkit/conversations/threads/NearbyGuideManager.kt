/*
 * Decides whether to show a nearby-users guide and gives its data to a LoadCallback. load first
 * checks the dynamic config and teenager mode. It then compares the last request time with an
 * interval configured in hours: inside the interval it answers from the cached entity, otherwise
 * request fetches from the network, keeps at most 10 users, saves the entity and time, and
 * reports. The entity and the last request time are kept in memory and in SPUtil under keys ending
 * in the account uid. clear drops only the memory copies, so the next read reloads them for the
 * current uid.
 */
package com.jaltabex.lxy.imkit.conversations.threads

import android.text.TextUtils
import com.jaltabex.lxy.api.contact.apiGetMessageNearbyUser
import com.jaltabex.lxy.api.generate.all.api.weblbs.lbs.ApiWeblbsMessageNearbyUser
import com.jaltabex.lxy.api.generate.all.api.weblbs.lbs.UserV3
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.imkit.conversations.threads.bean.MessageNearbyEntity
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.sync.config.IDynamicConfig
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.core.mainThread
import com.jaltabex.tk.kernel.jvm.Codes
import com.jaltabex.tk.kernel.jvm.CodesException
import com.jaltabex.tk.kernel.jvm.CurrentTime
import org.json.JSONException
import org.json.JSONObject
import unnamed.JsonUtils2

import unnamed.IntentUtils
import kotlin.math.abs

object NearbyGuideManager {

    /** 推荐附近人数据 */
    private var _nearbyGuideItemEntity: MessageNearbyEntity? = null

    /** 初始化标识 */
    private var _init = false

    /** 上一次请求的时间 */
    private var _lastRequestTimeMillis: Long? = null

    /**
     * 获取当前用户ID
     */
    private fun getUid(): String {
        // A missing uid gives an empty suffix, so the keys fall back to the bare prefix.
        return getAppManager().account.accountUid ?: ""
    }

    /**
     * 获取上一次请求的时间
     */
    private val lastRequestTimeMillis: Long
        get() {
            // A missing stored value reads as 0, so abs(now - 0) is far above an ordinary interval
            // and the first load goes straight to request.
            if (_lastRequestTimeMillis == null) {
                _lastRequestTimeMillis = SPUtil.getLong(
                    SPUtil.SCENE.NEARBY,
                    "${KEY_REQUEST_MILLIS}${getUid()}",
                    0
                )
            }
            return _lastRequestTimeMillis!!
        }

    /**
     * 保存请求时间
     */
    private fun saveRequestTimeMillis(timeMillis: Long) {
        _lastRequestTimeMillis = timeMillis
        // Memory and storage are both updated, so later reads and restarts see the same time.
        SPUtil.saveValue(SPUtil.SCENE.NEARBY,
            "${KEY_REQUEST_MILLIS}${getUid()}", _lastRequestTimeMillis!!)
    }

    /**
     * 是否开启推荐附近人功能
     */
    private fun enable(): Boolean {
        val dyConfig = getAppManager().sync.config.dynamicConfig.getDynamicConfig(
            IDynamicConfig.Type.MESSAGE_NEARBY
        )
        // A missing config turns the feature off, and so does teenager mode.
        return (dyConfig != null && dyConfig.isEnable && !Global.appManager.teenagerMode.isOpen())
    }

    /**
     * 获取配置的可以执行该功能的时间间隔（配置单位为小时，返回毫秒）
     */
    private val configInterval: Long
        get() {
            // Stays 24 when there is no config, the key is absent, or extra is not valid JSON.
            var hours = 24
            val dyConfig = getAppManager().sync.config.dynamicConfig.getDynamicConfig(
                IDynamicConfig.Type.MESSAGE_NEARBY
            )
            if (dyConfig != null && !TextUtils.isEmpty(dyConfig.extra)) {
                try {
                    // For example, {"intervalHour":6} gives 6*60*60*1000 = 21,600,000 ms.
                    hours = JSONObject(dyConfig.extra).optInt(KEY_EXTRA_INTERVAL_HOUR, hours)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            // hours*3600 is computed as Int, and the final *1000L makes the result a Long.
            return hours * 60 * 60 * 1000L
        }

    /**
     * 获取配置的新用户延迟拉取时长
     */
    fun getNewUserDelay(): Long {
        var delay = 180  // 默认3分钟
        val dyConfig = getAppManager().sync.config.dynamicConfig.getDynamicConfig(
            IDynamicConfig.Type.MESSAGE_NEARBY
        )
        if (dyConfig != null && !TextUtils.isEmpty(dyConfig.extra)) {
            try {
                // For example, {"newUserDelaySec":60} gives 60,000 ms; the default 180 gives
                // 180,000 ms.
                delay = JSONObject(dyConfig.extra).optInt(KEY_EXTRA_NEW_USER_DELAY_SEC, delay)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return delay * 1000L
    }

    /**
     * 是否需要延迟获取
     * - 当前时间与首次展示首页的时间相差不足配置的新用户延迟时长
     */
    fun needDelayGet(): Boolean {
        // 判断首次展示首页的时间
        val timeDiff = System.currentTimeMillis() - SPUtil.getLong(
            SPUtil.SCENE.SETTING,
            IntentUtils.appendUid(KEY_FIRST_SHOW_HOME),
            0
        )
        // If the first home display was 100 s ago, 100,000 < 180,000 gives true. If no time was
        // stored it reads 0, the difference is huge, and the result is false.
        return abs(timeDiff) < getNewUserDelay()
    }

    /**
     * 获取推荐好友数据
     */
    private suspend fun getRecommendContacts(): ApiWeblbsMessageNearbyUser.Response.Data? {
        try {
            val location = getAppManager().location.getLastLocation(Long.MAX_VALUE)
            // When there is no location, 0.0 coordinates are sent instead of skipping the request.
            val latitude = location?.latitude ?: 0.0
            val longitude = location?.longitude ?: 0.0
            val gateway = getAppManager().network.gateway  // Gateway
            val api = apiGetMessageNearbyUser()  // Api
            api.model.latitude = latitude
            api.model.longitude = longitude
            // 请求
            val result = ioGet { gateway.request(
                api,
                ApiWeblbsMessageNearbyUser.Response.Data::class
            ) }
            return result.model
        } catch (e: CodesException) {
            // Only these two codes record the request time, so load waits a full interval before
            // retrying. Other codes leave the time unchanged, so the next load tries again.
            // Exceptions that are not CodesException are not caught here.
            if (e.code == Codes.WRONG_DATA || e.code == Codes.REMOTE_EXCEPTION) {
                saveRequestTimeMillis(CurrentTime.millis)
            }
            return null
        }
    }

    /**
     * 获取推荐好友数据
     */
    internal fun getNearbyGuideItemEntity(): MessageNearbyEntity? {
        // Storage is read once per _init cycle, and clear starts a new cycle.
        if (!_init) {
            _init = true
            // 获取推荐好友数据
            val json = SPUtil.getString(
                SPUtil.SCENE.NEARBY,
                "${KEY_ENTITY}${getUid()}",
                ""
            )
            if (!TextUtils.isEmpty(json)) {
                _nearbyGuideItemEntity = JsonUtils2.fromJson<MessageNearbyEntity>(
                    json, MessageNearbyEntity::class.java)
            }
        }
        return _nearbyGuideItemEntity
    }

    /**
     * 设置推荐好友数据
     */
    internal fun setNearbyGuideItemEntity(value: MessageNearbyEntity?) {
        // The memory value is set first and then stored as JSON under the uid-specific key.
        _nearbyGuideItemEntity = value
        SPUtil.saveValue(
            SPUtil.SCENE.NEARBY,
            "${KEY_ENTITY}${getUid()}",
            JsonUtils2.toJson(_nearbyGuideItemEntity)
        )
    }

    /**
     * 清除内存数据
     */
    fun clear() {
        // The stored data is untouched; only the next accesses reread it from storage.
        _init = false
        _lastRequestTimeMillis = null
        _nearbyGuideItemEntity = null
    }

    /**
     * 删除内存和持久化数据
     */
    fun delete() {
        // Clears both copies of the entity but keeps the stored request time, so load still waits
        // out the interval.
        setNearbyGuideItemEntity(null)
    }

    /**
     * 获取附近推荐好友数据
     */
    private fun request(callback: LoadCallback) {
        // The block suspends on getRecommendContacts, and the callback is invoked from it once the
        // fetch finishes.
        mainThread {
            // 获取推附近推荐好友
            val data = getRecommendContacts()
            // A null result saves nothing, and any previously cached entity is reported instead.
            if (data != null) {
                val entity = MessageNearbyEntity().apply {
                    link = data.link
                    title = data.title
                    desc = data.description
                    users = ArrayList()
                    data.users?.let { list ->
                        // 最多保留10个用户
                        for (user in list) {
                            val u = UserV3()
                            u.headIconUrl = user.headIconUrl
                            u.uid = user.uid
                            u.nickname = user.nickname
                            u.sex = user.sex
                            users.add(u)

                            // The check comes after add, so a list of 15 keeps the first 10.
                            if (users.size == 10) {
                                break
                            }
                        }
                    }
                    // This timestamp is reused as the saved request time below.
                    updateTimeMillis = CurrentTime.millis
                }
                // 保存数据和请求时间
                setNearbyGuideItemEntity(entity)
                saveRequestTimeMillis(entity.updateTimeMillis!!)
            }

            // 回调结果
            val result = (getNearbyGuideItemEntity() != null
                    && getNearbyGuideItemEntity()?.users?.isNotEmpty() == true)
            if (result) {
                callback.onShow(getNearbyGuideItemEntity()!!)
            } else {
                callback.onNotShow()
            }
        }
    }

    /**
     * 加载实体
     */
    fun load(callback: LoadCallback) {
        // 是否开启该功能
        if (!enable()) {
            callback.onNotShow()
            return
        }
        // 根据时间间隔
        val configInterval = configInterval
        val now = CurrentTime.millis
        val lastTime = lastRequestTimeMillis
        // 时间不满足间隔限制
        if (abs(now - lastTime) <= configInterval) {
            // 是否拥有数据
            val result = (getNearbyGuideItemEntity() != null
                    && getNearbyGuideItemEntity()?.users?.isNotEmpty() == true)
            if (result) {  // 回调数据
                callback.onShow(getNearbyGuideItemEntity()!!)
            } else {  // 不展示
                callback.onNotShow()
            }
        } else {  // 时间满足要求，再次请求
            // The result arrives later through the callback from request.
            request(callback)
        }
    }

    private const val KEY_FIRST_SHOW_HOME = "is_first_show_home"
    private const val KEY_ENTITY = "key_message_nearby_guide_content"
    private const val KEY_REQUEST_MILLIS = "key_message_nearby_guide_request_millis"
    /**
     * These two keys name fields read from the dynamic config's extra JSON.
     */
    private const val KEY_EXTRA_INTERVAL_HOUR = "intervalHour"
    private const val KEY_EXTRA_NEW_USER_DELAY_SEC = "newUserDelaySec"
}

/*
 * Keeps the local "may know" contact list, stored as rows with request_type 302 in the
 * contact-requests provider, in step with a server pull, and tracks a per-user red-dot click day.
 * checkAndUpdateEnhancedContact gates each refresh on network, the age of the last insert, the gap
 * since the last request and a daily failure cap, then runs refreshEnhancedContact on an IO
 * thread. That method reads the current rows keyed by fromUid so that
 * requestMayKnownListFromServer and insertEnhancedContact can carry each user's accept, read and
 * apply-time state into the replacement rows. The timing and retry fields are shared object state;
 * clear resets them.
 */
package com.jaltabex.lxy.contacts.manager

import android.content.ContentValues

import com.jaltabex.lxy.api.contact.apiContactD2V4Pull
import com.jaltabex.lxy.api.contact.notRecommendUser
import com.jaltabex.lxy.api.generate.all.api.contact.d2.ApiContactD2V4Pull
import com.jaltabex.lxy.api.generate.all.api.contact.d2.LandPageUser
import com.jaltabex.lxy.api.generate.all.api.contact.recommend.ApiContactV2NotRecomend
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.database.vo.ContactRequestsVo
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.core.ioThread

import org.json.JSONException

import java.util.Calendar

import unnamed.BulkInsertHelper
import unnamed.ContactRequestUris
import unnamed.DateFormatUtils
import unnamed.JsonUtils2
import unnamed.Logger2
import unnamed.Md5Utils
import unnamed.NetworkUtil2
import unnamed.SpKeyHelper

/**
 * 通讯录二度好友界
 */
object MayKnownContactLoadManager {
    private val TAG = MayKnownContactLoadManager::class.java.getSimpleName()
    private const val UPDATE_DATA_TIME_PERIOD = 30 * 60 * 1000L   //距上次插入数据超过此时间才会刷新
    private const val RETRY_TIME_LIMITED = 60 * 1000L  //两次请求的最短间隔
    private const val RETRY_COUNT_LIMITED = 10  //最多10次
    /**
     * The -1 sentinel makes the getter read preferences lazily on first access. A stored default
     * of 0 means no successful insert yet.
     */
    private var _insertDataTimeMillion: Long = -1L        //-1 表示尚未从SP读取
    /**
     * 时间戳, 也是插入数据的date
     */
    private var mInsertDataTimeMillion: Long
        get() {
            if (_insertDataTimeMillion == -1L) {
                // The key is scoped per user via appendUid. refreshEnhancedContact treats the 0
                // returned for a missing key as no previous data.
                _insertDataTimeMillion = SPUtil.getLong(SPUtil.SCENE.CONTACT, SpKeyHelper.appendUid("key_contact_enhanced_contact_insert_date_time_millions"), 0L)
            }
            return _insertDataTimeMillion
        }
        set(value) {
            _insertDataTimeMillion = value
            // Assigning -1, as clear does, only drops the cached value without writing it, so the
            // next read reloads the stored timestamp.
            if (_insertDataTimeMillion != -1L) {
                SPUtil.saveValue(SPUtil.SCENE.CONTACT, SpKeyHelper.appendUid("key_contact_enhanced_contact_insert_date_time_millions"), _insertDataTimeMillion)
            }
        }
    private var mLastRequestTimeMillion = 0L   //上次请求的时间
    private var mCTryCount = 0  //失败尝试次数
    private var mDoLoading = false //是否在进行加载中

    /**
     * 检查并刷新通讯录二度好友
     * @param forceUpdate 是否强制更新二度好友
     */
    @Synchronized
    fun checkAndUpdateEnhancedContact(forceUpdate: Boolean) {
        //无网络时不刷新
        if (!NetworkUtil2.isNetworkAvailable(appShared.application)) {
            return
        }

        // forceUpdate bypasses both the timing checks and the mDoLoading guard.
        if ((isNeedUpdateData() && !mDoLoading) || forceUpdate) {
            // Set inside the synchronized method so a concurrent non-forced call sees the load as
            // running. It is cleared in requestMayKnownListFromServer, or in
            // refreshEnhancedContact when reading old rows throws.
            mDoLoading = true
            ioThread {
                val result = refreshEnhancedContact()
                result?.users
            }
        }
    }

    /**
     * 清掉变量
     */
    fun clear() {
        mLastRequestTimeMillion = 0
        mCTryCount = 0
        mDoLoading = false
        mInsertDataTimeMillion = -1L
    }

    /**
     * 外部不可用, 内部调用
     */
    private fun isNeedUpdateData(): Boolean {
        // Example: with the last insert and request at 10:00, a call at 10:20 fails the 30-minute
        // check, while a call at 10:31 passes if fewer than 10 failures happened today. Math.abs
        // also counts a clock moved backwards as elapsed time.
        val sameDay = DateFormatUtils.isToday(mLastRequestTimeMillion)
        if (!sameDay) {
            // The failure count restarts each day. At start mLastRequestTimeMillion is 0, which is
            // not today, so the count is also reset then.
            mCTryCount = 0
        }
        //再满足本次距离上次的更新事件大于RETRY_TIME_LIMITED
        return (Math.abs(System.currentTimeMillis() - mInsertDataTimeMillion) > UPDATE_DATA_TIME_PERIOD
                && Math.abs(System.currentTimeMillis() - mLastRequestTimeMillion) > RETRY_TIME_LIMITED
                && mCTryCount < RETRY_COUNT_LIMITED
                )
    }

    /**
     * 获取MayKnow列表
     * @param ignoreFriend 是否过滤掉已经是好友的
     */
    fun getMayKnownList(ignoreFriend: Boolean): List<ContactRequestsVo>? {
        // Queries every column of the type-302 rows. A null cursor makes the whole result null.
        val cursor = Global.appShared.application.getContentResolver().query(
            ContactRequestUris.CONTENT_URI, null,
            "request_type = ?", arrayOf("302"), null)
        return cursor?.use {
            val list = ContactRequestsVo.buildFromCursorForRecommendContact(it, ignoreFriend, true)
            // The cursor is closed here and by use, and the return inside use returns from the whole
            // function.
            cursor.close()
            return list
        }
    }

    /**
     * 二度好友红点的点击状态
     */
    enum class CLICK_STATUS {
        TODAY, //今天点击过小红点, 不露出
        PAST,  //之前点击过小红点, 今天不露出
        NEW    //之前没点击过这个功能
    }

    fun getMayKnownRedStatus(): CLICK_STATUS {
        // Only the day of the year is compared, so a click on day 45 still reads as TODAY on day
        // 45 of a later year.
        val day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
        var lastClickDay = SPUtil.getInt(SPUtil.SCENE.CONTACT, SpKeyHelper.appendUid("sp_key_enhanced_last_click_date"), -1)
        // One-time migration: a click day saved under the old unscoped key is copied to the
        // current user's key.
        if (lastClickDay == -1 && oldLastClickDayValue >= 0) {
            //从 oldLastClickDayValue 中获取之前的点击记录
            SPUtil.saveValue(SPUtil.SCENE.CONTACT, SpKeyHelper.appendUid("sp_key_enhanced_last_click_date"), oldLastClickDayValue)
            //去掉以前的key
            SPUtil.saveValue(SPUtil.SCENE.CONTACT, "sp_key_enhanced_last_click_date", -1)
            lastClickDay = oldLastClickDayValue
            // Clearing the in-memory copy also stops another user in the same process from
            // inheriting the migrated day.
            oldLastClickDayValue = -1  //迁移过来就不再去查第二遍
        }
        if (lastClickDay == -1) {
            return CLICK_STATUS.NEW
        }

        if (day != lastClickDay) {
            return CLICK_STATUS.PAST
        } else {
            return CLICK_STATUS.TODAY
        }
    }

    // 旧版未区分用户的点击记录
    private var oldLastClickDayValue = SPUtil.getInt(SPUtil.SCENE.CONTACT, "sp_key_enhanced_last_click_date", -1)

    /**
     * 藏掉偶尔可识小红点
     */
    fun hideMayKnownRed() {
        val day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
        // Today's day number makes getMayKnownRedStatus return TODAY for the rest of the day.
        SPUtil.saveValue(SPUtil.SCENE.CONTACT, SpKeyHelper.appendUid("sp_key_enhanced_last_click_date"), day)
    }

    /**
     * 强制刷新二度好友
     */
    suspend fun refreshEnhancedContact(): ApiContactD2V4Pull.Response.Data? {
        var response: ApiContactD2V4Pull.Response.Data?

        mDoLoading = true

        // With no stored insert time, no old rows are read, so every row gets default statuses.
        if (mInsertDataTimeMillion == 0L) {
            response = requestMayKnownListFromServer(null)
        } else {
            try {
                val oldData = getMayKnownList(false)
                val oldDataMap = oldData?.associateBy { it.fromUid }
                response = requestMayKnownListFromServer(oldDataMap)
            } catch (e: Exception) {
                e.printStackTrace()
                mDoLoading = false
                response = null
            }
        }
        // Recorded on success and on failure. It drives the one-minute gap and the daily reset in
        // isNeedUpdateData.
        mLastRequestTimeMillion = System.currentTimeMillis()
        return response
    }

    /**
     * 请求可能认识列表
     */
    private suspend fun requestMayKnownListFromServer(oldDataMap: Map<String, ContactRequestsVo>?): ApiContactD2V4Pull.Response.Data? {
        try {
            val request = appManager.network.gateway
            val api = apiContactD2V4Pull()
            // Hash of the country code concatenated with the mobile number, sent with the pull
            // request.
            val md5Phone = Md5Utils.md5(appManager.user.current.info.countryCode + appManager.user.current.info.mobile)
            api.model.md5Phone = md5Phone
            val response = ioGet { request.request(api, ApiContactD2V4Pull.Response.Data::class) }
            mDoLoading = false
            // Set before inserting so every row's insert_date equals this timestamp. With an empty
            // user list nothing is inserted, yet the time still advances, so the old rows stay and
            // count as fresh.
            mInsertDataTimeMillion = System.currentTimeMillis()
            val samePerson = response.model.users
            if (samePerson != null && samePerson.isNotEmpty()) {
                insertEnhancedContact(samePerson, oldDataMap)
            }
            mCTryCount = 0
            return response.model
        } catch (e: Throwable) {
            // Any Throwable, network or parsing, counts toward the limit of 10 per day.
            mCTryCount++
            mDoLoading = false
        }
        return null
    }

    /**
     * 不认识, 不再推荐的上报
     * @param fuid 对方uid
     */
    suspend fun reportDisLike(fuid: String) {
        try {
            val request = appManager.network.gateway
            val api = notRecommendUser(fuid)
            api.model.bizType = 1
            // The response is ignored, and failures are swallowed by the catch.
            ioGet { request.request(api, ApiContactV2NotRecomend.Response::class) }
        } catch (e: Throwable) {
            // 上报失败忽略
        }
    }

    /**
     * 请求返回的数据插入数据库
     */
    private fun insertEnhancedContact(items: List<LandPageUser>, fuidMap: Map<String, ContactRequestsVo>?) {
        val valueList = ArrayList<ContentValues>()
        if (items.isEmpty()) {
            return
        }
        for (item in items) {
            var cv = ContentValues()
            try {
                val uid = item.uid
                // A uid already stored keeps its accept, read and apply-time values. A new uid
                // gets accept 0, an empty apply time, and a read status of 1 only when showRedDot
                // is 0.
                val acceptStatus = if (fuidMap != null && fuidMap.containsKey(uid)) fuidMap.get(uid)!!.acceptStatus else 0L
                val readStatus = if (fuidMap != null && fuidMap.containsKey(uid)) fuidMap.get(uid)!!.readStatus else {
                    //没有历史记录时, showRedDot为0视为已读
                    if (item.showRedDot == 0) 1L else 0L
                }
                val applyFriendTime = if (fuidMap != null && fuidMap.containsKey(uid)) fuidMap.get(uid)!!.applyFriendTime else ""
                with(cv) {
                    put("read_status", readStatus)
                    put("from_uid", uid)
                    put("from_nick_name", item.nickname)
                    put("from_head_img_url", item.headIconUrl)
                    put("recommendText", item.text)
                    put("accept_status", acceptStatus)
                    put("request_type", 302)
                    put("source_type", item.sourceType)
                    put("identify_code", item.md5Phone)
                    put("expireTime", "")
                    put("applyFriendTime", applyFriendTime)
                    put("insert_date", mInsertDataTimeMillion.toString() + "")
                    put("user_info", JsonUtils2.toJson(item))
                    put("contact_ext", item.ext)
                    // The row id joins the account uid and the contact uid, giving one row per
                    // contact per account.
                    put("rid", Global.appManager.account.accountUid + "_" + uid)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            valueList.add(cv)
        }
        // Copied into an array because bulkInsert takes an array.
        val values = arrayOfNulls<ContentValues>(valueList.size)
        for (i in valueList.indices) {
            values[i] = valueList[i]
        }
        Logger2.log(TAG, "insertEnhancedContact, size = " + valueList.size)

        var empty = false
        val ACTION_NAME = "insertEnhancedContact"
        // All type-302 rows are deleted before the insert, so the list is replaced wholesale and
        // uids missing from the new response disappear.
        Global.appShared.application.contentResolver.delete(
            ContactRequestUris.CONTENT_URI,
            "request_type = ?",
            arrayOf("302"))
        if (values.isEmpty()) {
            empty = true
        }
        if (!empty) {
            BulkInsertHelper.bulkInsert(ACTION_NAME, ContactRequestUris.CONTENT_URI, values, true)
        }
    }
}

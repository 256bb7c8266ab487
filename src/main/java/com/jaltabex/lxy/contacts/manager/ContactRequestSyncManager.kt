/*
 * Pages through the server's friend applications and stores each page in the local contact-request
 * table. sync starts a loop on an IO thread that asks getFriendApplied for page indexes from 0
 * upward and hands each page's entries to insertContactRequest for a single bulk insert. The loop
 * ends when the server's continueFlag is not 1, when a request fails, or once MAX_SYNC_COUNT pages
 * have been requested.
 */
package com.jaltabex.lxy.contacts.manager

import android.content.ContentValues

import com.jaltabex.lxy.api.contact.apiGetFriendApplied
import com.jaltabex.lxy.api.generate.all.api.webfriend.friend.ApiFriendApplied
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.core.ioThread
import com.jaltabex.tk.kernel.jvm.CodesException

import unnamed.BulkInsertHelper
import unnamed.ContactRequestUris
import unnamed.JsonUtils2

/**
 * 分页拉取好友申请并写入本地数据库
 */
object ContactRequestSyncManager {

    /**
     * Hard cap on the page loop: with 10, sync requests at most pages 0 through 9.
     */
    const val MAX_SYNC_COUNT = 10 // 最多获取10页


    /**
     * Sets the page on the request model and runs the gateway call inside ioGet; a CodesException
     * is swallowed and yields null, which sync treats as the end of paging, while other exceptions
     * propagate.
     */
    suspend fun getFriendApplied(page: Int): ApiFriendApplied.Response.Data? {
        try {
            val gateway = getAppManager().network.gateway
            val api = apiGetFriendApplied()
            api.model.page = page
            return ioGet {
                gateway.request(api, ApiFriendApplied.Response.Data::class)
            }.model
        } catch (e: CodesException) {
            // 请求失败时返回 null
        }
        return null
    }

    fun insertContactRequest(appliedInfo: List<ApiFriendApplied.Response.Data.AppliedInfo>?) {
        val contentValues = ArrayList<ContentValues>()
        // A null list produces no rows, so nothing is inserted.
        appliedInfo?.forEach {
            val cv = ContentValues()
            // Every row written here starts with read_status 0, accept_status 0 and request_type
            // 0.
            cv.put("read_status", 0L)
            cv.put("from_uid", it.user?.uid)
            cv.put("from_nick_name", it.user?.nickname)
            cv.put("from_head_img_url", it.user?.headImgUrl)
            cv.put("from_signature", it.user?.signature)
            cv.put("request_info", it.info)
            cv.put("accept_status", 0L)
            cv.put("request_type", 0)
            cv.put("source_type", it.sourceType)
            cv.put("applyTime", it.applyTime)
            // send_time gets the same apply time as applyTime.
            cv.put("send_time", it.applyTime)
            cv.put("applyExpireSec", it.applyExpireSec)
            cv.put("rid", it.rid)
            cv.put("identify_code", it.user?.md5Phone)
            // The whole user object is also kept as JSON, alongside the individual user columns.
            cv.put("user_info", JsonUtils2.toJson(it.user))
            cv.put("contact_ext", it.user?.ext)
            contentValues.add(cv)
        }

        // 全部记录累积完后批量写入一次
        val bl = contentValues.toTypedArray()
        val isArrayEmpty = bl.isEmpty()
        // An empty page skips the bulk insert entirely.
        if (!isArrayEmpty) {
            BulkInsertHelper.bulkInsert(
                "insertContactRequestSync",
                ContactRequestUris.CONTENT_URI,
                bl,
                true
            )
        }
    }

    fun sync() {
        ioThread {
            var requestSync = true
            var requestAppliedPageIndex = 0
            while (requestSync) {
                // Page numbering starts at 0.
                val responseData = getFriendApplied(requestAppliedPageIndex)
                if (responseData != null) {
                    // Any continueFlag other than 1 stops the loop after this page has been
                    // stored.
                    requestSync = responseData.continueFlag == 1
                    insertContactRequest(responseData.appliedInfo)
                } else {
                    requestSync = false
                }
                requestAppliedPageIndex++
                if (requestAppliedPageIndex >= MAX_SYNC_COUNT) {
                    requestSync = false
                }
            }
        }

    }
}

/*
 * Declares the sync service contract: a configuration, processing of synced message JSON with its
 * version and push version, and building version ContentValues per resource type. It also covers
 * resetting state on login and several overloads that start sync operations or run them on the
 * main process.
 */
package com.jaltabex.lxy.sync

import android.content.ContentValues

import com.jaltabex.lxy.core.IManager
import com.jaltabex.lxy.sync.config.ISyncConfig

import org.json.JSONException
import org.json.JSONObject

interface ISyncManager : IManager {

    /**
     * 同步配置
     */
    val config: ISyncConfig

    /**
     * 处理同步得到的消息数据
     */
    @Throws(JSONException::class)
    fun processMessagesSync(
        dataObject: JSONObject,
        version: Long,
        pushVersion: Long
    )

    /**
     * 基于上一次的版本值构建指定类型的版本 ContentValues
     */
    fun buildContentValuesForVersion(
        lastValues: ContentValues?, version: Long?, resType: String
    ): ContentValues?

    fun getMaxContactRequestClearCmdTime(): Long

    /**
     * 登录时重置同步状态
     */
    fun resetSyncOnLogin(exid: String?)

    fun updateLocalExidOnAkGet(syncType: Int, exid: String?)

    /**
     * 启动同步操作
     */
    fun startOperation(sync: Boolean, vararg keys: String)

    fun startOperation(isContinuous: Boolean, sync: Boolean, vararg keys: String)

    fun syncOnMainProcess(isContinuous: Boolean, sync: Boolean, vararg keys: String): Boolean

    fun syncOnMainProcess(sync: Boolean, vararg keys: String): Boolean

    /**
     * Unlike the other startOperation overloads, this one also takes a message version and returns
     * a Boolean.
     */
    fun startOperation(isContinuous: Boolean, sync: Boolean, msgVersion: Long, vararg keys: String): Boolean

    fun syncOnMainProcess(sync: Boolean): Boolean
}

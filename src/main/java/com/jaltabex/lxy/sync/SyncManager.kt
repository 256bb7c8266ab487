/*
 * Implements ISyncManager by passing every call to a helper. Message and version work goes to
 * SyncMessageHelper, login and exid state goes to ExidSyncHelper, and operation starts go to
 * SyncOperationScheduler. The manager holds only the owner and a SyncConfigManager. That config is
 * built at construction, but its onCreate runs only when this manager's onCreate is called.
 */
package com.jaltabex.lxy.sync

import android.content.ContentValues

import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.sync.config.ISyncConfig
import com.jaltabex.lxy.sync.config.SyncConfigManager

import org.json.JSONException
import org.json.JSONObject

import unnamed.ExidSyncHelper
import unnamed.SyncMessageHelper
import unnamed.SyncOperationScheduler

class SyncManager(owner: IAppManager) : ISyncManager {

    override val owner: IAppManager

    init {
        this.owner = owner
    }

    // 配置管理器
    override val config: ISyncConfig = SyncConfigManager(owner)

    override fun onCreate() {
        // 初始化配置管理器
        config.onCreate()
    }

    @Throws(JSONException::class)
    override fun processMessagesSync(dataObject: JSONObject, version: Long, pushVersion: Long) {
        SyncMessageHelper.processMessagesSync(dataObject, version, pushVersion)
    }

    override fun buildContentValuesForVersion(
        lastValues: ContentValues?,
        version: Long?,
        resType: String
    ): ContentValues? {
        return SyncMessageHelper.buildContentValuesForVersion(lastValues, version, resType)
    }

    override fun getMaxContactRequestClearCmdTime(): Long {
        // Reads a property on the helper instead of calling a method, so the result is whatever
        // value the helper holds at the time of the call.
        return SyncMessageHelper.maxContactRequestClearCmdTime
    }

    override fun resetSyncOnLogin(exid: String?) {
        ExidSyncHelper.resetSyncOnLogin(exid)
    }

    override fun updateLocalExidOnAkGet(syncType: Int, exid: String?) {
        ExidSyncHelper.updateLocalExidOnAkGet(syncType, exid)
    }

    /**
     * The spread operator passes the keys on as a vararg. This overload calls start on the
     * scheduler instance, while the isContinuous overload below calls startWithContinuity.
     */
    override fun startOperation(sync: Boolean, vararg keys: String) {
        SyncOperationScheduler.getInstance().start(sync, *keys)
    }

    /**
     * The main-process variants call static scheduler functions instead of getInstance() and
     * return their Boolean result unchanged.
     */
    override fun syncOnMainProcess(isContinuous: Boolean, sync: Boolean, vararg keys: String): Boolean {
        return SyncOperationScheduler.syncContinuousOnMainProcess(isContinuous, sync, *keys)
    }

    override fun syncOnMainProcess(sync: Boolean, vararg keys: String): Boolean {
        return SyncOperationScheduler.syncKeysOnMainProcess(sync, *keys)
    }

    override fun startOperation(isContinuous: Boolean, sync: Boolean, vararg keys: String) {
        SyncOperationScheduler.getInstance().startWithContinuity(isContinuous, sync, *keys)
    }

    override fun startOperation(isContinuous: Boolean, sync: Boolean, msgVersion: Long, vararg keys: String): Boolean {
        return SyncOperationScheduler.getInstance().startWithMessageVersion(isContinuous, sync, msgVersion, *keys)
    }

    override fun syncOnMainProcess(sync: Boolean): Boolean {
        return SyncOperationScheduler.syncOnMainProcess(sync)
    }
}

/*
 * Answers app-lifecycle questions for the app manager. Background state, background time and
 * main-tab existence come from AppLifeCircleManager, while the selected main tab and the exit flag
 * are kept here. The exit flag is persisted through StorageSP and cached in an AtomicInteger that
 * is loaded from storage on the first isAppExit call. setAppExit writes both the storage and the
 * cache.
 */
package com.jaltabex.lxy.appkit.modulemanager

import com.jaltabex.lxy.appstatus.ILifeStatusManager
import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.core.appManager
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.storage.StorageSP
import java.util.concurrent.atomic.AtomicInteger

class LifeStatusManager(override val owner: IAppManager) : ILifeStatusManager {

    private val SP_NAME = "sp_life_status_manager"
    /**
     * Created lazily on first read or write, so appShared.application must be available by then.
     */
    private val storageSp: StorageSP by lazy {
        StorageSP(appShared.application, SP_NAME)
    }

    /**
     * -1 means storage has not been read yet; isAppExit and setAppExit replace it with 0 (exited)
     * or 1 (not exited).
     */
    private val appExitStatus = AtomicInteger(-1)

    /**
     * Changed only by saveMainTabPageIndex; until that is called the message tab is assumed.
     */
    private var currentPageIndex: String = "tab_msg"

    /**
     * A missing key (null) and any storage exception both read as false.
     */
    private fun getStatusValue(key: String): Boolean {
        return try {
            storageSp.getBoolean(key) ?: false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Flushes after each write; exceptions are printed and swallowed, so callers never see a
     * failed write.
     */
    private fun putStatusValue(key: String, value: Boolean) {
        try {
            storageSp.putBoolean(key, value)
            storageSp.flush()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * True only when the top activity is the main tab and the last saved index equals tabIndex.
     */
    override fun currentIsMainTab(tabIndex: String): Boolean {
        return appManager.activityStack.isTopActivityMainTab() && currentPageIndex == tabIndex
    }

    override fun getBackgroundTime(): Long {
        return AppLifeCircleManager.getInstance().getBackgroundTime()
    }

    /**
     * Maps the saved tab to a heartbeat code, e.g. "tab_contacts" gives 3; any index not listed,
     * such as "tab_other", gives 9.
     */
    override fun getCurrentPageForHeartBeat(): Int {
        return when (currentPageIndex) {
            "tab_msg" -> {
                1
            }
            "tab_contacts" -> {
                3
            }
            "tab_mine" -> {
                4
            }
            "tab_explore_ai" -> {
                7
            }
            else -> {
                9
            }
        }
    }

    override fun isAppBackground(): Boolean {
        return AppLifeCircleManager.getInstance().isBackground()
    }

    override fun isAppExit(): Boolean {
        val code: Int = appExitStatus.get()
        // Storage is read only while the cache is still -1. A stored true gives 1 xor 1 = 0, so
        // the method returns true; a stored false or missing key gives 0 xor 1 = 1, so it returns
        // false.
        if (code == -1) {
            val status: Boolean = try {
                getStatusValue("isAppExit")
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            // 异或取反，0 表示已退出
            appExitStatus.set((if (status) 1 else 0) xor 1)
        }
        return appExitStatus.get() == 0
    }

    override val isMainTabExist: Boolean get() {
        return AppLifeCircleManager.getInstance().isMainTabExist()
    }

    override fun onCreate() {
        TODO("Not yet implemented")
    }

    override fun saveMainTabPageIndex(pageIndex: String) {
        currentPageIndex = pageIndex
    }

    override fun setAppExit(exit: Boolean) {
        try {
            putStatusValue("isAppExit", exit)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The cache is set even if persisting failed, so this process reports the new value either
        // way.
        appExitStatus.set(if (exit) {
            0
        } else {
            1
        })
    }
}

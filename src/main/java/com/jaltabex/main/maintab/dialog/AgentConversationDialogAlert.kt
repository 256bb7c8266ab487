/*
 * Opens the agent conversation page as an activity instead of drawing a popup. needShow takes the
 * pending signal from the display store, and enable follows the user's new-profile flag. show
 * launches the activity, and isPageShowing blocks a second launch. Nothing here calls onDismiss,
 * so the flag stays set until an outside caller does. That call clears the flag, stamps the
 * dismiss time and triggers the next main-tab check.
 */
package com.jaltabex.main.maintab.dialog

import android.content.Context
import android.os.SystemClock
import android.view.ViewGroup

import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.DialogAlertType
import com.jaltabex.lxy.initprofile.AgentConversationActivity
import com.jaltabex.lxy.initprofile.AgentConversationDisplayStore
import com.jaltabex.lxy.user.isNewProfileEnabled

/**
 * 拉起 Agent 会话页的弹窗。
 *
 * 展示条件：
 * 1. [needShow] 返回 true：[AgentConversationDisplayStore.consumePendingIfNeeded] 消费到待弹信号。
 * 2. [enable]：[com.jaltabex.lxy.user.isNewProfileEnabled]。
 */
class AgentConversationDialogAlert : DialogAlertInterface<Boolean> {

    /** 表示我们自己已经拉起 Activity，避免重复触发 */
    private var isPageShowing = false

    override fun dialogType(): DialogAlertType = DialogAlertType.InitProfileAgentConversation

    override fun enable(): Boolean {
        return appManager.user.isNewProfileEnabled
    }

    override fun isShowing(): Boolean {
        return isPageShowing
    }

    override fun setIsShowing(isShowing: Boolean) {
        isPageShowing = isShowing
    }

    override var intervalTime: Long = 0L

    override suspend fun needShow(currentPageIndex: String): Boolean? {
        return AgentConversationDisplayStore.consumePendingIfNeeded()
    }

    override fun show(context: Context, popContainerView: ViewGroup?, info: Any?) {
        if (isShowing()) return
        try {
            // The flag is set before launching so a repeated show returns early. If the launch
            // throws, it is reset so a later check can try again.
            isPageShowing = true
            AgentConversationActivity.launch(context)
        } catch (_: Throwable) {
            isPageShowing = false
        }
    }

    override fun dismissAlert(uid: String) = Unit

    override fun onDismiss() {
        setIsShowing(false)
        DialogAlertHelperOnMainTab.lastDismissRealTime = SystemClock.elapsedRealtime()
        appManager.appStatus.notifyMainTabCheckDialogAlert()
    }
}

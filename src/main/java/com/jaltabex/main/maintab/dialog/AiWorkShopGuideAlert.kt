/*
 * Acts as a main tab dialog alert that, on the discover tab, loads pending guide data and launches
 * a push activity for it. A private flag marks the alert as showing once the activity is launched.
 * The object registers with EventDispatcher when it is constructed. An AiPushPopViewEvent resets
 * the flag, clears the guide data, stamps the dismiss time and asks the app to recheck alerts.
 * dismissAlert is the only place that unregisters the object.
 */
package com.jaltabex.main.maintab.dialog

import android.content.Context
import android.os.SystemClock
import android.view.ViewGroup
import com.jaltabex.lxy.ai.workshop.AiPushActivity
import com.jaltabex.lxy.ai.workshop.guide.AiWorkShopGuideManager
import com.jaltabex.lxy.chat.bean.AiWorkShopCardMgExt
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.AiPushPopViewEvent
import com.jaltabex.lxy.eventbus.EventDispatcher
import com.jaltabex.main.maintab.discover.TBoxPrompt
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AiWorkShopGuideAlert : DialogAlertInterface<AiWorkShopCardMgExt> {

    override var intervalTime: Long = 5000L
    private var showing = false
    override fun dialogType(): DialogAlertType = DialogAlertType.AiWorkShopGuide

    override fun enable(): Boolean = true

    override fun isShowing(): Boolean = showing

    override fun setIsShowing(isShowing: Boolean) {
        showing = isShowing
    }

    /**
     * Any page other than "tab_discover" yields null; otherwise the result is whatever
     * AiWorkShopGuideManager.load() returns.
     */
    override suspend fun needShow(currentPageIndex: String): AiWorkShopCardMgExt? {
        return when (currentPageIndex) {
            "tab_discover" -> {
                AiWorkShopGuideManager.load()
            }
            else -> {
                null
            }
        }
    }

    override fun show(context: Context, anchorView: ViewGroup?, info: Any?) {
        try {
            // While a launch is still marked as showing, the pending guide data is discarded
            // instead of being queued.
            if (isShowing()) {
                AiWorkShopGuideManager.clear()
                return
            }
            // Info of any other type is ignored. When TBoxPrompt is shown, the method returns
            // without clearing, so the data stays for a later attempt.
            if (info is AiWorkShopCardMgExt) {
                if (TBoxPrompt.isShown()) {
                    return
                }
                AiPushActivity.launch(context, info.portrait, info.imageList)
                setIsShowing(true)
                AiWorkShopGuideManager.clear()
            }
        } catch (e: Exception) {
            // Exceptions are printed and swallowed, so a failed launch leaves the flag unchanged.
            e.printStackTrace()
        }

    }

    init {
        EventDispatcher.getInstance().register(this)
    }
    override fun dismissAlert(uid: String) {
        EventDispatcher.getInstance().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateEvent(event: AiPushPopViewEvent?) {
        // A null event is ignored.
        if (event != null) {
            setIsShowing(false)
            AiWorkShopGuideManager.clear()
            // The time is stored as elapsed realtime, so it keeps counting through sleep and is
            // unaffected by wall-clock changes.
            DialogAlertHelperOnMainTab.lastDismissRealTime = SystemClock.elapsedRealtime()
            appManager.appStatus.notifyMainTabCheckDialogAlert()
        }
    }

}

/*
 * Decides which main-tab alert to show, and when, from a fixed list sorted by each alert type's
 * weight. A check skips disabled alerts, stops if an enabled one is already showing, and asks each
 * alert for data until one has something. That alert is shown at once, unless its interval since
 * the last dismissal has not yet passed; then a timer schedules a re-check. Alerts report
 * dismissal through onDismiss or EventBus events, which update lastDismissRealTime and start the
 * next check.
 */
package com.jaltabex.main.maintab.dialog

import android.content.Context
import android.os.SystemClock
import android.view.ViewGroup

import com.jaltabex.lxy.contacts.onekey.strangers.OneKeyStrangerManager
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.DialogAlertDismissEvent
import com.jaltabex.lxy.eventbus.DialogAlertOneKeyStrangeJumpFail
import com.jaltabex.lxy.eventbus.DialogAlertType
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.main.R
import com.jaltabex.main.maintab.MainTabsActivity
import com.jaltabex.tk.kernel.core.mainThread

import java.util.Timer

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object DialogAlertHelperOnMainTab {

    /**
     * Pending re-check timer from doCheck; any pending timer is cancelled before each new check
     * runs.
     */
    private var delayTimer: Timer? = null

    private var isChecking = false

    /**
     * Elapsed-realtime stamp of the last dismissal, written by alerts in onDismiss; 0 means no
     * dismissal yet, so a found alert is shown without waiting.
     */
    var lastDismissRealTime: Long = 0

    /**
     * Computed on first access and then kept; a config value of 0 or less falls back to 30000 ms,
     * otherwise seconds become milliseconds, e.g. 10 gives 10000.
     */
    val DEFAULT_INVERT_TIME: Long by lazy {
        val mainTabDialogShowIntervalSec =
            appManager.config.dhidConfig.config.mainTabDialogShowIntervalSec
        if (mainTabDialogShowIntervalSec <= 0) {
            30000L
        } else {
            (mainTabDialogShowIntervalSec * 1000).toLong()
        }
    }

    private val dialogList =
        mutableListOf(
            AgentConversationDialogAlert(),
            OneKeyStrangerDialogAlert(),
            GroupAgentJoinDialogAlert(),
            AddInviterDialogAlert(),
            QualityRecommendDialogAlert(),
            ContactsRecommendDialogAlert(),
            RsReverseRecommendDialogAlert(),
            LowDealAlertDialogAlert(),
            HighNodeInviteDialogAlert(),
            ContactAlertDialogAlert(),
        )

    init {
        EventBusHelper.getInstance().register(this)
        if (dialogList.size > 1) {
            // Ascending weight sets the check order, so lower-weight alerts get the first chance
            // to show.
            dialogList.sortBy { it.dialogType().weight }
        }
    }

    /**
     * Shows the first enabled dialog that has something to show, respecting the
     * interval since the last dismissal.
     */
    private suspend fun doCheck(context: Context, currentPageIndex: String) {
        var dai: DialogAlertInterface<*>? = null
        var needShowInfo: Any? = null
        for (d in dialogList) {
            if (!d.enable()) {
                continue
            }
            if (d.isShowing()) {
                // An enabled alert already on screen blocks the whole check, so no second alert is
                // stacked on it.
                return
            }
            val info = d.needShow(currentPageIndex)
            if (info.isPresent()) {
                dai = d
                needShowInfo = info
                break
            }
        }
        dai ?: return

        val lastDismissRealTime = lastDismissRealTime
        if (lastDismissRealTime > 0) {
            // Remaining wait in ms, e.g. dismissed at 100000, interval 30000, now 110000 gives
            // 20000, so the check re-runs 20 s later.
            val l = lastDismissRealTime + dai.intervalTime - SystemClock.elapsedRealtime()
            if (l <= 0) {
                dai.show(context, getPopContainerView(context), needShowInfo)
            } else {
                // Re-check once the interval since the last dismissal has elapsed
                delayTimer = Timer()
                delayTimer?.schedule(DelayedCheckTask(), l)
            }
        } else {
            dai.show(context, getPopContainerView(context), needShowInfo)
        }
    }

    /**
     * Null, false or an empty ArrayList mean nothing to show; any other value, such as true or an
     * entity, counts as present.
     */
    private fun Any?.isPresent(): Boolean {
        this ?: return false
        if (this is Boolean && !this) {
            return false
        }
        if (this is ArrayList<*> && isEmpty()) {
            return false
        }
        return true
    }

    private fun getPopContainerView(context: Context): ViewGroup? {
        if (context is MainTabsActivity) {
            return context.findViewById(R.id.main_pop_container)
        }
        return null
    }

    fun checkDialogAlert(context: Context, currentPageIndex: String) {
        // Unlike doCheck, this looks at every alert, enabled or not.
        for (dai in dialogList) {
            if (dai.isShowing()) {
                return
            }
        }
        mainThread {
            // Keeps a second check from starting while one is still in progress.
            if (!isChecking) {
                val timer = delayTimer
                // Drops a pending delayed re-check so that only the check about to run decides
                // what appears.
                timer?.cancel()

                isChecking = true
                doCheck(context, currentPageIndex)
                isChecking = false
            }
        }
    }

    fun checkDismissAlert(uid: String) {
        // Hands the uid to each enabled alert that is showing; what is dismissed is up to each
        // alert.
        for (dai in dialogList) {
            if (!dai.enable()) {
                continue
            }
            if (dai.isShowing()) {
                dai.dismissAlert(uid)
            }
        }
    }

    /**
     * Whether any DialogAlert is currently displayed
     */
    fun isShowing(): Boolean {
        return dialogList.any { it.isShowing() }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDialogAlertDismissEvent(event: DialogAlertDismissEvent) {
        val dai = dialogList.find { it.dialogType() == event.type }
        // Each shown alert resets its flag here, stamps the dismissal time and requests the next
        // check.
        dai?.onDismiss()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDialogAlertOneKeyStrangeJumpFail(event: DialogAlertOneKeyStrangeJumpFail) {
        OneKeyStrangerManager.markPageClosed()
        // Clears the showing flag directly, without stamping lastDismissRealTime or requesting a
        // new check.
        val dai = dialogList.find { it.dialogType() == DialogAlertType.OneKeyStranger }
        dai?.setIsShowing(false)
    }

    fun setInterval(dialogType: DialogAlertType, interval: Long) {
        val dialogAlertInterface = dialogList.firstOrNull { it.dialogType() == dialogType }
        // An unknown type leaves every interval unchanged.
        dialogAlertInterface?.intervalTime = interval
    }

    /**
     * Whether the specified DialogAlert is currently shown
     */
    fun isShowing(dialogType: DialogAlertType): Boolean {
        val dialogAlertInterface = dialogList.firstOrNull { it.dialogType() == dialogType }
        return dialogAlertInterface?.isShowing() ?: false
    }
}

/*
 * Shows a dialog that asks the user to turn on notifications, and limits how often it appears
 * using a remote config plus a stored show count and last-shown time. checkShow exits early when
 * notifications are already enabled. It then requires three things: the configured number of days
 * has passed since the last show, the count is below the configured max, and the guide-level gate
 * is open. showDialog picks texts by guide type, reports show and click events, and records the
 * time and count after showing. Both counters are read from SPUtil once, cached in memory, and
 * written back on every set.
 */
package com.jaltabex.lxy.permission.threadnotifyguide

import android.app.Activity
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.permission2.R
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.sync.config.IDynamicConfig
import com.jaltabex.lxy.uikit.R.color
import com.jaltabex.lxy.uikit.widget.MaterialDialogBuilder
import com.jaltabex.materialdialog.MaterialDialog
import kotlin.math.abs
import unnamed.DateFormatUtils
import unnamed.GuideLevelProvider

object NotificationPermissionGuide {

    /**
     * Resolved once per process on first use. A config that is enabled but has no extra uses a
     * default ExtraInfo. If anything here throws, getOrDefault also returns a default ExtraInfo,
     * not the max = 0 one.
     */
    private val guideConfig: ExtraInfo by lazy {
        kotlin.runCatching {
            val config = appManager.sync.config.dynamicConfig.getDynamicConfig(IDynamicConfig.Type.NOTIFYGUIDEBANNER)
            if (config?.isEnable == true) {
                if (!config.extra.isNullOrEmpty()) {
                    config.parseExtra(ExtraInfo::class.java) as ExtraInfo
                } else {
                    ExtraInfo()
                }
            } else {
                // Config missing or disabled: the guide may never be shown
                ExtraInfo().apply { max = 0 }
            }
        }.getOrDefault(ExtraInfo())
    }
    /**
     * Null means the count has not yet been loaded from SPUtil. The getter fills it on first read,
     * and the setter keeps cache and storage in step.
     */
    private var _permissionShowCount: Int? = null
    private var permissionShowCount: Int
        get() {
            if (_permissionShowCount == null) {
                _permissionShowCount = SPUtil.getInt(
                    SPUtil.SCENE.NOTIFY_GUIDE,
                    "notification_permission_guide_show_count",
                    0
                )
            }
            return _permissionShowCount!!
        }
        set(value) {
            _permissionShowCount = value
            SPUtil.saveValue(
                SPUtil.SCENE.NOTIFY_GUIDE,
                "notification_permission_guide_show_count",
                value
            )
        }

    /**
     * Same lazy-load-then-write-through cache as the show count, for the time of the last shown
     * dialog.
     */
    private var _permissionShowMillis: Long? = null
    private var permissionShowMillis: Long
        get() {
            if (_permissionShowMillis == null) {
                _permissionShowMillis = SPUtil.getLong(
                    SPUtil.SCENE.NOTIFY_GUIDE,
                    "notification_permission_guide_show_timemillis"
                )
            }
            return _permissionShowMillis!!
        }
        set(value) {
            _permissionShowMillis = value
            SPUtil.saveValue(
                SPUtil.SCENE.NOTIFY_GUIDE,
                "notification_permission_guide_show_timemillis",
                value
            )
        }


    /**
     * Passes only when the guide level is at least 1 and the guide timestamp does not fall on
     * today's date.
     */
    private fun notificationPermissionGuideEnable(): Boolean {
        return GuideLevelProvider.getGuideLevel() >= 1 &&
                !DateFormatUtils.isToday(GuideLevelProvider.getGuideTimestamp())
    }

    fun checkShow(activity: Activity, type: PermissionGuideType) {
        if (appManager.notification.isNotificationEnable()) {
            return
        }

        // Converts the configured interval from days to milliseconds, so an interval of 3 needs
        // more than 259,200,000 ms since the last show. abs measures distance even if the stored
        // time is ahead of the clock.
        val interval = abs(System.currentTimeMillis() - permissionShowMillis) > guideConfig.interval * 86400 * 1000L
        if (interval && permissionShowCount < guideConfig.max && notificationPermissionGuideEnable()) {
            showDialog(activity, type)
        }
    }

    /**
     * Can be called directly, which skips every gate in checkShow, but it still updates the stored
     * time and count.
     */
    fun showDialog(activity: Activity, type: PermissionGuideType) {
        val dialog = MaterialDialogBuilder(activity)
            .title(if (type == PermissionGuideType.PERMISSION_GUIDE_AGENT) R.string.notification_guide_title else R.string.notification_guide_title2)
            .content(
                when (type) {
                    // PERMISSION_GUIDE_CHAT reaches the else branch and gets the chat text. Only
                    // AGENT gets the first title.
                    PermissionGuideType.PERMISSION_GUIDE_APPLY -> R.string.notification_guide_content_apply
                    PermissionGuideType.PERMISSION_GUIDE_AGENT -> R.string.notification_guide_content_agent
                    else -> R.string.notification_guide_content_chat
                }
            )
            .positiveText(R.string.notification_guide_btn_go_open)
            .negativeText(R.string.notification_guide_btn_next_time)
            .positiveColorRes(color.material_dialog_positive_color)
            .callback(object : MaterialDialog.ButtonCallback() {
                // APPLY reports the NOTIFPERMI2 cancel event. CHAT and AGENT both report
                // NOTIFPERMI3.
                override fun onNegative(dialog: MaterialDialog) {
                    super.onNegative(dialog)
                    appManager.monitor.event.onEvent(
                        if (type == PermissionGuideType.PERMISSION_GUIDE_APPLY) {
                            EventId.KX_NOTIFPERMI2_ALERT_CANCEL_CLICK
                        } else {
                            EventId.KX_NOTIFPERMI3_ALERT_CANCEL_CLICK
                        },
                        EventReportType.CLICK
                    )
                }

                override fun onPositive(dialog: MaterialDialog) {
                    // Opens the system notification settings before the base callback runs and
                    // before the confirm click is reported.
                    appManager.notification.jumpNotificationSetting(activity)
                    super.onPositive(dialog)
                    appManager.monitor.event.onEvent(
                        if (type == PermissionGuideType.PERMISSION_GUIDE_APPLY) {
                            EventId.KX_NOTIFPERMI2_ALERT_CONFIRM_CLICK
                        } else {
                            EventId.KX_NOTIFPERMI3_ALERT_CONFIRM_CLICK
                        },
                        EventReportType.CLICK
                    )
                }
            }).build()
        // A tap outside the dialog does not close it, so the user leaves through the buttons.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()

        // Recorded as soon as the dialog is shown, whichever button is pressed later, so every
        // show counts toward max and restarts the interval.
        permissionShowMillis = System.currentTimeMillis()
        permissionShowCount += 1
        appManager.monitor.event.onEvent(
            if (type == PermissionGuideType.PERMISSION_GUIDE_APPLY) {
                EventId.KX_NOTIFPERMI2_ALERT_SHOW
            } else {
                EventId.KX_NOTIFPERMI3_ALERT_SHOW
            },
            EventReportType.SHOW
        )
    }
}

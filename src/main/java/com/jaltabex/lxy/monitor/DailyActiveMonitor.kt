package com.jaltabex.lxy.monitor

import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.sp.SPUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * Daily-active reporting. The day of the last report is kept in SP per user (or "guest"), so the
 * active event goes out at most once a day for each; app opens are reported every time with how
 * the app was opened.
 */
internal class DailyActiveMonitor : IDailyActive {

    companion object {
        private const val KEY_LAST_DAILY = "key_daily_active_day_"
        private const val KEY_OPEN_TYPE = "open_type"
        private const val KEY_FROM = "from"
        private const val KEY_COLD = "cold"
    }

    override val traceId: String by lazy { UUID.randomUUID().toString().replace("-", "") }

    /** True until the first app-open report of this process. */
    @Volatile
    private var coldStart = false

    override fun initProcessState() {
        coldStart = true
    }

    override fun submitDaily() {
        val who = if (appManager.user.logined) appManager.user.current.info.uid.raw else "guest"
        val today = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
        val key = KEY_LAST_DAILY + who
        if (SPUtil.getString(SPUtil.SCENE.APP_COMMON, key, "") == today) {
            return
        }
        SPUtil.saveValue(SPUtil.SCENE.APP_COMMON, key, today)
        appManager.monitor.event.onEvent(EventId.KX_CLIENT_APP_ACTIVE, EventReportType.STATUS, null)
    }

    override fun submitAppOpen(type: OPEN_TYPE, from: String?) {
        val data = mutableMapOf<String, Any?>(KEY_OPEN_TYPE to type.value, KEY_COLD to if (coldStart) 1 else 0)
        if (!from.isNullOrEmpty()) {
            data[KEY_FROM] = from
        }
        coldStart = false
        appManager.monitor.event.onEvent(EventId.KX_CLIENT_APP_ACTIVE, EventReportType.VIEW, data)
    }
}

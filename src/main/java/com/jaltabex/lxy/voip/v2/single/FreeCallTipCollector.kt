/*
 * Shows or hides the free-call tip and the free-call countdown from a nullable countdown string.
 * Each view reports its show event only when it turns visible.
 */
package com.jaltabex.lxy.voip.v2.single

import android.view.View
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import kotlinx.coroutines.flow.FlowCollector
import kotlin.collections.mapOf

internal class FreeCallTipCollector(private val activity: SingleAudioCallActivity) : FlowCollector<String?>{
    override suspend fun emit(value: String?) {
        // A null value means there is no free countdown. An empty string does not count as null
        // here.
        val gone = value == null
        // Once the tip is visible it stays visible even after the value returns to null. For
        // example, the sequence null, "00:30", null shows the tip once and reports it once, and
        // the tip then stays visible.
        activity.mBinding.freeCallTip
            .changeVisible(!gone || activity.mBinding.freeCallTip.visibility == View.VISIBLE){
                // 显示免费通话提示
                appManager.monitor.event.onEvent(
                    EventId.KX_VOICECALL_RULEQUESTION_SHOW,
                    EventReportType.SHOW,
                    data = mapOf(
                        "tuid" to activity.tUid
                    )
                )
            }
        // The countdown follows the value directly. It becomes GONE on null and is reported again
        // each time it reappears.
        activity.mBinding.freeCountDown
            .changeVisible(!gone){
                // 显示免费通话倒计时
                appManager.monitor.event.onEvent(
                    EventId.KX_VOICECALL_TIME_SHOW,
                    EventReportType.SHOW,
                    data = mapOf(
                        "tuid" to activity.tUid
                    )
                )
            }
        // On null the text is cleared so that stale digits never show if the view becomes visible
        // again.
        activity.mBinding.freeCountDown.text = value ?: ""
    }
}

/*
 * Click handler that opens the history screen, clears the view model's last created images and
 * then reports a click event.
 */
package com.jaltabex.lxy.ai.workshop.ui

import android.content.Context
import androidx.compose.runtime.State
import com.jaltabex.lxy.ai.workshop.AiWorkShopTemplatesVM
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType

private class TemplatesToolbarMyselfClick(
    private val context: Context,
    private val vm: AiWorkShopTemplatesVM,
    private val lastCreateAiImgList: State<ArrayList<String>?>,
) : () -> Unit {

    override fun invoke() {
        jumpToHistoryActivity(context)
        vm.clearAiLastCreateImg()
        // Reports status default when the observed image list is null or empty, and badge
        // otherwise.
        appManager.monitor.event.onEvent(
            EventId.KX_AIWS_MYSELF_CLICK, EventReportType.CLICK, mapOf(
                "status" to if (lastCreateAiImgList.value.isNullOrEmpty()) "default" else "badge"
            )
        )
    }
}

/*
 * Each run sends one show event carrying the received-sticker count, then clears the time-span
 * flag and zeroes the count to start a new window.
 */
package com.jaltabex.lxy.map

import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import java.util.TimerTask
import kotlin.jvm.internal.Ref

class ReceiveStickerTimerTask(
    private val receiveStickerCount: Ref.IntRef,
    private val timeSpanFlag: Ref.BooleanRef,
) : TimerTask() {
    override fun run() {
        // A count of zero skips reporting, so a window with no received stickers sends no event.
        if (receiveStickerCount.element > 0) {
            appManager.monitor.event.onEvent(
                EventId.KX_MAP_RECEIVED_EMOJI_VIEW,
                EventReportType.SHOW,
                mapOf("count" to receiveStickerCount.element)
            )
        }
        timeSpanFlag.element = false
        receiveStickerCount.element = 0
    }
}

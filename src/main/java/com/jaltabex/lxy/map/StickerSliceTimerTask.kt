/*
 * Each run advances a seconds counter, sends the clicks gathered since the last run to the server
 * in one call, then zeroes the slice count.
 */
package com.jaltabex.lxy.map

import com.jaltabex.lxy.api.generate.all.api.bff.mapfriend.StickerTemplate
import com.jaltabex.lxy.map.overlay.MapFriendEntity
import java.util.TimerTask
import kotlin.jvm.internal.Ref

class StickerSliceTimerTask(
    private val seconds: Ref.IntRef,
    private val quickClickCount: Ref.IntRef,
    private val sliceClickCount: Ref.IntRef,
    private val activity: MapFriendsActivity,
    private val user: MapFriendEntity,
    private val sticker: StickerTemplate,
) : TimerTask() {
    override fun run() {
        // When the counter has reached 60, it and the quick-click count reset before the
        // increment. For example, 60 becomes 0 and then 1, so the quick-click count covers about
        // 60 runs.
        if (seconds.element >= 60) {
            seconds.element = 0
            quickClickCount.element = 0
        }
        seconds.element += 1
        if (sliceClickCount.element > 0) {
            activity.sendToServer(user, sticker, sliceClickCount.element)
        }
        sliceClickCount.element = 0
    }
}

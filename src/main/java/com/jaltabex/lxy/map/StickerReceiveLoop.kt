/*
 * Polls a shared set of received sticker messages every 200 ms until the coroutine's scope is
 * cancelled, handling at most one message per tick.
 */
package com.jaltabex.lxy.map

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.jvm.internal.Ref

private suspend fun CoroutineScope.receiveStickerLoop(
    playStickerSet: MutableSet<StickerDataHelper.StickerMsgWithSender>,
    stickerDataHelper: StickerDataHelper,
    timeSpanFlag: Ref.BooleanRef,
    activity: MapFriendsActivity,
    receiveStickerCount: Ref.IntRef,
) {
    while (isActive) {
        delay(200L)
        // Takes the set's last element, which for an insertion-ordered set is the most recently
        // added message.
        val newest = playStickerSet.lastOrNull()
        if (newest != null) {
            stickerDataHelper.markStickerMsgRead(newest._id)
            // The message is marked read and counted even when the flag is false, so only the
            // visual effect is skipped.
            if (timeSpanFlag.element) {
                activity.playReceiveEffect(newest)
            }
            receiveStickerCount.element += 1
            playStickerSet.remove(newest)
        }
    }
}

/*
 * Merges each delivered batch of sticker messages into the shared play set and sets the time-span
 * flag. Messages already in the set are not added twice.
 */
package com.jaltabex.lxy.map

import kotlin.jvm.internal.Ref

private class StickerSetCollector(
    private val playStickerSet: MutableSet<StickerDataHelper.StickerMsgWithSender>,
    private val timeSpanFlag: Ref.BooleanRef,
) : (MutableSet<StickerDataHelper.StickerMsgWithSender>) -> Unit {
    override fun invoke(items: MutableSet<StickerDataHelper.StickerMsgWithSender>) {
        playStickerSet.addAll(items)
        timeSpanFlag.element = true
    }
}

/*
 * Holds one gift's display and cost data. Instances are built from an AiGift through toGiftItem,
 * and the GiftTag it carries decides which special check the gift needs.
 */
package com.jaltabex.lxy.contacts.gift.model

import com.jaltabex.lxy.api.generate.all.api.kxai.aiGifts.AiGift
import com.jaltabex.lxy.contacts.gift.model.GiftTag.Companion.toGiftTag

data class GiftItem(
    val id: String,
    val name: String,
    val icon: String,
    val power: Int,
    val intimacy: Int, // intimacy增加的亲密度
    var tag: GiftTag = GiftTag.NONE,
    /**
     * Sending Gift URL
     */
    val giftUrl: String? = null,
    val giftType: Int = TAB_TYPE_ALL,
    val fullFloating: Int = TAB_TYPE_ALL,
    var exposed: Int = TAB_TYPE_ALL,
    var playExposed: Int = TAB_TYPE_ALL,
) {

    /**
     * 特殊好友
     */
    fun specialFriendCheckNeeded(): Boolean {
        // Reads the tag's computed type, so a star-guard tag shown on the subscribe panel answers
        // true here and not in starGuardCheckNeeded.
        return tag.type == TAB_TYPE_SPECIAL_FRIEND
    }

    fun starGuardCheckNeeded(): Boolean {
        return tag.type == TAB_TYPE_STAR_GUARD
    }

    /**
     * Builds a new ItemNotify on every read, so a shake flag set on one instance is not seen by
     * later reads.
     */
    val itemNotify: ItemNotify
        get() = ItemNotify(this)

    companion object {
        // A missing tag falls back to GiftTag.NONE, which is a normal type with an empty name;
        // panelType only changes star-guard tags.
        fun AiGift.toGiftItem(panelType: String = PANEL_TYPE_INTIMACY): GiftItem {
            return GiftItem(
                id = this.id,
                name = this.name,
                icon = this.iconUrl,
                power = this.costPower,
                intimacy = this.incrCloseness,
                tag = this.tag?.toGiftTag(panelType) ?: GiftTag.NONE,
                giftUrl = this.url,
                giftType = this.type,
                fullFloating = this.fullFloating,
                exposed = this.exposed,
                playExposed = this.playExposed
            )
        }
    }
}

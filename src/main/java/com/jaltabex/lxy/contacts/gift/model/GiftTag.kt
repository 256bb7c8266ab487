/*
 * A gift tag or tab label whose reported type depends on the panel it is shown in, with that type
 * mapped to a background drawable. toGiftTag converts an API tag and turns a star-guard tag into a
 * special-friend tag on the subscribe panel. The type getter applies the same rule when it is
 * read, using panelType, which setPanelType can change after construction.
 */
package com.jaltabex.lxy.contacts.gift.model

import androidx.annotation.DrawableRes
import com.jaltabex.lxy.contacts.R

/**
* @param _type: [TAB_TYPE_ALL], [TAB_TYPE_NORMAL], [TAB_TYPE_STAR_GUARD], [TAB_TYPE_SPACE_TIME]
* @param name: Display text
 */
class GiftTag(private val _type: Int, val name: String) {
    private var panelType: String = PANEL_TYPE_INTIMACY

    fun setPanelType(type: String) {
        panelType = type
    }

    /**
     * Only star-guard is remapped. For example, _type 2 with panelType "subscribe" reads as -1,
     * while an unknown panel leaves it at 2.
     */
    val type: Int
        get() {
            if (_type == TAB_TYPE_STAR_GUARD) {
                return when (panelType) {
                    PANEL_TYPE_INTIMACY -> TAB_TYPE_STAR_GUARD
                    PANEL_TYPE_SUBSCRIBE -> TAB_TYPE_SPECIAL_FRIEND
                    else -> _type
                }
            }
            return _type
        }

    /**
     * Types with no tag background, such as normal or all, give 0.
     */
    @get:DrawableRes
    val bg: Int
        get() = when (type) {
            TAB_TYPE_STAR_GUARD -> R.drawable.bg_gift_tag_star_guard
            TAB_TYPE_SPACE_TIME -> R.drawable.bg_gift_tag_space_time
            TAB_TYPE_SPECIAL_FRIEND -> R.drawable.bg_gift_tag_special_friend
            else -> 0
        }

    companion object {
        val NONE = GiftTag(TAB_TYPE_NORMAL, "")

        val ALL = GiftTag(TAB_TYPE_ALL, "全部")

        fun com.jaltabex.lxy.api.generate.all.api.kxai.aiGifts.GiftTag.toGiftTab(panelType: String = PANEL_TYPE_INTIMACY): GiftTab {
            return GiftTab(toGiftTag(panelType))
        }

        fun com.jaltabex.lxy.api.generate.all.api.kxai.aiGifts.GiftTag.toGiftTag(panelType: String = PANEL_TYPE_INTIMACY): GiftTag {
            return when (type) {
                TAB_TYPE_STAR_GUARD -> when (panelType) {
                    PANEL_TYPE_SUBSCRIBE -> GiftTag(
                        TAB_TYPE_SPECIAL_FRIEND,
                        name = this.name
                    )
                    else -> GiftTag(this.type, name = this.name)
                }

                TAB_TYPE_SPACE_TIME -> GiftTag(
                    this.type,
                    name = this.name
                )

                else -> GiftTag(this.type, name = this.name)
            }
        }
    }
}

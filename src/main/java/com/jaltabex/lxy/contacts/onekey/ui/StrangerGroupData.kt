/*
 * A list row model where itemType picks ITEM_TYPE_CARD, the default, or ITEM_TYPE_TITLE, and the
 * mutable nullable user holds a card's data.
 */
package com.jaltabex.lxy.contacts.onekey.ui

data class StrangerGroupData(
    val title: String = "",
    val titleIndex: Int = -1, //所属第几组，-1是没有
    val itemType: Int = 0,
    var user: RecommendItemData? = null,
) {
    companion object {
        const val ITEM_TYPE_CARD = 0
        const val ITEM_TYPE_TITLE = 1
    }
}

/*
 * Four row kinds that the type field of PhoneContactRecommendItemData can take.
 */
package com.jaltabex.lxy.contacts.bean

enum class PhoneContactRecommendItemType {
    TitleFriend,
    TitleRevFriend,
    Normal,
    EndView
}

/*
 * Four row kinds that the type field of PhoneContactInviteItemData can take.
 */
package com.jaltabex.lxy.contacts.bean

enum class PhoneContactInviteItemType {
    HeaderView,
    SelectAllView,
    Normal,
    EndView
}

/*
 * Background positions used by the bgType field of both row data classes.
 */
package com.jaltabex.lxy.contacts.bean

enum class PhoneContactRecommendItemBgType {
    Top,
    Mid,
    Bottom,
    All
}

/*
 * Mutable row holder shaped like the invite one, adding a nullable isRev flag and carrying a
 * CntRecUser payload.
 */
package com.jaltabex.lxy.contacts.bean

import androidx.annotation.Keep

import com.jaltabex.lxy.api.generate.all.api.contact.recommend.CntRecUser

@Keep
data class PhoneContactRecommendItemData(
    var type: PhoneContactRecommendItemType,
    var selected: Boolean?,
    var isRev: Boolean?,
    var itemData: CntRecUser?,
    var bgType: PhoneContactRecommendItemBgType?
)

/*
 * Holds one dress-up entry as a parcelable data class. The type field takes one of the companion's
 * GOODS_TYPE values, and the var flags are changed in place so the adapter can redraw the same
 * item.
 */
package com.jaltabex.lxy.contacts.personal.dressup

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * @param type 商品类型，取值见 GOODS_TYPE_*
 * @param isSeizeSeat 占位项，列表中不展示
 */
@Keep
@Parcelize
data class ItemDressUpData(
    val idxId: Long = 0L,
    val id: Long = 0L,
    val type: Int = 0,
    val name: String? =  null,
    val iconUrl: String? = null,
    val fragmentId: Long = 0,
    val fragmentNumbers: Int = 0,
    val fragmentTagUrl: String? = null,
    val itemValidTime: Long = 0L,
    var inUse: Boolean = false,
    var alreadyHave: Boolean = false,
    var vipExclusive: Boolean = false,
    var isSelected: Boolean = false,
    var isSeizeSeat: Boolean = false,
) : Parcelable {
    /**
     * The adapter compares type against these values. Any other number falls through to hidden
     * labels and no price.
     */
    companion object {
        const val GOODS_TYPE_OWNED = 0
        const val GOODS_TYPE_IN_STORE = 1
        const val GOODS_TYPE_VIP_EXCLUSIVE = 2
    }
}

/*
 * Holds one voucher's fields as immutable values; being a data class, it gets equality, copy and
 * toString from them.
 */
package com.zaltedex.lxwallet.special.response

data class VoucherData (
    val actPayAmount: Int,
    val activityNo: String,
    val condition: String,
    val defaultChecked: Boolean,
    val discount: String,
    val expireTime: String,
    val icon: String,
    val reduceAmount: Int,
    val title: String,
    val voucherId: String
)

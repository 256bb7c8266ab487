/*
 * User icon entry with id, sex, icon URL, nickname and checked flag (default true).
 */
package com.jaltabex.lxy.nearby.ui

data class IconData(
    val uid : Long,
    val sex: Int,
    val iconUrl: String?,
    val nickName: String?,
    var checked: Boolean = true
)

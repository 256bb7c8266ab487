/*
 * Holds one list row: user id, nickname, avatar and a mutable selection flag.
 */
package com.jaltabex.lxy.map.ghostmode

import androidx.annotation.Keep

@Keep
data class GhostItemData (
    val uid: Long,
    val nickName:String,
    val avatar:String,
    var selected:Boolean,
)

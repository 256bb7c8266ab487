/*
 * Holds the values for one intimacy header: title, description, progress, level, gained and total
 * counts, and an icon.
 */
package com.jaltabex.lxy.ai.virtual

import androidx.annotation.DrawableRes

data class IntimateHeaderData(
    val title: String,
    val desc: String,
    val progress: Float,
    val level: Int = 0, // 等级
    val gainedNum: Long =0,
    val totalNum: Long =0,
    @DrawableRes val iconRes: Int,
    val isIntimateHeader:Boolean =true
)

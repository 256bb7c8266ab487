/*
 * Trims a province string and yields null when nothing remains.
 */
package com.jaltabex.lxy.stroll.comment.ui

/**
 * 评论页的地区展示规则。
 */
object StrollCommentMetaDisplayHelper {

    fun resolveProvinceText(province: String): String? = province.trim().takeIf { it.isNotEmpty() }
}

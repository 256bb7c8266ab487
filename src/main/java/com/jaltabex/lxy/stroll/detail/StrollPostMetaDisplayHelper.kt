/*
 * Trims a province string for display, returning null when it is blank.
 */
package com.jaltabex.lxy.stroll.detail

internal object StrollPostMetaDisplayHelper {
    fun resolveProvinceText(province: String): String? {
        return province.trim().takeIf { it.isNotEmpty() }
    }
}

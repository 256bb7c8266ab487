/*
 * Holds a mutable category list and maps an id to its display key.
 */
package com.jaltabex.lxy.sync.config

interface IGroupCateConfig {
    val list: MutableList<CateItem>

    /**
     * 通过id获取字符串，即id 对应的显示key
     */
    fun parseKeyForShow(id: Int): String?
}

/*
 * Declares a keyed config lookup: A/B/C variant checks, cached and direct string and boolean
 * reads, reads with defaults, and a forced refresh.
 */
package com.jaltabex.lxy.config

import com.jaltabex.lxy.core.IManager

interface ITaichiManger : IManager {

    fun init()

    fun isA(key: String): Boolean
    fun isB(key: String): Boolean
    fun isC(key: String): Boolean

    fun getStringCache(key: String): String
    fun getBooleanCache(key: String): Boolean
    fun getString(key: String): String
    fun getBoolean(key: String): Boolean

    fun getString(key: String, defValue: String): String
    fun getBoolean(key: String, defValue: Boolean): Boolean

    fun forceUpdate()


}

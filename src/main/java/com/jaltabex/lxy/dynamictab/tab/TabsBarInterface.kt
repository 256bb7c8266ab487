/*
 * Looks up main tabs by string key, giving an index, a nullable wrapper, or whether the tab is
 * current.
 */
package com.jaltabex.lxy.dynamictab.tab

import unnamed.TabBarWrapper

/**
 * 此接口用来管理tab主类
 */
interface TabsBarInterface  {
    fun getIndexByTab(key:String,includeAdditional:Boolean = false):Int
    fun getTabBarWrapperByKey(key: String):TabBarWrapper?
    fun isCurrentTab(key: String): Boolean
}

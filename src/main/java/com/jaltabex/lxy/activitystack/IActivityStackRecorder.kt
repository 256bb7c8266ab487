/*
 * Contract for a manager that is given activities through add and remove and answers queries about
 * the top activity and the main tab.
 */
package com.jaltabex.lxy.activitystack

import android.app.Activity
import com.jaltabex.lxy.core.IManager

interface IActivityStackRecorder : IManager {
    fun add(activity: Activity)
    fun remove(activity: Activity)
    fun getPageIdForLog(): Int
    fun getTopActivity(): Class<*>?
    fun getHBExtra(): String?
    fun isNormalLaunch(): Boolean
    fun getMainTabIndex(): Int
    fun isTopActivityMainTab(): Boolean
}

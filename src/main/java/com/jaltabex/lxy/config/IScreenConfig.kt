/*
 * Declares open-screen settings: an update call, open state, toolbar color, URL and duration.
 */
package com.jaltabex.lxy.config

import com.jaltabex.lxy.core.IManager

interface IScreenConfig : IManager {

    fun update()

    val isOpen: Boolean

    val toolBarColor: Int

    fun getOpenScreenUrl() : String?


    fun getDuration() : Int
}

/*
 * Declares teenager-mode control: toggling with a password and result listener, state query,
 * reset, saving a mode value and small-video mode.
 */
package com.jaltabex.lxy.config

import com.jaltabex.lxy.core.IManager

interface ITeenagersMode : IManager{
    fun setTeenagersMode(isOpen: Boolean, password: String, listener: ResultListener)
    fun isOpen(): Boolean
    fun reset()
    fun saveConfig(modeConfig: Int)

    fun getSmallVideoMode(): SmallVideoMode

}

/*
 * Manager contract for running an androidx.startup Initializer class and returning its result.
 */
package com.jaltabex.lxy.device

import androidx.startup.Initializer
import com.jaltabex.lxy.core.IManager

interface ISystemManager : IManager {

    fun <T> initializeComponent(component: Class<out Initializer<T>>): T
}

/*
 * Base contract for managers: each exposes its owning IAppManager and an onCreate hook.
 */
package com.jaltabex.lxy.core

interface IManager {
    val owner: IAppManager

    fun onCreate()
}

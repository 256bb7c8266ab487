/*
 * A contract with one method, init, which takes no arguments and returns nothing.
 */
package com.jaltabex.lxy.monitor

interface IZMDataMonitor {
    fun init()
}

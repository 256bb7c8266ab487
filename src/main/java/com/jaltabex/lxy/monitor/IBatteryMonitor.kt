package com.jaltabex.lxy.monitor

interface IBatteryMonitor {
    fun init()
}

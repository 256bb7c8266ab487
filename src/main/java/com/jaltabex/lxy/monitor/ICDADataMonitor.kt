package com.jaltabex.lxy.monitor

interface ICDADataMonitor {
    fun init()
}

package com.jaltabex.lxy.monitor

import com.jaltabex.lxy.core.IManager

interface IMonitorManager : IManager {
    val event: IEventMonitor
    val dailyActive: IDailyActive
    val batteryMonitor: IBatteryMonitor
    val cdaData: ICDADataMonitor
    val crashAnalytics: ICrashAnalytics
    val zmData: IZMDataMonitor
    val daemonMonitor: IDaemonMonitor
}

/*
 * Builds one instance of each monitor when the manager is constructed and exposes them as fixed
 * properties of IMonitorManager. Each property keeps its instance for the manager's lifetime, and
 * onCreate does nothing.
 */
package com.jaltabex.lxy.monitor

import com.jaltabex.lxy.core.IAppManager

internal class MonitorManager(owner: IAppManager) : IMonitorManager {

    override fun onCreate() {

    }

    override val owner: IAppManager = owner

    override val event: IEventMonitor =
        MdaEventMonitor()

    override val dailyActive: IDailyActive = DailyActiveMonitor()

    override val batteryMonitor: IBatteryMonitor =
        BatteryCanaryMonitor()

    override val cdaData: ICDADataMonitor = CDADataMonitor()

    override val crashAnalytics: ICrashAnalytics = CrashAnalytics()

    override val zmData: IZMDataMonitor = ZMDataMonitor()

    override val daemonMonitor: IDaemonMonitor = DaemonMonitor()
}

/*
 * Implements IBatteryMonitor with an init that does nothing.
 */
package com.jaltabex.lxy.monitor

class BatteryCanaryMonitor : IBatteryMonitor {
  override fun init() {
  }
}

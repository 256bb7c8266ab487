/*
 * Keeps a clock anchored to a server timestamp. update stores that timestamp plus delay together
 * with the monotonic elapsedRealtime at that moment, and millis adds the time elapsed since then,
 * so device wall-clock changes do not shift it. Before any update, millis falls back to
 * System.currentTimeMillis.
 */
package com.jaltabex.tk.kernel.jvm

import android.os.SystemClock
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime

object CurrentTime {
  @JvmStatic
  fun update(serverTimeStamp: Long, delay: Long = 0) {
    require(serverTimeStamp >= 0)
    serviceTime = serverTimeStamp + delay
    bootTime = SystemClock.elapsedRealtime()
    fetchTime = true
  }

  fun serviceTimeFetched(): Boolean = fetchTime

  private var fetchTime = false
  private var serviceTime: Long = 0
  private var bootTime: Long = 0

  // Server time advanced by the time elapsed since the last update, or the local clock before any update
  @JvmStatic
  val millis: Long
    get() {
      val timeInDefault = System.currentTimeMillis()
      // After update(1000) at elapsedRealtime 500, a read at elapsedRealtime 800 gives 1000 + 800
      // - 500 = 1300.
      return if (fetchTime) serviceTime + SystemClock.elapsedRealtime() - bootTime else timeInDefault
    }

  fun now(ts: Long = millis): LocalDateTime = LocalDateTime(ts)

  fun time(ts: Long = millis): LocalTime = LocalTime(ts)

  fun today(ts: Long = millis): LocalDate = LocalDate(ts)
}

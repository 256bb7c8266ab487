/*
 * Log tags for the v2 call code; the service logs failures under TAG.
 */
package com.jaltabex.lxy.voip.v2

const val TAG = "voip-v2"

const val RTC_TAG = "voip-v2-rtc"

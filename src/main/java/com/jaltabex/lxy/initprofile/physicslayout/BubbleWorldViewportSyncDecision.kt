/*
 * Carries the readiness flag and the minimum-height update flag back to callers.
 */
package com.jaltabex.lxy.initprofile.physicslayout

internal data class BubbleWorldViewportSyncDecision(
  val isViewportReady: Boolean,
  val shouldUpdateMinimumHeight: Boolean,
)

/*
 * Decides whether the viewport height is usable and whether it differs from the current minimum
 * height.
 */
package com.jaltabex.lxy.initprofile.physicslayout

internal fun resolveBubbleWorldViewportSync(
  viewportHeight: Int,
  currentMinimumHeight: Int,
): BubbleWorldViewportSyncDecision {
  // Zero or negative heights are never ready and never trigger an update.
  if (viewportHeight <= 0) {
    return BubbleWorldViewportSyncDecision(
      isViewportReady = false,
      shouldUpdateMinimumHeight = false,
    )
  }

  return BubbleWorldViewportSyncDecision(
    isViewportReady = true,
    shouldUpdateMinimumHeight = currentMinimumHeight != viewportHeight,
  )
}

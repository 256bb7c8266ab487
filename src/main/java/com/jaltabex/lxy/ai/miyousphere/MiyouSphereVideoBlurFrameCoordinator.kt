/*
 * Reveals the unlock overlay once, after the first frame capture result or the timeout, whichever
 * comes first. prepare builds one shared finalize callback and hands it to both paths. Whichever
 * path calls it first shows the frame, or the cover if the frame is null, followed by the overlay.
 * A local flag makes any later call do nothing.
 */
package com.jaltabex.lxy.ai.miyousphere

/**
 * 视频模糊封面时机：首帧采集成功/失败或超时后，只揭示一次解锁遮罩。
 */
class MiyouSphereVideoBlurFrameCoordinator {

    internal fun <Frame> prepare(
        captureFrame: ((Frame?) -> Unit) -> Unit,
        scheduleCaptureTimeout: (() -> Unit) -> Unit,
        showCapturedFrame: (Frame) -> Unit,
        showCoverFallback: () -> Unit,
        showUnlockOverlay: () -> Unit
    ) {
        var hasRevealed = false
        val finalize: (Frame?) -> Unit = { frame ->
            if (!hasRevealed) {
                hasRevealed = true
                if (frame != null) {
                    showCapturedFrame(frame)
                } else {
                    showCoverFallback()
                }
                showUnlockOverlay()
            }
        }

        captureFrame(finalize)
        scheduleCaptureTimeout {
            finalize(null)
        }
    }
}

package com.jaltabex.lxy.voip.v2.vm

/**
 * Collects [meetingStart][SingleAudioBaseViewModel.meetingStart] with a
 * [FreeCallCollector] that starts or cancels the free-call countdown.
 */
internal suspend fun SingleAudioBaseViewModel.collectMeetingStart() {
    // Suspends until meetingStart completes or the calling coroutine is cancelled.
    meetingStart.collect(FreeCallCollector(this))
}

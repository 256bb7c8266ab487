/*
 * Builds the voice display state from optional voice info, treating empty text and zero duration
 * as absent.
 */
package com.jaltabex.lxy.ai.agents.bean

fun createVhCardVoiceUiState(voiceInfo: VoiceInfo?): VhCardVoiceUiState {
    val description = voiceInfo?.description.orEmpty().ifEmpty { "" }
    // An empty URL becomes null, so it counts as absent.
    val voiceUrl = voiceInfo?.url.orEmpty().ifEmpty { null }
    val duration = voiceInfo?.duration ?: 0

    return if (description.isNotEmpty() || voiceUrl != null || duration > 0) {
        // Duration is divided by 1000 with truncation, so 2500 gives 2s.
        VhCardVoiceUiState(
            hasVoiceInfo = true,
            descriptionText = "声音：$description",
            durationText = if (duration > 0) "${duration / 1000}s" else "",
            voiceUrl = voiceUrl
        )
    } else {
        VhCardVoiceUiState(
            hasVoiceInfo = false,
            descriptionText = "",
            durationText = "",
            voiceUrl = null
        )
    }
}

/*
 * Display state for a card's voice: presence flag, texts and playable URL.
 */
package com.jaltabex.lxy.ai.agents.bean

data class VhCardVoiceUiState(
    val hasVoiceInfo: Boolean,
    val descriptionText: String,
    val durationText: String,
    val voiceUrl: String?
)

package com.jaltabex.main.maintab.ai

/**
 * Modes the AI assistant opens in (IDeepSeekManager.open); 0 is the plain mode. The values match
 * the question modes of DsPreQ.seekMode(): reasoning (1), web search (2), both (3).
 */
object KxSeekMode {
    const val MODE_DEEP_SEEK = 1
    const val MODE_ONLINE_SEARCH = 2
    const val MODE_MIX = 3
}

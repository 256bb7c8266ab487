/*
 * Suspends until PowerCacheManager.fetchPower returns; reads no fragment state.
 */
package com.jaltabex.lxy.ai.agents.creator

import com.jaltabex.lxy.contacts.gift.PowerCacheManager

internal suspend fun AgentCreatorFragment.fetchPowerOnViewCreated() {
    PowerCacheManager.fetchPower()
}

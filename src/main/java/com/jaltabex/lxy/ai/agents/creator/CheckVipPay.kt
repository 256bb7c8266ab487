/*
 * Suspends until TipCacheManager.fetchPower returns; reads no fragment state.
 */
package com.jaltabex.lxy.ai.agents.creator

import com.jaltabex.lxy.contacts.tip.TipCacheManager

internal suspend fun AgentCreatorFragment.checkVipPay() {
    TipCacheManager.fetchPower()
}

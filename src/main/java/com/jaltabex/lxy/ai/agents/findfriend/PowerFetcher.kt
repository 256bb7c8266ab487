/*
 * Delegates to PowerCacheManager.fetchPower and returns its result unchanged.
 */
package com.jaltabex.lxy.ai.agents.findfriend

import com.jaltabex.lxy.contacts.gift.PowerCacheManager

/** 拉取 PowerCacheManager 数据 */
internal class PowerFetcher {
    suspend operator fun invoke() = PowerCacheManager.fetchPower()
}

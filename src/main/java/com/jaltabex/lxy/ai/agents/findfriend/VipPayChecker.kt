/*
 * Delegates to TipCacheManager.fetchPower and returns its result unchanged.
 */
package com.jaltabex.lxy.ai.agents.findfriend

import com.jaltabex.lxy.contacts.tip.TipCacheManager

/** VIP 支付检查后拉取 TipCacheManager 数据 */
internal class VipPayChecker {
    suspend operator fun invoke() = TipCacheManager.fetchPower()
}

/*
 * Groups the AI feature managers as read-only properties, one per feature, plus the aiMarkEnable
 * flag, so callers reach every feature through one IAiManager.
 */
package com.jaltabex.lxy.ai

import com.jaltabex.lxy.ai.agents.IAiAgentsManager
import com.jaltabex.lxy.core.IManager

interface IAiManager : IManager {
    val agents: IAiAgentsManager
    val benefitPack: IAiBenefitPackManager
    val aiMarkEnable: Boolean
    val subscribe: IAiSubscribeManager
    val miyouSphere: IAiMiyouSphereManager
    val starGuard: IAiStarGuideManager
    val groupPhoto: IGroupPhotoManager
    val cosplay: ICosplayManager
    val workShop: IAiWorkShopManager
    val deepSeek: IDeepSeekManager
}

/*
 * Builds the concrete AI entry point. Every feature manager is constructed eagerly with the
 * AiManager, each given the same owner, and exposed through the IAiManager properties. onCreate is
 * empty, so no manager here gets any set-up beyond its constructor. aiMarkEnable is recomputed on
 * every read rather than cached, so it follows later changes to either config source.
 */
package com.jaltabex.main.maintab.ai

import com.jaltabex.lxy.ai.IAiBenefitPackManager
import com.jaltabex.lxy.ai.IAiManager
import com.jaltabex.lxy.ai.IAiMiyouSphereManager
import com.jaltabex.lxy.ai.IAiStarGuideManager
import com.jaltabex.lxy.ai.IAiSubscribeManager
import com.jaltabex.lxy.ai.IAiWorkShopManager
import com.jaltabex.lxy.ai.IDeepSeekManager
import com.jaltabex.lxy.ai.ICosplayManager
import com.jaltabex.lxy.ai.IGroupPhotoManager
import com.jaltabex.lxy.ai.agents.IAiAgentsManager
import com.jaltabex.lxy.ai.agents.manager.AiAgentsManager
import com.jaltabex.lxy.ai.cosplay.CosplayManager
import com.jaltabex.lxy.ai.groupphoto.GroupPhotoManager
import com.jaltabex.lxy.ai.miyousphere.MiyouSphereManager
import com.jaltabex.lxy.ai.workshop.AiWorkShopManager
import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.webplugin.ai.AiBenefitPackManager
import com.jaltabex.lxy.webplugin.ai.DeepSeekManager
import com.jaltabex.lxy.webplugin.ai.AiStarGuardManager
import com.jaltabex.lxy.webplugin.ai.AiSubscribeManager

/**
 * AI 模块具体实现入口。
 */
class AiManager(override val owner: IAppManager) : IAiManager {

    /**
     * Property initialisers run in declaration order, so subscribe is built first and deepSeek
     * last.
     */
    override val subscribe: IAiSubscribeManager = AiSubscribeManager(owner)
    override val benefitPack: IAiBenefitPackManager = AiBenefitPackManager(owner)
    override val miyouSphere: IAiMiyouSphereManager = MiyouSphereManager(owner)
    override val starGuard: IAiStarGuideManager = AiStarGuardManager(owner)
    /** AI Agents 管理器 */
    override val agents: IAiAgentsManager = AiAgentsManager(owner)
    /** AI 合照管理器 */
    override val groupPhoto: IGroupPhotoManager = GroupPhotoManager(owner)

    /** AI Cosplay 管理器 */
    override val cosplay: ICosplayManager = CosplayManager(owner)

    /** AI 工坊管理器 */
    override val workShop: IAiWorkShopManager = AiWorkShopManager(owner)

    /** DeepSeek 入口管理器 */
    override val deepSeek: IDeepSeekManager = DeepSeekManager(owner)

    override fun onCreate() {

    }


    /**
     * True when either the dhid config or the synced A/B config enables it; dhid false with A/B
     * true gives true.
     */
    override val aiMarkEnable: Boolean
        get() = owner.config.dhidConfig.aiMarkEnable || owner.sync.config.abConfig.aiMarkEnable

}

/*
 * Decides whether story entrances are shown. A user counts as shielded when the config's effect
 * time precedes their init time and their channel matches the brand list. Shielded users still see
 * stories if their uid bucket reaches the configured percent.
 */
package com.jaltabex.lxy.story

import androidx.compose.runtime.internal.StabilityInferred
import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.core.appManager
import unnamed.Logger2
import kotlin.math.abs

@StabilityInferred(parameters = 0)
class StoryConfigManger(override val owner: IAppManager) : IStoryManager {

    //人群百分比
    private val percent: Int by lazy { appManager.config.dhidConfig.config.storyShieldConfig.percent }

    //渠道
    private val isBranchShield: Boolean by lazy {
        // A null brand list or any thrown error yields true.
        runCatching {
            appManager.config.dhidConfig.config.storyShieldConfig.shieldBrand?.let {
                it.contains("ALL") || it.contains(
                    appManager.deviceInfo.channelId.split("_")[0]
                )
            }
        }.getOrNull() ?: true
    }

    //时间
    private val effectInitTime: Boolean
        get() = appManager.config.dhidConfig.config.storyShieldConfig.effectInitedTime <
            (appManager.contact.getSelfContactItemInfo()?.ext?.initedTime ?: 0L)

    //求余
    private val modulo: Int
        get() = (abs(appManager.user.uid.hashCode()) % 100).also {
            Logger2.log("StoryManger", "uid modulo : $it")
        }

    override fun onCreate() {

    }

    /**
     * The discover entrance follows enable, while the main entrance is always off.
     */
    override val discoverEntranceEnable: Boolean
        get() = enable

    override val mainEntranceEnable: Boolean
        get() = false

    override val abInclude: Boolean
        get() = effectInitTime && isBranchShield

    /**
     * With percent 30, bucket 34 is enabled even when shielded, while bucket 12 is disabled.
     */
    override val enable: Boolean
        get() = !abInclude || modulo >= percent
}

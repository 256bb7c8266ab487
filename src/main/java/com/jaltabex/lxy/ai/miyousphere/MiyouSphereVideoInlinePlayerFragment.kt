/*
 * Subclasses the shared inline player fragment. Callers build it through newInstance, which passes
 * a player item, an action callback, a data-source factory holder and a player config straight to
 * the base constructor. The only behaviour it changes is returning false from the base class's
 * isAutoDispose hook.
 */
package com.jaltabex.lxy.ai.miyousphere

import com.jaltabex.lxy.player.imp.IDataSourceFactoryHolder
import com.jaltabex.lxy.player.imp.IPlayerConfig
import com.jaltabex.lxy.player.imp.IPlayerItem
import com.jaltabex.lxy.player.inline.IInlinePlayerActionCallback
import com.jaltabex.lxy.player.inline.InlinePlayerFragment

class MiyouSphereVideoInlinePlayerFragment : InlinePlayerFragment {

    /**
     * Android needs a public no-argument constructor to recreate a fragment itself.
     */
    constructor() : super()

    constructor(
        playerItem: IPlayerItem,
        callback: IInlinePlayerActionCallback,
        holder: IDataSourceFactoryHolder,
        config: IPlayerConfig
    ) : super(playerItem, callback, holder, config)

    /**
     * Answers false to the base class's auto-dispose query.
     */
    override fun isAutoDispose(): Boolean = false

    companion object {
        @JvmStatic
        fun newInstance(
            playerItem: IPlayerItem,
            listener: IInlinePlayerActionCallback,
            holder: IDataSourceFactoryHolder,
            config: IPlayerConfig
        ): MiyouSphereVideoInlinePlayerFragment {
            return MiyouSphereVideoInlinePlayerFragment(playerItem, listener, holder, config)
        }
    }
}

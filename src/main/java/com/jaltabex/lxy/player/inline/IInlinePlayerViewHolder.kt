/*
 * A view holder that hosts inline playback in playerContainer and is asked to start playing an
 * item at a position. Its lifecycle hooks default to no-ops, and canPlay defaults to true.
 */
package com.jaltabex.lxy.player.inline

import android.view.ViewGroup
import com.jaltabex.lxy.player.imp.IPlayerItem

interface IInlinePlayerViewHolder {

    val playerContainer : ViewGroup?

    /**
     * Attempt start to play video
     */
    fun onStartPlay(item: IPlayerItem?, position: Int)

    fun onViewRecycled() = Unit

    fun onAttachToWindow() = Unit

    fun canPlay(): Boolean = true

    fun onDetachFromWindow() = Unit

}

/*
 * Base view holder for agent rows that keeps one optional click listener for subclasses to call on
 * taps.
 */
package com.jaltabex.main.maintab.discover2.viewholder

import android.view.View

import com.jaltabex.lxy.ai.agents.bean.AgentInfo
import com.jaltabex.lxy.uikit.viewholder.BaseViewHolder

abstract class BaseDiscoverAgentVH(view: View) :
    BaseViewHolder<AgentInfo>(view) {

    /**
     * Null means taps are ignored; subclasses read it at tap time.
     */
    var listener: IDiscoverAgentCellItemClickListener? = null

    fun setListeners(listener: IDiscoverAgentCellItemClickListener?) {
        this.listener = listener
    }
}

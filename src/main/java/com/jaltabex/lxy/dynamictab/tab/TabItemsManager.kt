package com.jaltabex.lxy.dynamictab.tab

import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.dynamictab.R
import com.jaltabex.lxy.dynamictab.TabItem
import com.jaltabex.tk.kernel.core.appShared

/**
 * The main screen's tabs: messages, contacts, the AI explore tab and mine, in that order.
 */
object TabItemsManager {

    private fun tab(nameRes: Int, tag: String): TabItem {
        val name = appShared.application.getString(nameRes)
        return TabItem(name, name, "", tag, false)
    }

    /**
     * All four tabs, whatever the current state; the init screen's skeleton uses them.
     */
    @JvmStatic
    fun createDefaultTabItems(): List<TabItem> = listOf(
        tab(R.string.main_tab_msg, TabItem.TAB_MSG),
        tab(R.string.main_tab_contacts, TabItem.TAB_CONTACTS),
        tab(R.string.main_tab_explore_ai, TabItem.TAB_EXPLORE),
        tab(R.string.main_tab_mine, TabItem.TAB_MINE),
    )

    /**
     * The tabs to show now: the AI explore tab is left out while teenager mode is on or the AI
     * agents are switched off. Each call builds new items.
     */
    @JvmStatic
    fun genTabItemsForShow(): List<TabItem> {
        val hideExplore = appManager.teenagerMode.isOpen() || !appManager.ai.agents.enable
        return createDefaultTabItems().filter { !(hideExplore && it.tag == TabItem.TAB_EXPLORE) }
    }
}

/*
 * Handles a tap on an icon in the user list. It records the index, sets sexMan true only when that
 * icon's sex is 0, stores its iconUrl on viewModel and logs a click event.
 */
package com.jaltabex.lxy.ai.workshop.detail

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.jaltabex.lxy.ai.workshop.ui.IconItemData
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId

internal class AiTmpDetailSwitchIcon(
    private val checkedIndex: MutableIntState,
    private val sexMan: MutableState<Boolean>,
    private val viewModel: AiDetailVM,
    private val userIcons: State<List<IconItemData>?>
) : Function2<Int, IconItemData, Unit> {
    override operator fun invoke(index: Int, data: IconItemData) {
        // The index is stored first because both lookups below read it back from checkedIndex, and
        // it must be within userIcons when that list is non-null.
        checkedIndex.intValue = index
        // The selected icon decides the sex toggle and the icon url used for generation
        sexMan.value = userIcons.value?.get(checkedIndex.intValue)?.sex == 0
        // If userIcons is null, sexMan above becomes false and checkedIconUrl becomes null.
        viewModel.checkedIconUrl = userIcons.value?.get(checkedIndex.intValue)?.iconUrl
        appManager.monitor.event.onClick(EventId.KX_AIWS_MODEL_PAGE_BTN_SWITCH_CLICK)
    }
}

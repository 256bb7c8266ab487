/*
 * Holds the intimacy screen's header and level rows together as one immutable snapshot.
 */
package com.jaltabex.lxy.ai.virtual.intimate

import com.jaltabex.lxy.ai.virtual.IntimateHeaderData

data class IntimateUIState(
    val headerData: IntimateHeaderData? = null,
    val levelList: List<LevelItemData>? = emptyList(),
)

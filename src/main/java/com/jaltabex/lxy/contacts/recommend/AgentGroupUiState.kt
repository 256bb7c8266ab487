/*
 * An immutable snapshot of the agent group screen. By default joining is enabled and only the
 * first HOBBY_LIST entry starts selected.
 */
package com.jaltabex.lxy.contacts.recommend

data class AgentGroupUiState(
    val isJoinEnabled: Boolean = true,
    val hobbyItemHolders: List<HobbyItemHolder> = HOBBY_LIST.mapIndexed { index, item -> HobbyItemHolder(item, index == 0) },
    val isProgressLoading: Boolean = false,
    val finishJump: Pair<Boolean, String?> = Pair(false, null),
    val toast: String? = null,
)

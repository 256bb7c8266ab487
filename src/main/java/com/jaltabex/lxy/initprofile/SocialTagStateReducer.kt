/*
 * Pure functions that turn API tag groups into a SocialTagSelectionState and derive new states
 * from it. mapFromApi builds the initial state. toggle returns a copy in which selectedKeys and
 * each item's isSelected are updated together. The button and save helpers only read a state.
 * selectedKeys is the source of truth, and item flags are rebuilt from it on every toggle.
 */
package com.jaltabex.lxy.initprofile

import com.jaltabex.lxy.api.generate.all.api.webuic.userTag.UserMainTag

object SocialTagStateReducer {
    fun mapFromApi(groups: List<UserMainTag>?): SocialTagSelectionState {
        // Items are sorted by usageCount, highest first, and then items with blank keys are
        // removed. A group left with no items is dropped, and null input yields no groups.
        val displayGroups = groups.orEmpty().mapNotNull { mainTag ->
            val items = mainTag.subTag.orEmpty()
                .sortedByDescending { it.usageCount }
                .map { subTag ->
                    SocialTagItemDisplay(
                        key = subTag.key,
                        name = subTag.name,
                        isSelected = false,
                    )
                }
                .filter { it.key.isNotBlank() }

            if (items.isEmpty()) {
                null
            } else {
                SocialTagGroupDisplay(
                    key = mainTag.key,
                    name = mainTag.name,
                    items = items,
                )
            }
        }

        return SocialTagSelectionState(
            groups = displayGroups,
            selectedKeys = emptySet(),
            isLoading = false,
            hasError = false,
            isSubmitting = false,
            message = null,
        )
    }

    fun toggle(state: SocialTagSelectionState, key: String): SocialTagSelectionState {
        val selectedKeys = state.selectedKeys
        val alreadySelected = key in selectedKeys
        val nextSelectedKeys = when {
            alreadySelected -> selectedKeys - key
            // Once five keys are selected, a new key is refused and the set stays as it was.
            selectedKeys.size >= SocialTagSelectionState.MAX_SELECTED_COUNT -> selectedKeys
            else -> selectedKeys + key
        }
        val message = when {
            // Only a refused addition sets the limit message; any other toggle clears it.
            !alreadySelected && nextSelectedKeys == selectedKeys -> SocialTagSelectionState.LIMIT_MESSAGE
            else -> null
        }

        return state.copy(
            selectedKeys = nextSelectedKeys,
            groups = updateGroupSelection(state.groups, nextSelectedKeys),
            message = message,
        )
    }

    fun buildNextButtonText(state: SocialTagSelectionState): String {
        return buildNextButtonTextSpec(state).text
    }

    fun buildNextButtonTextSpec(
        state: SocialTagSelectionState,
    ): SocialTagNextButtonTextSpec {
        // With 2 selected, count is the five-character （2/5）, so the count range runs from index 3
        // to 8.
        val count = "（${state.selectedKeys.size}/${SocialTagSelectionState.MAX_SELECTED_COUNT}）"
        return SocialTagNextButtonTextSpec(
            text = "下一步$count",
            countStartIndex = "下一步".length,
            countEndIndex = "下一步".length + count.length,
            labelTextSizeDp = 16,
            countTextSizeDp = 12,
        )
    }

    private fun updateGroupSelection(
        groups: List<SocialTagGroupDisplay>,
        selectedKeys: Set<String>,
    ): List<SocialTagGroupDisplay> {
        return groups.map { group ->
            group.copy(
                items = group.items.map { item ->
                    item.copy(isSelected = item.key in selectedKeys)
                }
            )
        }
    }

    /**
     * Keys come out in group and item display order, not selection order. Selected keys that
     * appear in no group are omitted.
     */
    fun buildSaveKeys(state: SocialTagSelectionState): List<String> {
        return state.groups.flatMap { group ->
            group.items
                .filter { it.key in state.selectedKeys }
                .map { it.key }
        }
    }
}

/*
 * Snapshot of the tag screen: grouped tags, chosen keys and status flags; toggling never adds keys
 * beyond MAX_SELECTED_COUNT.
 */
package com.jaltabex.lxy.initprofile

data class SocialTagSelectionState(
    val groups: List<SocialTagGroupDisplay> = emptyList(),
    val selectedKeys: Set<String> = emptySet(),
    val isLoading: Boolean = false,
    val hasError: Boolean = false,
    val isSubmitting: Boolean = false,
    val message: String? = null,
) {
    companion object {
        const val MAX_SELECTED_COUNT = 5
        const val LIMIT_MESSAGE = "最多可添加5个社交标签"
    }
}

/*
 * Pure helpers over avatar id lists and selected-id sets that return new collections and leave
 * their inputs untouched.
 */
package com.jaltabex.lxy.ai.agents.digitalhuman

object DigitalAvatarSelectionResolver {

    fun toggle(id: String, selectedIds: Set<String>): Set<String> {
        return selectedIds.toMutableSet().apply {
            // When add returns false the id was already present, so it is removed instead.
            if (!add(id)) remove(id)
        }
    }

    fun toggleAll(avatarIds: List<String>, selectedIds: Set<String>): Set<String> {
        // An empty id list counts as fully selected and yields an empty set.
        return if (avatarIds.all(selectedIds::contains)) emptySet() else avatarIds.toSet()
    }

    fun shouldShowSelection(isManaging: Boolean): Boolean = isManaging

    fun canDelete(selectedIds: Set<String>): Boolean = selectedIds.isNotEmpty()

    fun joinIds(avatarIds: List<String>, selectedIds: Set<String>): String {
        return avatarIds.filter(selectedIds::contains).joinToString(",")
    }

    fun removeSelectedIds(avatarIds: List<String>, selectedIds: Set<String>): List<String> {
        return avatarIds.filterNot(selectedIds::contains)
    }
}

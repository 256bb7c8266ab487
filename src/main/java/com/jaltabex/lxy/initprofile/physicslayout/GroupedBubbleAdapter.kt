/*
 * Base adapter that feeds grouped items to a bubble view. Subclasses supply ids, items and text.
 * They can also override reveal counts, the selection limit, the physics body setup, and view
 * creation and binding. submitGroups stores a snapshot of the groups and notifies whoever set
 * onDataSetChanged. createGroups and createInitialSelectedItemIds then read that snapshot.
 */
package com.jaltabex.lxy.initprofile.physicslayout

import android.view.View
import android.view.ViewGroup

abstract class GroupedBubbleAdapter<Group, Item> {
    private var groups: List<Group> = emptyList()
    internal var onDataSetChanged: (() -> Unit)? = null

    open val initialVisibleItemCount: Int = 2

    open val revealCountRange: IntRange = 2..3

    open val maxSelectedItemCount: Int = Int.MAX_VALUE

    fun submitGroups(newGroups: List<Group>) {
        // The list is copied, so later changes to the caller's list do not alter the stored groups
        // until submitGroups is called again.
        groups = newGroups.toList()
        onDataSetChanged?.invoke()
    }

    val groupCount: Int
        get() = groups.size

    fun getGroup(position: Int): Group = groups[position]

    open fun getItemViewType(item: Item): Int = 0

    open fun isItemSelected(item: Item): Boolean = false

    open fun onItemSelectionChanged(item: Item, isSelected: Boolean) = Unit

    open fun onSelectionLimitReached(item: Item) = Unit

    open fun getPhysicsConfig(
        parent: ViewGroup,
        item: Item,
        state: GroupedBubbleViewState
    ): PhysicsConfig = PhysicsConfig(Shape.CIRCLE).apply {
        // The dp margin is converted to pixels. For example, density 3 gives 6 × 3 = 18 px.
        collisionMargin = parent.resources.displayMetrics.density * GroupedBubbleDefaults.collisionMarginDp
        bodyDef.apply {
            fixedRotation = true
            linearDamping = 0.8f
        }
        fixtureDef.apply {
            density = 0.1f
            friction = 0.15f
            restitution = 0.45f
        }
    }

    open fun onCreateBubbleView(parent: ViewGroup, viewType: Int): View {
        return GroupedBubbleFloatingView(parent.context)
    }

    abstract fun getGroupId(group: Group): Long

    abstract fun getItems(group: Group): List<Item>

    abstract fun getItemId(item: Item): Long

    abstract fun getItemText(item: Item): CharSequence

    open fun onBindBubbleView(view: View, item: Item, state: GroupedBubbleViewState) {
        (view as? GroupedBubbleFloatingView)?.bind(
            getItemId(item),
            getItemText(item),
            state,
            null
        )
    }

    internal fun createGroups(): List<GroupedBubbleGroup<Item>> {
        // Builds one AdapterGroup per stored group. Passing ::getItemId routes id lookups through
        // any subclass override.
        return List(groupCount) { position ->
            val group = getGroup(position)
            AdapterGroup(
                id = getGroupId(group),
                items = getItems(group),
                itemIdProvider = ::getItemId
            )
        }
    }

    internal fun createInitialSelectedItemIds(): Set<Long> {
        // Collects the ids of items reported as selected across all groups. Because the result is
        // a set, an id appearing in several groups is counted once.
        return groups.flatMap { group ->
            getItems(group)
                .filter(::isItemSelected)
                .map(::getItemId)
        }.toSet()
    }

    data class AdapterGroup<Item>(
        override val id: Long,
        override val items: List<Item>,
        private val itemIdProvider: (Item) -> Long
    ) : GroupedBubbleGroup<Item> {
        override fun getItemId(item: Item): Long = itemIdProvider(item)
    }
}

/*
 * Tracks which items from several groups are shown and selected, and reveals more of a group each
 * time one of its items is selected. The constructor validates its arguments and builds one queue
 * of unshown items per group, with preselected items first. It then shows an initial slice of each
 * queue. toggle flips an item's selection and enforces the selection limit. On a new selection it
 * pulls a random-sized burst from that item's group queue and gives each new item a spawn angle.
 * Items move from a group queue into displayedItems once and are never put back.
 */
package com.jaltabex.lxy.initprofile.physicslayout

import kotlin.math.sqrt
import kotlin.random.Random

class GroupedBubblePicker<Item>(
    groups: List<GroupedBubbleGroup<Item>>,
    private val random: Random = Random.Default,
    private val initialVisibleItemCount: Int = INITIAL_VISIBLE_ITEM_COUNT,
    private val revealCountRange: IntRange = DEFAULT_REVEAL_COUNT_RANGE,
    private val maxSelectedItemCount: Int = Int.MAX_VALUE,
    private val initialSelectedItemIds: Set<Long> = emptySet()
) {
    /**
     * Items in reveal order; toggle replaces entries in place and only ever appends, so existing
     * indexes stay stable.
     */
    private val displayedItems = mutableListOf<GroupedBubbleItem<Item>>()
    /**
     * Start angle of the next burst; it begins at 0 and only grows by positive steps before
     * normalizeAngle, so it stays within [0, 2π).
     */
    private var nextBurstBaseAngleRadians = 0f
    private val groupStates: Map<Long, GroupState<Item>>

    init {
        require(initialVisibleItemCount >= 0) {
            "Initial visible item count must be non-negative"
        }
        require(!revealCountRange.isEmpty()) {
            "Reveal count range must not be empty"
        }
        require(revealCountRange.first >= 0) {
            "Reveal count range must be non-negative"
        }
        require(maxSelectedItemCount >= 0) {
            "Max selected item count must be non-negative"
        }
        // associate would silently merge duplicate group IDs, so they are rejected first.
        require(groups.map { it.id }.toSet().size == groups.size) {
            "Grouped bubble group IDs must be unique"
        }

        val itemIds = mutableSetOf<Long>()
        groupStates = groups.associate { group ->
            val items = group.items.map { item ->
                val itemId = group.getItemId(item)
                // itemIds is shared across all groups, so IDs must be unique over the whole
                // picker, not just within one group.
                require(itemIds.add(itemId)) {
                    "Grouped bubble item IDs must be unique"
                }
                GroupedBubbleItem(
                    id = itemId,
                    groupId = group.id,
                    model = item,
                    isSelected = itemId in initialSelectedItemIds
                )
            }
                .sortedByDescending { it.isSelected }
                .toMutableList()
            // Because the sort is stable, selected items come first and the rest keep their source
            // order, so consume pulls preselected items before any others.
            group.id to GroupState(id = group.id, remaining = items)
        }

        // Every group initially shows at least all of its preselected items.
        groupStates.values.forEach { state ->
            val selectedItemCount = state.remaining.count { it.isSelected }
            // Example: with initialVisibleItemCount 2, a group with 3 preselected items shows 3
            // and a group with none shows 2; consume caps either count at the queue size.
            val revealCount = maxOf(initialVisibleItemCount, selectedItemCount)
            displayedItems += state.consume(revealCount, spawnOrigin = null)
        }
    }

    /**
     * Returns a copy, so callers cannot mutate the picker's list.
     */
    val items: List<GroupedBubbleItem<Item>> get() = displayedItems.toList()
    /**
     * ID of the most recently selected item; toggle clears it only when that same item is
     * deselected.
     */
    var activeParticleItemId: Long? = null
        private set

    val selectedItems: List<Item>
        get() = displayedItems
            .filter { it.isSelected }
            .map { it.model }

    fun toggle(
        itemId: Long,
        spawnOrigin: GroupedBubbleSpawnOrigin
    ): GroupedBubbleToggleResult {
        val index = displayedItems.indexOfFirst { it.id == itemId }
        // Only displayed items can be toggled; an item still queued in a group throws here.
        require(index >= 0) {
            "Unknown grouped bubble item ID: $itemId"
        }

        val item = displayedItems[index]
        // Deselecting never hides items and never returns them to their queue.
        if (item.isSelected) {
            displayedItems[index] = item.copy(isSelected = false)
            if (activeParticleItemId == itemId) {
                activeParticleItemId = null
            }
            return GroupedBubbleToggleResult.DESELECTED
        }

        // With maxSelectedItemCount 0, every attempt to select returns LIMIT_REACHED without
        // changing state.
        if (selectedItems.size >= maxSelectedItemCount) {
            return GroupedBubbleToggleResult.LIMIT_REACHED
        }

        displayedItems[index] = item.copy(isSelected = true)
        activeParticleItemId = itemId
        // until is exclusive, so adding 1 includes the range's last value; the default 2..3 yields
        // 2 or 3.
        val revealCount = random.nextInt(
            from = revealCountRange.first,
            until = revealCountRange.last + 1
        )
        val groupState = groupStates.getValue(item.groupId)
        val revealedBurst = groupState.consume(
            count = revealCount,
            spawnOrigin = spawnOrigin
        )
        // Once the group's queue is empty, the base angle is not rotated.
        if (revealedBurst.isEmpty()) {
            return GroupedBubbleToggleResult.SELECTED
        }

        // Spread the burst evenly around the circle, then rotate the next burst by the golden angle.
        val angleStep = TWO_PI / revealedBurst.size
        val burstWithAngles = revealedBurst.mapIndexed { index, spawnedItem ->
            spawnedItem.copy(
                spawnAngleRadians = normalizeAngle(
                    nextBurstBaseAngleRadians + angleStep * index
                )
            )
        }
        displayedItems += burstWithAngles
        // The golden angle is about 2.4 rad, so consecutive bursts start at angles that do not
        // line up.
        nextBurstBaseAngleRadians = normalizeAngle(
            nextBurstBaseAngleRadians + GOLDEN_ANGLE_RADIANS
        )
        return GroupedBubbleToggleResult.SELECTED
    }

    private fun GroupState<Item>.consume(
        count: Int,
        spawnOrigin: GroupedBubbleSpawnOrigin?
    ): List<GroupedBubbleItem<Item>> {
        // Caps the count at what is left; a count of 0 or an empty queue yields an empty list.
        val revealCount = minOf(count, remaining.size)
        return List(revealCount) {
            // Removes from the front, so items are revealed in queue order.
            remaining.removeAt(0).copy(spawnOrigin = spawnOrigin)
        }
    }

    data class GroupState<Item>(
        val id: Long,
        val remaining: MutableList<GroupedBubbleItem<Item>>
    )

    private companion object {
        private const val INITIAL_VISIBLE_ITEM_COUNT = 2
        private val DEFAULT_REVEAL_COUNT_RANGE = 2..3
        private const val TWO_PI = (Math.PI * 2.0).toFloat()
        private val GOLDEN_ANGLE_RADIANS = (3f - sqrt(5f)) * Math.PI.toFloat()

        private fun normalizeAngle(angle: Float): Float {
            // Kotlin's % keeps the dividend's sign; inputs here are non-negative, so results fall
            // in [0, 2π).
            return angle % TWO_PI
        }
    }
}

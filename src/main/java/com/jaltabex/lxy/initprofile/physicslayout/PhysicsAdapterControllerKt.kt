/*
 * Provides the tag-reading helpers and the item diff used by PhysicsAdapterController, plus the
 * public ViewGroup entry points that forward to attach and clear. reconcileAdapterItems compares
 * ids and view types to sort item ids into reused, created, removed and recreated sets.
 */
@file:JvmName("PhysicsAdapterControllerKt")

package com.jaltabex.lxy.initprofile.physicslayout

import android.view.View
import android.view.ViewGroup

/**
 * Returns null when the tag is absent or is not a Long.
 */
internal fun View.getPhysicsAdapterItemId(): Long? = (
    getTag(
        com.jaltabex.lxy.initprofile.R.id.physics_layout_adapter_item_id_tag
    ) as? Long
)

/**
 * Only a tag equal to true counts as managed.
 */
internal fun View.isPhysicsAdapterManaged(): Boolean = getTag(
    com.jaltabex.lxy.initprofile.R.id.physics_layout_adapter_managed_tag
) == true

// Ids present on both sides are reused when the view type is unchanged, otherwise recreated.
internal fun reconcileAdapterItems(
    existing: List<AdapterItemRecord>,
    incoming: List<AdapterItemRecord>
): AdapterReconciliation {
    val existingById = existing.associate { it.itemId to it.viewType }
    val incomingById = incoming.associate { it.itemId to it.viewType }
    val commonIds = existingById.keys.intersect(incomingById.keys)
    // For existing {1:A, 2:A, 3:B} and incoming {2:A, 3:A, 4:A}, reused is {2}, recreated is {3},
    // removed is {1} and created is {4}.
    return AdapterReconciliation(
        reusedIds = commonIds.filterTo(linkedSetOf()) { existingById[it] == incomingById[it] },
        createdIds = incomingById.keys - existingById.keys,
        removedIds = existingById.keys - incomingById.keys,
        recreatedIds = commonIds.filterTo(linkedSetOf()) { existingById[it] != incomingById[it] }
    )
}

/**
 * With no strategy, only children that have an initial center are positioned.
 */
fun <T> ViewGroup.setPhysicsAdapter(
    adapter: PhysicsAdapter<T>,
    placementStrategy: PhysicsPlacementStrategy? = null
) {
    PhysicsAdapterController.attach(this, adapter, placementStrategy)
}

fun ViewGroup.clearPhysicsAdapter() {
    PhysicsAdapterController.clear(this)
}

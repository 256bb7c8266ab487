/*
 * Binds a PhysicsAdapter to a ViewGroup and keeps the group's adapter-created children in step
 * with the adapter's items. attach stores an Attachment in a view tag and points the adapter's
 * change callback at render, which matches children to items by id and view type, then removes,
 * reuses or creates views and binds each one. Each new child is tagged as managed, with its id,
 * view type, a pending-placement flag and an optional initial center. applyPlacement uses those
 * tags to position each new child once the parent has a size. Children without the managed tag are
 * never removed or bound here.
 */
package com.jaltabex.lxy.initprofile.physicslayout

import android.view.View
import android.view.ViewGroup

internal object PhysicsAdapterController {
    /**
     * Kept in a parent tag so clear can unhook the adapter and applyPlacement can reach the
     * strategy.
     */
    data class Attachment(
        val adapter: PhysicsAdapter<*>,
        val placementStrategy: PhysicsPlacementStrategy?
    )

    fun <T> attach(
        parent: ViewGroup,
        adapter: PhysicsAdapter<T>,
        placementStrategy: PhysicsPlacementStrategy?
    ) {
        /**
         * Clearing first drops any earlier adapter's callback and views before the new adapter
         * renders.
         */
        clear(parent)
        parent.setTag(
            com.jaltabex.lxy.initprofile.R.id.physics_layout_adapter_attachment_tag,
            Attachment(adapter, placementStrategy)
        )
        adapter.onDataSetChanged = { render(parent, adapter) }
        render(parent, adapter)
    }

    /**
     * Removes only managed children; other children of the parent stay.
     */
    fun clear(parent: ViewGroup) {
        parent.getTag(com.jaltabex.lxy.initprofile.R.id.physics_layout_adapter_attachment_tag)
            ?.let { it as? Attachment }
            ?.adapter
            ?.onDataSetChanged = null
        parent.removeManagedChildren()
        parent.setTag(com.jaltabex.lxy.initprofile.R.id.physics_layout_adapter_attachment_tag, null)
        parent.requestLayout()
    }

    fun applyPlacement(parent: ViewGroup) {
        val attachment = parent.getTag(
            com.jaltabex.lxy.initprofile.R.id.physics_layout_adapter_attachment_tag
        ) as? Attachment ?: return
        val placementStrategy = attachment.placementStrategy
        val managedChildren = parent.managedChildren()
        val parentWidth = parent.width.toFloat()
        val parentHeight = parent.height.toFloat()
        // With a zero size nothing is placed and the pending tags stay, so a later call can still
        // position these children.
        if (parentWidth <= 0f || parentHeight <= 0f) return

        // Only children still flagged as pending are positioned, so each child is placed at most
        // once.
        managedChildren.forEachIndexed { index, child ->
            if (child.getTag(
                    com.jaltabex.lxy.initprofile.R.id.physics_layout_adapter_pending_placement_tag
                ) != true
            ) {
                return@forEachIndexed
            }

            // Before the first layout, width can still be 0 while the measured size is already
            // known, so the larger of the two is used.
            val viewWidth = maxOf(child.width, child.measuredWidth).toFloat()
            val viewHeight = maxOf(child.height, child.measuredHeight).toFloat()
            val initialCenter = child.getTag(
                com.jaltabex.lxy.initprofile.R.id.physics_layout_adapter_initial_center_tag
            ) as? PhysicsPlacement
            // The center is turned into a top-left corner and clamped inside the parent. With a
            // center of (100, 50), a 40x20 child and a 300x200 parent, x = 80 in [0, 260] and y =
            // 40 in [0, 180]. A child wider than the parent gets x = 0.
            val placement = if (initialCenter != null) {
                PhysicsPlacement(
                    x = (initialCenter.x - viewWidth / 2f)
                        .coerceIn(0f, maxOf(0f, parentWidth - viewWidth)),
                    y = (initialCenter.y - viewHeight / 2f)
                        .coerceIn(0f, maxOf(0f, parentHeight - viewHeight))
                )
            } else {
                // With no strategy, or a null result, the child is skipped and keeps its pending
                // tags.
                placementStrategy?.calculatePosition(
                    PhysicsPlacementContext(
                        parentWidth = parentWidth,
                        parentHeight = parentHeight,
                        childWidth = viewWidth,
                        childHeight = viewHeight,
                        itemCount = managedChildren.size,
                        position = index
                    )
                )
            } ?: return@forEachIndexed
            child.x = placement.x
            child.y = placement.y
            // Removing both tags stops later calls from moving this child again.
            child.setTag(
                com.jaltabex.lxy.initprofile.R.id.physics_layout_adapter_pending_placement_tag,
                null
            )
            child.setTag(
                com.jaltabex.lxy.initprofile.R.id.physics_layout_adapter_initial_center_tag,
                null
            )
        }
    }

    /**
     * Children keep their order in the parent, and that index becomes the position in
     * PhysicsPlacementContext.
     */
    private fun ViewGroup.managedChildren(): List<View> {
        val children = ArrayList<View>()
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            if (child.isPhysicsAdapterManaged()) {
                children.add(child)
            }
        }
        return children
    }

    // Walks backwards so removals don't shift the indices still to be visited.
    private fun ViewGroup.removeManagedChildren() {
        for (index in childCount - 1 downTo 0) {
            val child = getChildAt(index)
            if (child.isPhysicsAdapterManaged()) {
                removeViewAt(index)
            }
        }
    }

    private fun <T> render(parent: ViewGroup, adapter: PhysicsAdapter<T>) {
        // Throws if a managed child has no Long id tag.
        val existing = parent.managedChildren().associateBy { child ->
            child.getPhysicsAdapterItemId()
                ?: throw IllegalStateException("Managed child is missing an item ID")
        }
        val incoming = List(adapter.getItemCount()) { position ->
            AdapterItemRecord(adapter.getItemId(position), adapter.getItemViewType(position))
        }
        // Duplicate ids fail with IllegalArgumentException before any view is removed or added.
        require(incoming.map { it.itemId }.toSet().size == incoming.size) {
            "PhysicsAdapter item IDs must be unique"
        }
        val reconciliation = reconcileAdapterItems(
            existing = existing.map { (id, child) ->
                AdapterItemRecord(
                    id,
                    child.getTag(
                        com.jaltabex.lxy.initprofile.R.id.physics_layout_adapter_view_type_tag
                    ) as? Int ?: 0
                )
            },
            incoming = incoming
        )

        // A recreated id changed its view type, so its old view is removed and a new one is built
        // below.
        val idsToRemove = reconciliation.removedIds + reconciliation.recreatedIds
        existing.filterKeys { it in idsToRemove }.values.forEach { parent.removeView(it) }

        // addView appends, so new children go after the children that were kept, whatever their
        // item position.
        for (index in 0 until adapter.getItemCount()) {
            val item = adapter.getItem(index)
            val itemId = adapter.getItemId(index)
            val viewType = adapter.getItemViewType(index)
            val child = if (itemId in reconciliation.reusedIds) {
                existing.getValue(itemId)
            } else {
                adapter.onCreateView(parent, viewType).also { created ->
                    created.setTag(
                        com.jaltabex.lxy.initprofile.R.id.physics_layout_adapter_managed_tag,
                        true
                    )
                    created.setTag(
                        com.jaltabex.lxy.initprofile.R.id.physics_layout_adapter_item_id_tag,
                        itemId
                    )
                    created.setTag(
                        com.jaltabex.lxy.initprofile.R.id.physics_layout_adapter_view_type_tag,
                        viewType
                    )
                    // Marks the new child for a single positioning by applyPlacement.
                    created.setTag(
                        com.jaltabex.lxy.initprofile.R.id.physics_layout_adapter_pending_placement_tag,
                        true
                    )
                    // May store null, in which case applyPlacement falls back to the strategy.
                    created.setTag(
                        com.jaltabex.lxy.initprofile.R.id.physics_layout_adapter_initial_center_tag,
                        adapter.getInitialCenter(item, index)
                    )
                    parent.addView(created)
                }
            }

            // Config and binding run for every item on each render, whether its view is reused or
            // new.
            Physics.setPhysicsConfig(child, adapter.getPhysicsConfig(item, index))
            adapter.onBindView(child, item, index)
        }
        parent.requestLayout()
    }
}

/*
 * Supplies items, views and per-item physics settings to a physics layout. submitList replaces the
 * item list and fires onDataSetChanged, which PhysicsAdapterController sets so that each
 * submission re-renders the parent. Subclasses must create and bind views, and may override item
 * ids, view types, physics configs and starting centers.
 */
package com.jaltabex.lxy.initprofile.physicslayout

import android.view.View
import android.view.ViewGroup

abstract class PhysicsAdapter<T> {
    /**
     * Set by PhysicsAdapterController.attach and cleared by clear; null while no parent is
     * attached, so submitList then only stores the items.
     */
    internal var onDataSetChanged: (() -> Unit)? = null

    private var items: List<T> = emptyList()

    fun submitList(newItems: List<T>) {
        // Copies the list, so later changes to the caller's mutable list are not seen until the
        // next submitList.
        items = newItems.toList()
        onDataSetChanged?.invoke()
    }

    fun getItemCount(): Int = items.size

    fun getItem(position: Int): T = items[position]

    /**
     * By default the id is the position, so after a reorder a reused view follows its position,
     * not its item.
     */
    open fun getItemId(position: Int): Long = position.toLong()

    open fun getItemViewType(position: Int): Int = 0

    abstract fun onCreateView(parent: ViewGroup, viewType: Int): View

    abstract fun onBindView(view: View, item: T, position: Int)

    open fun getPhysicsConfig(item: T, position: Int): PhysicsConfig = PhysicsConfig()

    open fun getInitialCenter(item: T, position: Int): PhysicsPlacement? = null
}

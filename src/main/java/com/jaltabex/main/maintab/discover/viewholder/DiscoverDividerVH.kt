/*
 * Provides a divider row for the discover list whose look comes entirely from its inflated layout.
 */
package com.jaltabex.main.maintab.discover.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.jaltabex.lxy.main.databinding.LayoutDiscoverCellDividerBinding
import com.jaltabex.main.maintab.discover.DiscoverCellData

class DiscoverDividerVH(binding: LayoutDiscoverCellDividerBinding) : BaseDiscoverVH(binding.root) {

    companion object {

        fun createVH(parent: ViewGroup): DiscoverDividerVH {
            val binding = LayoutDiscoverCellDividerBinding.inflateWithParent(LayoutInflater.from(parent.context), parent, false)
            return DiscoverDividerVH(binding)
        }
    }

    /**
     * The cell data and position are ignored, because the divider has no content that changes.
     */
    override fun onBindData(data: DiscoverCellData, position: Int) {
    }
}

/*
 * Shows hobby groups in a RecyclerView list and keeps it in step through DiffUtil, matching rows
 * by group key. When only the selection or only the red count of a row changes, the callback
 * returns a one-key Bundle, and the three-argument onBindViewHolder applies just that change
 * through the view holder's update methods. Any other change goes through the full bind, which
 * loads the icon and title again. A row click passes the group key to the view model's
 * changeGroup.
 */
package com.jaltabex.lxy.contacts.hobby

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.jaltabex.lxy.contacts.databinding.ItemHobbyGroupBinding

/**
 * Adapter 文件
 */
class HobbiesGroupAdapter(val viewModel: HobbiesTagViewModel) :
    ListAdapter<SelectHobbiesGroupDataBinder, HobbiesGroupViewHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<SelectHobbiesGroupDataBinder>() {
            override fun areItemsTheSame(
                oldItem: SelectHobbiesGroupDataBinder,
                newItem: SelectHobbiesGroupDataBinder
            ): Boolean {
                // A row stays the same item while its group key is unchanged, so its view is
                // reused in place.
                return oldItem.original.key == newItem.original.key
            }

            override fun areContentsTheSame(
                oldItem: SelectHobbiesGroupDataBinder,
                newItem: SelectHobbiesGroupDataBinder
            ): Boolean {
                // Only these three fields count as content; other fields of original are not
                // compared.
                return oldItem.isSelected == newItem.isSelected
                        && oldItem.original.key == newItem.original.key
                        && oldItem.redNum == newItem.redNum
            }

            override fun getChangePayload(
                oldItem: SelectHobbiesGroupDataBinder,
                newItem: SelectHobbiesGroupDataBinder
            ): Any? {
                // A payload is built only when exactly one of the two fields changed. For example,
                // redNum 2 to 5 with the same selection gives a bundle holding 5 under ARG_RED. If
                // both changed, the code falls through to null.
                if (oldItem.redNum != newItem.redNum && (oldItem.isSelected == newItem.isSelected)) {
                    return bundleOf(ARG_RED_KEY to newItem.redNum)
                }

                if (oldItem.redNum == newItem.redNum && (oldItem.isSelected != newItem.isSelected)) {
                    return bundleOf(ARG_SELECT_KEY to newItem.isSelected)
                }

                // Null means no partial update, so RecyclerView binds the row again with empty
                // payloads.
                return null
            }

        }

        private const val ARG_SELECT_KEY = "ARG_SELECT"
        private const val ARG_RED_KEY = "ARG_RED"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HobbiesGroupViewHolder {
        val binding = ItemHobbyGroupBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return HobbiesGroupViewHolder(binding)
    }

    override fun onBindViewHolder(holder: HobbiesGroupViewHolder, position: Int) {
        val item = getItem(position)
        // The callback captures the item of this bind. Partial updates do not replace it, but the
        // key it sends is also a matching condition in areItemsTheSame.
        holder.bind(item) {
            viewModel.changeGroup(item.original.key)
        }
    }

    override fun onBindViewHolder(
        holder: HobbiesGroupViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Without payloads, super passes the call to the two-argument full bind.
        if (payloads.isNullOrEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // Every payload is applied in order; getChangePayload puts exactly one key in each
            // bundle.
            for (payload in payloads) {
                // Payloads here come from getChangePayload, which returns only Bundles.
                if ((payload as Bundle).containsKey(ARG_SELECT_KEY)) {
                    holder.updateSelect(payload.getBoolean(ARG_SELECT_KEY))
                } else if (payload.containsKey(ARG_RED_KEY)) {
                    holder.updateRedNum(payload.getInt(ARG_RED_KEY))
                }
            }
        }
    }
}

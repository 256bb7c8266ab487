/*
 * Feeds dress-up items to a RecyclerView through a ListAdapter, which diffs each submitted list
 * against the previous one and rebinds only rows whose contents differ. Rows use
 * DressUpViewHolder, and a tap passes the row's current item to the view model's onItemSelected.
 */
package com.jaltabex.lxy.contacts.personal.dressup

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.contacts.databinding.ItemRvDressUpBinding
import com.jaltabex.lxy.contacts.personal.dressup.bean.ItemDressUpData

class HobbiesTagAdapter(
    val viewModel: DressUpVM
) : ListAdapter<ItemDressUpData, DressUpViewHolder>(DIFF_CALLBACK) {
    override fun onBindViewHolder(holder: DressUpViewHolder, position: Int) {
        val bindItem = getItem(position)
        holder.bind(bindItem) {
            // The position is read at click time, not captured at bind. After the list shifts, a
            // tap still reports the item now in that row. NO_POSITION means the row was removed or
            // updates are pending, and the tap is ignored.
            val currentPosition = holder.bindingAdapterPosition
            if (currentPosition != RecyclerView.NO_POSITION) {
                viewModel.onItemSelected(getItem(currentPosition))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DressUpViewHolder {
        val binding = ItemRvDressUpBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DressUpViewHolder(binding)
    }

    companion object {
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<ItemDressUpData> =
            object : DiffUtil.ItemCallback<ItemDressUpData>() {
                // The ID property identifies when items are the same.
                override fun areItemsTheSame(
                    oldItem: ItemDressUpData,
                    newItem: ItemDressUpData
                ): Boolean {
                    return oldItem.id == newItem.id
                }

                override fun areContentsTheSame(
                    oldItem: ItemDressUpData,
                    newItem: ItemDressUpData
                ): Boolean {
                    // Name, description and icon URL are not compared, so a new list that changes
                    // only those leaves the row as it was.
                    return oldItem.id == newItem.id
                            && oldItem.inUse == newItem.inUse
                            && oldItem.isSelected == newItem.isSelected
                            && oldItem.itemValidTime == newItem.itemValidTime
                            && oldItem.isOwn == newItem.isOwn
                            && oldItem.isVip == newItem.isVip
                            && oldItem.price == newItem.price
                }

                override fun getChangePayload(
                    oldItem: ItemDressUpData,
                    newItem: ItemDressUpData
                ): Any? {
                    // No payload is given, so a changed row is rebound in full through bind.
                    return null
                }
            }
    }
}

/*
 * List adapter of selectable gifts that changes the selection by submitting new lists. A click on
 * an unselected item submits a list in which the old selection and the clicked item are passed
 * through toggle(). Once the diff is committed, the position is stored and onSelectItemChanged is
 * called. A click on the selected item hands it to onSendGift. The diff yields a Bundle payload,
 * so a selection change rebinds through setSelect with animation rather than through a full bind.
 */
package com.jaltabex.lxy.contacts.gift

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.contacts.databinding.LayoutGiftItemBinding
import com.jaltabex.lxy.contacts.gift.model.GiftItem

class GiftItemsAdapter(
    private val tabTagType: Int,
    private val onSelectItemChanged: (selected: GiftItem?) -> Unit,
    private val onSendGift: (gift: GiftItem) -> Unit
) : ListAdapter<SelectDataBinder<GiftItem>, GiftItemViewHolder>(DIFF_CALLBACK) {
    companion object {
        const val EXTRA_SELECTED = "EXTRA_SELECTED"

        private val DIFF_CALLBACK: DiffUtil.ItemCallback<SelectDataBinder<GiftItem>> =
            object : DiffUtil.ItemCallback<SelectDataBinder<GiftItem>>() {

                override fun areItemsTheSame(
                    oldItem: SelectDataBinder<GiftItem>,
                    newItem: SelectDataBinder<GiftItem>
                ): Boolean {
                    // Rows match by gift id, so toggled copies count as the same row.
                    return oldItem.original.id == newItem.original.id
                }

                override fun areContentsTheSame(
                    oldItem: SelectDataBinder<GiftItem>,
                    newItem: SelectDataBinder<GiftItem>
                ): Boolean {
                    // For rows with the same id, only a change in isSelected is seen as changed
                    // content.
                    return oldItem.isSelected == newItem.isSelected
                            && oldItem.original.id == oldItem.original.id
                }

                // Called for matched rows whose contents differ. The Bundle carries the new
                // selection flag that the payload bind reads.
                override fun getChangePayload(
                    oldItem: SelectDataBinder<GiftItem>,
                    newItem: SelectDataBinder<GiftItem>
                ): Any? {
                    val diff = Bundle()
                    diff.putBoolean(EXTRA_SELECTED, newItem.isSelected)
                    return diff
                }
            }

        const val SELECT_POS_NONE = -1
    }

    /**
     * Set on attach and cleared on detach; it is used only to scroll to a clicked item.
     */
    private var mRecyclerView: RecyclerView? = null
    /**
     * Selected position, or SELECT_POS_NONE (-1) when nothing is selected. It changes only inside
     * submitList callbacks, after the new list is live.
     */
    private var mSelectedPos: Int = SELECT_POS_NONE
    val currentSelectPos: Int
        get() = mSelectedPos

    /**
     * toggle() is applied to every selected item and to the clicked one, matched by id; all other
     * items stay as they are. The callback runs after the diff commits, so getItem reads the new
     * list.
     */
    private fun setSelect(position: Int, item: SelectDataBinder<GiftItem>) {
        submitList(
            currentList.map { it.takeIf { it.isSelected || it.original.id == item.original.id }?.toggle() ?: it }
        ) {
            mSelectedPos = position
            onSelectItemChanged(getItem(mSelectedPos)?.original)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        mRecyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)

        mRecyclerView = null
    }


    /**
     * Returns early when nothing is selected. Otherwise it toggles every selected item and, once
     * the list is committed, clears the position and reports null.
     */
    fun resetSelectedPos() {
        if (mSelectedPos < 0) return
        submitList(
            currentList.map { it.takeIf { it.isSelected }?.toggle() ?: it }
        ) {
            mSelectedPos = SELECT_POS_NONE
            onSelectItemChanged(null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftItemViewHolder {
        val binding = LayoutGiftItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return GiftItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: GiftItemViewHolder, position: Int) {
        val gift = getItem(position)
        holder.bindData(tabTagType, gift)
        // The click reads the item at the position captured at the last full bind. A selected item
        // is sent; an unselected one becomes the new selection.
        holder.itemView.setOnClickListener {
            val item = getItem(position)
            mRecyclerView?.smoothScrollToPosition(position)
            if (item.isSelected) {
                onSendGift(item.original)
            } else {
                setSelect(position, item)
            }
        }
    }

    override fun onBindViewHolder(holder: GiftItemViewHolder, position: Int, payloads: List<Any>) {
        // An empty payload list means a full rebind, which the base class routes to the
        // two-argument onBindViewHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // Only the last payload is read; it is the newest Bundle built in getChangePayload.
            val extra = payloads.last() as Bundle
            with(holder) {
                setSelect(extra.getBoolean(EXTRA_SELECTED), true)
            }
        }
    }
}

/*
 * Shows tip actions in a RecyclerView. Each row binds the action's name, its costPower with a
 * fixed text suffix, and a Glide-loaded icon, and a tap passes the action and its adapter position
 * to the owner's onAction callback. New lists are diffed by ListAdapter with DIFF_CALLBACK.
 */
package com.jaltabex.lxy.imkit.chat.actions.tip

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.jaltabex.lxy.imkit.databinding.ItemLayoutTipActionBinding

class TipActionsAdapter(
    private val onAction: (TipAction, Int) -> Unit
) : ListAdapter<TipAction, TipActionsAdapter.TipActionViewHolder>(DIFF_CALLBACK) {
    override fun onBindViewHolder(holder: TipActionViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TipActionViewHolder {
        val binding = ItemLayoutTipActionBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return TipActionViewHolder(binding)
    }

    /**
     * Rows are recycled, so bind resets the text, the icon and the click listener every time
     * instead of relying on what the row showed before.
     */
    inner class TipActionViewHolder(private val binding: ItemLayoutTipActionBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(action: TipAction, position: Int) {
            binding.apply {
                name.text = action.name
                powerTag.text = "${action.costPower}算力"
                // Glide only loads when there is an icon URL; otherwise the icon is cleared.
                if (action.iconUrl.isNotEmpty()) {
                    Glide.with(icon).load(action.iconUrl).into(icon)
                } else {
                    // Clearing cancels any pending Glide request left from the row's previous
                    // item, which could otherwise finish later and show the wrong icon here.
                    Glide.with(icon).clear(icon)
                    icon.setImageDrawable(null)
                }
                root.setOnClickListener {
                    onAction(action, position)
                }
            }
        }
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<TipAction>() {
            // Identity is the id alone, so an action whose other fields change keeps its row and
            // is only rebound; contents use ==, so any difference equals reports triggers that
            // rebind.
            override fun areItemsTheSame(oldItem: TipAction, newItem: TipAction): Boolean =
                oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: TipAction, newItem: TipAction): Boolean =
                oldItem == newItem
        }
    }
}

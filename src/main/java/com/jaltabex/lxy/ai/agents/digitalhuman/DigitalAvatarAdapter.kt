/*
 * Lists DigitalAvatar items with a management mode in which a tap toggles selection instead of
 * opening the item. The adapter holds the current mode and the set of selected ids.
 * submitManagementState compares them with the new values and notifies only the rows whose
 * selection state changes. It passes a shared payload so those rows rebind just the indicator and
 * do not reload their images. Each ViewHolder keeps its own copy of the mode to decide which
 * callback a click calls.
 */
package com.jaltabex.lxy.ai.agents.digitalhuman

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.jaltabex.lxy.ai.agents.databinding.LayoutItemMineDigitalHumanBinding
import com.jaltabex.lxy.api.generate.all.api.kxai.groupPhoto.DigitalAvatar

class DigitalAvatarAdapter(
    private val onItemClick: (DigitalAvatar) -> Unit,
    private val onSelectionChanged: (DigitalAvatar) -> Unit
) : ListAdapter<DigitalAvatar, DigitalAvatarAdapter.ViewHolder>(DiffCallback()) {

    private var isManaging = false
    private var selectedIds: Set<String> = emptySet()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = LayoutItemMineDigitalHumanBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding, onItemClick, onSelectionChanged)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position), isManaging, selectedIds.contains(getItem(position).id))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        // When the payload list holds the selection marker, only the indicator is rebound. An
        // empty or different payload list falls through to a full bind.
        if (payloads.contains(selectionPayload)) {
            holder.bindSelection(isManaging, selectedIds.contains(getItem(position).id))
        } else {
            onBindViewHolder(holder, position)
        }
    }

    fun submitManagementState(isManaging: Boolean, selectedIds: Set<String>) {
        // Changed rows are found before the fields are overwritten, because the comparison needs
        // the old values. Example: toggling the mode marks every row, while keeping the mode and
        // going from {a} to {b} marks only rows a and b.
        val changedItems = currentList.indices.filter { index ->
            val item = currentList[index]
            this.isManaging != isManaging || this.selectedIds.contains(item.id) != selectedIds.contains(item.id)
        }
        this.isManaging = isManaging
        this.selectedIds = selectedIds
        changedItems.forEach { notifyItemChanged(it, selectionPayload) }
    }

    /**
     * Any has no equals override, so contains matches this marker only by identity.
     */
    private val selectionPayload = Any()

    class ViewHolder(
        private val binding: LayoutItemMineDigitalHumanBinding,
        private val onItemClick: (DigitalAvatar) -> Unit,
        private val onSelectionChanged: (DigitalAvatar) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        private var isManaging = false

        fun bind(avatar: DigitalAvatar, isManaging: Boolean, isSelected: Boolean) {
            Glide.with(binding.root.context)
                .load(avatar.imageUrl)
                .into(binding.genAvatar)

            Glide.with(binding.root.context)
                .load(avatar.portraitUrl)
                .apply(RequestOptions().transform(CircleCrop()))
                .into(binding.originalAvatar)

            bindSelection(isManaging, isSelected)

            // The listener reads this.isManaging when the click happens, so a payload rebind that
            // changes the mode also changes the click behavior.
            binding.root.setOnClickListener {
                if (this.isManaging) onSelectionChanged(avatar) else onItemClick(avatar)
            }
        }

        fun bindSelection(isManaging: Boolean, isSelected: Boolean) {
            this.isManaging = isManaging
            binding.selectionIndicator.isVisible = DigitalAvatarSelectionResolver.shouldShowSelection(isManaging)
            binding.selectionIndicator.isSelected = isSelected
            binding.selectionCheck.isVisible = isSelected
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<DigitalAvatar>() {
        /**
         * Rows are identified by imageUrl, so two avatars with the same imageUrl count as the same
         * row.
         */
        override fun areItemsTheSame(oldItem: DigitalAvatar, newItem: DigitalAvatar): Boolean {
            return oldItem.imageUrl == newItem.imageUrl
        }

        override fun areContentsTheSame(oldItem: DigitalAvatar, newItem: DigitalAvatar): Boolean {
            return oldItem.imageUrl == newItem.imageUrl
                    && oldItem.portraitUrl == newItem.portraitUrl
                    && oldItem.state == newItem.state
        }
    }
}

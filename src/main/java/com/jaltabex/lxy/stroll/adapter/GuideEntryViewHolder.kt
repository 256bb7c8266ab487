/*
 * Binds a guide entry card in a RecyclerView: its title, guide text and up to five user avatars
 * with distances. A click records a tracking event and then passes the item to the caller's
 * callback. bind stores the item in boundItem, then fills each of the five fixed slots from the
 * item's users by index.
 */
package com.jaltabex.lxy.stroll.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.stroll.databinding.ItemStrollGuideEntryBinding
import com.jaltabex.lxy.stroll.model.GuideEntryItem
import com.jaltabex.lxy.stroll.model.GuideEntryUserItem
import com.jaltabex.lxy.stroll.util.StrollEventTracker
import com.jaltabex.lxy.stroll.util.loadStrollImage

class GuideEntryViewHolder(
    private val binding: ItemStrollGuideEntryBinding,
    private val onGuideEntryClick: (GuideEntryItem) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    data class GuideEntryUserSlot(
        val avatar: ImageView,
        val distance: TextView
    )

    /**
     * Slot order follows the order of the users list. Users after the fifth are not shown.
     */
    private val userSlots = listOf(
        GuideEntryUserSlot(binding.avatar1, binding.distance1),
        GuideEntryUserSlot(binding.avatar2, binding.distance2),
        GuideEntryUserSlot(binding.avatar3, binding.distance3),
        GuideEntryUserSlot(binding.avatar4, binding.distance4),
        GuideEntryUserSlot(binding.avatar5, binding.distance5)
    )

    var boundItem: GuideEntryItem? = null
        private set

    fun bind(item: GuideEntryItem) {
        boundItem = item

        binding.titleText.text = item.title
        binding.guideText.text = item.guideText

        // Every slot is rebound, so leftovers from a recycled item with more users are hidden.
        // Example: with two users, slots three to five get null and are cleared.
        userSlots.forEachIndexed { index, slot ->
            bindUserSlot(slot, item.users.getOrNull(index))
        }

        binding.root.setOnClickListener {
            StrollEventTracker.reportClick(EventId.KX_STROLL_NEARBY_ENTR_CLICK)
            onGuideEntryClick(item)
        }
    }

    private fun bindUserSlot(slot: GuideEntryUserSlot, userItem: GuideEntryUserItem?) {
        if (userItem == null || userItem.isPlaceholder) {
            slot.avatar.visibility = View.GONE
            slot.distance.visibility = View.GONE
            // Clearing the image and text keeps a recycled view from showing a previous user's
            // avatar or distance once the slot is shown again.
            slot.avatar.setImageDrawable(null)
            slot.distance.text = ""
            return
        }

        slot.avatar.visibility = View.VISIBLE
        slot.distance.visibility = View.VISIBLE
        slot.avatar.loadStrollImage(userItem.headImgUrl)
        slot.distance.text = userItem.distance
    }
}

/*
 * Fills one dress-up row from its item: the icon, the selection border, the name and the
 * description. It then shows one status area chosen by priority and wires the row click to the
 * given callback.
 */
package com.jaltabex.lxy.contacts.personal.dressup

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.contacts.databinding.ItemRvDressUpBinding
import com.jaltabex.lxy.contacts.personal.dressup.bean.ItemDressUpData
import com.jaltabex.tk.kernel.core.getAppShared
import unnamed.ImageLoader2

class DressUpViewHolder(private val binding: ItemRvDressUpBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(data: ItemDressUpData, itemClick: () -> Unit) {
        ImageLoader2.with(getAppShared().application)
            .load(data.iconUrl)
            .into(binding.ivItemDressUpIcon)

        if (data.isSelected) {
            binding.borderSelected.visibility = View.VISIBLE
        } else {
            binding.borderSelected.visibility = View.GONE
        }

        binding.tvItemDressUpName.text = data.name
        binding.tvItemDressUpDesc.text = data.desc
        // Priority runs in use, then VIP, then owned, then price, so an item with inUse and isVip
        // both true shows only the in-use status. Each branch sets all four views because recycled
        // holders keep the previous item's visibility.
        if (data.inUse) {
            binding.tvUseStatus.visibility = View.VISIBLE
            binding.ivVipLogo.visibility = View.GONE
            binding.tvOwnStatus.visibility = View.GONE
            binding.priceLayout.visibility = View.GONE
        } else if (data.isVip) {
            binding.tvUseStatus.visibility = View.GONE
            binding.ivVipLogo.visibility = View.VISIBLE
            binding.tvOwnStatus.visibility = View.GONE
            binding.priceLayout.visibility = View.GONE
        } else if (data.isOwn) {
            binding.tvUseStatus.visibility = View.GONE
            binding.ivVipLogo.visibility = View.GONE
            binding.tvOwnStatus.visibility = View.VISIBLE
            binding.priceLayout.visibility = View.GONE
        } else {
            binding.tvUseStatus.visibility = View.GONE
            binding.ivVipLogo.visibility = View.GONE
            binding.tvOwnStatus.visibility = View.GONE
            binding.priceLayout.visibility = View.VISIBLE
            // A price of 30 shows as "30" followed by the fixed unit text.
            binding.tvPriceNumber.text = "${data.price}算力"
        }

        // Set on every bind, replacing the listener left from the item this holder showed before.
        itemView.setOnClickListener {
            itemClick()
        }
    }
}

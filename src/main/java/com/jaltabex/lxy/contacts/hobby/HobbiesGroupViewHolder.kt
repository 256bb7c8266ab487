/*
 * Fills one hobby group row: the icon loaded through ImageLoader2, the title, a selection tint and
 * a red count badge. The adapter calls bind for a full refresh. It calls updateSelect or
 * updateRedNum alone when a diff payload carries only that value.
 */
package com.jaltabex.lxy.contacts.hobby

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.contacts.databinding.ItemHobbyGroupBinding
import com.jaltabex.lxy.uikit.R
import com.jaltabex.tk.kernel.core.getAppShared
import com.jaltabex.tk.kernel.core.getApplicationContext
import unnamed.ImageLoader2

class HobbiesGroupViewHolder(private val binding: ItemHobbyGroupBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(data: SelectHobbiesGroupDataBinder, itemClick: () -> Unit) {
        ImageLoader2.with(getApplicationContext(getAppShared()))
            .load(data.original.iconUrl)
            .into(binding.groupIcon)
        binding.groupTitle.text = data.original.name
        updateSelect(data.isSelected)
        updateRedNum(data.redNum)

        // The listener is set again on every full bind, so a recycled view calls the callback of
        // its latest item.
        itemView.setOnClickListener { itemClick() }

    }

    fun updateRedNum(redNum: Int) {
        binding.redDot.text = redNum.toString()
        // The text is set even when the count is zero or negative, but the badge is then hidden.
        binding.redDot.visibility = if (redNum > 0) View.VISIBLE else View.GONE
    }

    fun updateSelect(isSelected: Boolean) {
        if (isSelected) {
            // Selected rows use color B1 and unselected rows D3, on both the icon filter and the
            // title text.
            binding.groupIcon.setColorFilter(getApplicationContext(getAppShared()).resources.getColor(R.color.new_ui_color_B1))
            binding.groupTitle.setTextColor(getApplicationContext(getAppShared()).resources.getColor(R.color.new_ui_color_B1))
        } else {
            binding.groupIcon.setColorFilter(getApplicationContext(getAppShared()).resources.getColor(R.color.new_ui_color_D3))
            binding.groupTitle.setTextColor(getApplicationContext(getAppShared()).resources.getColor(R.color.new_ui_color_D3))
        }

    }
}

/*
 * Top bar row of the want-meet list, built on view binding. createVH inflates the layout with the
 * parent's context without attaching it, and each bind sets the title, the description and the
 * title's start icon.
 */
package com.jaltabex.lxy.contacts.recommend.want.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.jaltabex.lxy.contacts.databinding.ListItemWantMeetTopBarItemBinding
import com.jaltabex.lxy.contacts.recommend.want.bean.WantMeetTopBarItem
import com.jaltabex.lxy.uikit.viewholder.BaseViewHolder

class WantMeetTopBarItemHolder(private val binding: ListItemWantMeetTopBarItemBinding) : BaseViewHolder<WantMeetTopBarItem>(binding.root) {

    override fun onBindData(data: WantMeetTopBarItem, position: Int) {
        binding.titleText.text = data.title
        binding.descText.text = data.desc

        // data.icon is a drawable resource id placed left of the title; 0 leaves that side empty.
        binding.titleText.setCompoundDrawablesWithIntrinsicBounds(data.icon, 0, 0, 0)
    }

    companion object {

        fun createVH(parent: ViewGroup): WantMeetTopBarItemHolder {
            return WantMeetTopBarItemHolder(
                ListItemWantMeetTopBarItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }

    }
}

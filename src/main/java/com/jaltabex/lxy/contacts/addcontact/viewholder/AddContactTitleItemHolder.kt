package com.jaltabex.lxy.contacts.addcontact.viewholder

import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.addcontact.bean.AddContactItem
import com.jaltabex.lxy.contacts.databinding.ListItemAddContactTitleBinding
import com.jaltabex.lxy.uikit.viewholder.BaseViewHolder

/**
 * The header above the "may know" recommendations of the add-contact page. It only shows the
 * section title; data carries nothing else for it.
 */
class AddContactTitleItemHolder(private val binding: ListItemAddContactTitleBinding) :
    BaseViewHolder<AddContactItem>(binding.root) {

    override fun onBindData(data: AddContactItem, position: Int) {
        binding.funNameText.setText(R.string.add_contact_item_may_known)
    }
}

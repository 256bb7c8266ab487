package com.jaltabex.lxy.contacts.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jaltabex.lxy.contacts.ContactsAdapter
import com.jaltabex.lxy.contacts.R

class ContactGroupHeaderVH(view: View) : BaseContactVH(view) {

    companion object {
        fun createVH(parent: ViewGroup?): ContactGroupHeaderVH {
            val view = LayoutInflater.from(parent?.context)
                .inflate(R.layout.layout_contact_list_item_group, parent, false)
            return ContactGroupHeaderVH(view)
        }
    }

    override fun onBindData(data: ContactsAdapter.ContactUiData, position: Int) {
        itemView.setOnClickListener {
            listener?.onHeaderCellClick(4)
        }
    }
}

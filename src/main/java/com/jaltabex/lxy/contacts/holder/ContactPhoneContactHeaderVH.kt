/*
 * Binds the phone-contacts header row, whose content comes entirely from its layout; binding only
 * installs a click handler that reports 1 to the listener, and createVH inflates the row without
 * attaching it to the parent.
 */
package com.jaltabex.lxy.contacts.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jaltabex.lxy.contacts.ContactsAdapter
import com.jaltabex.lxy.contacts.R

class ContactPhoneContactHeaderVH(view: View) : BaseContactVH(view) {
    override fun onBindData(data: ContactsAdapter.ContactUiData, position: Int) {
        itemView.setOnClickListener { listener?.onHeaderCellClick(1) }
    }

    companion object {
        fun createVH(parent: ViewGroup?): ContactPhoneContactHeaderVH {
            return ContactPhoneContactHeaderVH(
                LayoutInflater.from(parent?.context)
                    .inflate(R.layout.layout_contact_list_item_phone_contact, parent, false)
            )
        }
    }
}

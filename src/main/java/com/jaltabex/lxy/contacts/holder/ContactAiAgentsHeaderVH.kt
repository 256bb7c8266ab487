package com.jaltabex.lxy.contacts.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jaltabex.lxy.contacts.ContactsAdapter
import com.jaltabex.lxy.contacts.R

class ContactAiAgentsHeaderVH(view: View) : BaseContactVH(view) {

    companion object {
        fun createVH(parent: ViewGroup?): ContactAiAgentsHeaderVH {
            val view = LayoutInflater.from(parent?.context)
                .inflate(R.layout.layout_contact_list_item_ai_agents, parent, false)
            return ContactAiAgentsHeaderVH(view)
        }
    }

    override fun onBindData(data: ContactsAdapter.ContactUiData, position: Int) {
        itemView.setOnClickListener {
            listener?.onHeaderCellClick(6)
        }
    }
}

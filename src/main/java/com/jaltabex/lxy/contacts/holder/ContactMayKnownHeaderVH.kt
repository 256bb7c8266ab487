package com.jaltabex.lxy.contacts.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.jaltabex.lxy.contacts.ContactsAdapter
import com.jaltabex.lxy.contacts.R

class ContactMayKnownHeaderVH(view: View) : BaseContactVH(view) {

    companion object {
        fun createVH(parent: ViewGroup?): ContactMayKnownHeaderVH {
            val view = LayoutInflater.from(parent?.context)
                .inflate(R.layout.layout_contact_list_item_may_known, parent, false)
            return ContactMayKnownHeaderVH(view)
        }
    }

    private val rlMayKnown: RelativeLayout by lazy { itemView.findViewById(R.id.enhanced_contact_area) }
    private val vMayKnownDot: View by lazy { itemView.findViewById(R.id.v_red_dot_enhanced) }
    private val tvNewMayKnown: TextView by lazy { itemView.findViewById(R.id.enhanced_contact_new) }

    private fun countForShow(count: Int): String {
        return if (count >= 100) {
            "99+"
        } else {
            count.toString()
        }
    }

    override fun onBindData(data: ContactsAdapter.ContactUiData, position: Int) {
        vMayKnownDot.visibility = if (data.unreadHeaderCount == -1) View.VISIBLE else View.GONE
        tvNewMayKnown.visibility = if (data.unreadHeaderCount <= 0) View.GONE else View.VISIBLE
        tvNewMayKnown.text = countForShow(data.unreadHeaderCount)
        rlMayKnown.setOnClickListener {
            listener?.onHeaderCellClick(2)
        }
    }
}

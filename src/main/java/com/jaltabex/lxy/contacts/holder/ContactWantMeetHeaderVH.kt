/*
 * Binds the want-meet header row: each bind refreshes the title from WantMeetTitleFormatter and
 * shows the red dot only when data.unreadHeaderCount is exactly -1, so 0 or a positive count
 * leaves it hidden. A tap reports 5 to the listener.
 */
package com.jaltabex.lxy.contacts.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jaltabex.lxy.config.WantMeetTitleFormatter
import com.jaltabex.lxy.contacts.ContactsAdapter
import com.jaltabex.lxy.contacts.R

class ContactWantMeetHeaderVH(view: View) : BaseContactVH(view) {
    private val redDot: View by lazy { itemView.findViewById<View>(R.id.v_red_dot) }
    private val titleView: TextView by lazy { itemView.findViewById<TextView>(R.id.tv_want_meet_title) }
    override fun onBindData(data: ContactsAdapter.ContactUiData, position: Int) {
        itemView.setOnClickListener { listener?.onHeaderCellClick(5) }
        // The title is fetched on every bind rather than cached, so it follows whatever the
        // formatter returns at that time.
        titleView.text = WantMeetTitleFormatter.getTitle()
        redDot.visibility = if (data.unreadHeaderCount == -1) View.VISIBLE else View.GONE
    }

    companion object {
        fun createVH(parent: ViewGroup?): ContactWantMeetHeaderVH {
            return ContactWantMeetHeaderVH(
                LayoutInflater.from(parent?.context)
                    .inflate(R.layout.layout_contact_list_item_want_meet, parent, false)
            )
        }
    }
}

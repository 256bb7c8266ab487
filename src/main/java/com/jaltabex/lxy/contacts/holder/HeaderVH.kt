package com.jaltabex.lxy.contacts.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.contacts.ContactsAdapter
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.core.appManager

class HeaderVH(view: View) : RecyclerView.ViewHolder(view) {

    private val tvNewFriendRequest: TextView by lazy {
        itemView.findViewById(R.id.notification_red_dot)
    }
    private val rlNewFriends: RelativeLayout by lazy {
        itemView.findViewById(R.id.new_contact_apply_area)
    }
    private val rlMayKnown: RelativeLayout by lazy {
        itemView.findViewById(R.id.enhanced_contact_area)
    }
    private val vPhoneContact: View by lazy {
        itemView.findViewById(R.id.ll_phone_contact)
    }
    private val llNearby: LinearLayout by lazy {
        itemView.findViewById(R.id.ll_nearby_entry)
    }
    private val llWantMeet: LinearLayout by lazy {
        itemView.findViewById(R.id.ll_want_meet_entry)
    }

    private val vMayKnownDot: View by lazy {
        itemView.findViewById(R.id.v_red_dot_enhanced)
    }
    private val tvNewMayKnown: TextView by lazy {
        itemView.findViewById(R.id.enhanced_contact_new)
    }
    private val llChatGroup: LinearLayout by lazy {
        itemView.findViewById(R.id.group_chat_area)
    }

    private fun countForShow(count: Int): String {
        return if (count >= 100) "99+" else count.toString()
    }

    fun bind(data: ContactsAdapter.ContactUiData.HeaderData) {
        val teenagerMode = appManager.teenagerMode.isOpen()
        llNearby.visibility = if (teenagerMode) View.GONE else View.VISIBLE
        llWantMeet.visibility = if (teenagerMode) View.GONE else View.VISIBLE
        rlMayKnown.visibility = if (teenagerMode) View.GONE else View.VISIBLE

        tvNewFriendRequest.visibility =
            if (data.newFriendUnReadCount > 0) View.VISIBLE else View.GONE
        tvNewFriendRequest.text = countForShow(data.newFriendUnReadCount)

        vMayKnownDot.visibility = if (data.mayKnownUnReadCount == -1) View.VISIBLE else View.GONE
        tvNewMayKnown.visibility =
            if (data.mayKnownUnReadCount > 0) View.VISIBLE else View.GONE
        tvNewMayKnown.text = countForShow(data.mayKnownUnReadCount)
    }

    fun setListener(listener: ContactsAdapter.IContactItemClickListener) {
        rlNewFriends.setOnClickListener {
            listener.onHeaderCellClick(HEADER_INDEX_NEW_FRIEND)
        }
        vPhoneContact.setOnClickListener {
            listener.onHeaderCellClick(HEADER_INDEX_PHONE_CONTACT)
        }
        rlMayKnown.setOnClickListener {
            listener.onHeaderCellClick(HEADER_INDEX_MAY_KNOWN)
        }
        llNearby.setOnClickListener {
            listener.onHeaderCellClick(HEADER_INDEX_NEARBY)
        }
        llChatGroup.setOnClickListener {
            listener.onHeaderCellClick(HEADER_INDEX_GROUP_CHAT)
        }
        llWantMeet.setOnClickListener {
            listener.onHeaderCellClick(HEADER_INDEX_WANT_MEET)
        }
    }

    companion object {
        const val HEADER_INDEX_NEW_FRIEND = 0
        const val HEADER_INDEX_PHONE_CONTACT = 1
        const val HEADER_INDEX_MAY_KNOWN = 2
        const val HEADER_INDEX_NEARBY = 3
        const val HEADER_INDEX_GROUP_CHAT = 4
        const val HEADER_INDEX_WANT_MEET = 5

        fun createVH(parent: ViewGroup?) = HeaderVH(
            LayoutInflater.from(parent?.context).inflate(
                R.layout.layout_new_contact_list_header,
                parent,
                false
            )
        )
    }
}

/*
 * Binds the people-nearby header row of the contacts list and turns data.unreadHeaderCount into
 * one of three looks. The exact value -1 shows only the plain red dot. A positive count shows the
 * numbered badge with the configured tip text and an optional icon. Any other value hides both.
 * The child views are found lazily on first use and then reused on later binds, and a tap reports
 * 3 to the listener inherited from BaseContactVH.
 */
package com.jaltabex.lxy.contacts.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jaltabex.lxy.contacts.ContactsAdapter
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.uikit.widget.KxAvatarView
import unnamed.ImageLoader2

class ContactPeopleNearbyHeaderVH(view: View) : BaseContactVH(view) {

    private val redDot: View by lazy { itemView.findViewById(R.id.v_red_dot) }
    private val nearbyNew: View by lazy { itemView.findViewById(R.id.nearby_new) }
    private val nearbyRedBadge: TextView by lazy { itemView.findViewById(R.id.cell_red_badge) }
    private val nearbyLeftText: TextView by lazy { itemView.findViewById(R.id.cell_left_text) }
    private val nearbyAvatarView: KxAvatarView by lazy { itemView.findViewById(R.id.cell_red_avatar) }

    override fun onBindData(data: ContactsAdapter.ContactUiData, position: Int) {
        itemView.setOnClickListener { listener?.onHeaderCellClick(3) }
        // Only -1 lights the dot, so a positive count such as 4 hides it and takes the badge
        // branch below instead.
        redDot.visibility = if (data.unreadHeaderCount == -1) View.VISIBLE else View.GONE
        if(data.unreadHeaderCount > 0){
            nearbyRedBadge.text = "${data.unreadHeaderCount}"
            nearbyNew.visibility = View.VISIBLE
            // The tip and icon URL are read from the app-wide config on every bind, so the row
            // shows whatever that config holds at that moment.
            nearbyLeftText.text = appManager.config.dhidConfig.config.mainTabNearbyGuideConfig.tip ?: ""
            val iconUrl = appManager.config.dhidConfig.config.mainTabNearbyGuideConfig.iconUrl
            if(!iconUrl.isNullOrEmpty()){
                nearbyAvatarView.visibility = View.VISIBLE
                ImageLoader2.with(itemView.context).load(iconUrl).into(nearbyAvatarView)
            }else {
                nearbyAvatarView.visibility = View.GONE
            }
        }else{
            nearbyNew.visibility = View.GONE
        }
    }

    companion object {
        fun createVH(parent: ViewGroup?): ContactPeopleNearbyHeaderVH {
            return ContactPeopleNearbyHeaderVH(
                LayoutInflater.from(parent?.context)
                    .inflate(R.layout.layout_contact_list_item_people_nearby, parent, false)
            )
        }
    }
}

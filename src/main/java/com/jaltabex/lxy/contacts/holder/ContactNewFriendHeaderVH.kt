package com.jaltabex.lxy.contacts.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.jaltabex.lxy.contacts.ContactsAdapter
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.onekey.lowdeal.setTextOrGone
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.uikit.widget.EffectiveShapeView
import com.jaltabex.tk.kernel.core.getAppShared
import unnamed.DisplayUtils2
import unnamed.ImageLoader2

class ContactNewFriendHeaderVH(view: View) : BaseContactVH(view) {

    companion object {
        fun createVH(parent: ViewGroup?): ContactNewFriendHeaderVH {
            val view = LayoutInflater.from(parent?.context)
                .inflate(R.layout.layout_contact_list_item_new_friend, parent, false)
            return ContactNewFriendHeaderVH(view)
        }
    }

    private val newFriendsNormalItem: View by lazy { itemView.findViewById(R.id.new_contact_item_normal) }
    private val newFriendsNewTitle: View by lazy { itemView.findViewById(R.id.new_contact_item_title) }
    private val newFriendsNewItem: View by lazy { itemView.findViewById(R.id.new_contact_item_new) }
    private val newFriendsNewDot: TextView by lazy { itemView.findViewById(R.id.new_friends_new_dot) }
    private val avatarList: LinearLayout by lazy { itemView.findViewById(R.id.avatar_list) }
    private val nickNameView: AppCompatTextView by lazy { itemView.findViewById(R.id.nick_name) }
    private val requestInfoView: AppCompatTextView by lazy { itemView.findViewById(R.id.request_info) }


    private fun countForShow(count: Int): String {
        return if (count >= 100) {
            "99+"
        } else {
            count.toString()
        }
    }


    override fun onBindData(data: ContactsAdapter.ContactUiData, position: Int) {
        if (data.unreadHeaderCount <= 0) {
            newFriendsNormalItem.visibility = View.VISIBLE
            newFriendsNewTitle.visibility = View.GONE
            newFriendsNewItem.visibility = View.GONE
            newFriendsNormalItem.setOnClickListener {
                listener?.onHeaderCellClick(0)
            }
        } else {
            newFriendsNormalItem.visibility = View.GONE
            newFriendsNewTitle.visibility = View.VISIBLE
            newFriendsNewItem.visibility = View.VISIBLE

            newFriendsNewDot.text = countForShow(data.unreadHeaderCount)
            val requestInfo =
                if (data.unreadHeaderCount == 1) data.unreadHeaderRequestInfo else null
            nickNameView.setTextOrGone(requestInfo?.first ?: "")
            requestInfoView.setTextOrGone(requestInfo?.second ?: "")
            avatarList.removeAllViews()
            data.unreadHeaderIconList?.take(5)?.forEach {
                val shapeView = EffectiveShapeView(itemView.context)
                shapeView.changeShapeType(1)
                ImageLoader2.with(Global.appShared.application).asBitmap().load(it).error(com.jaltabex.lxy.glide.R.drawable.ic_default_portrait).into(shapeView)
                val layoutParams = LinearLayout.LayoutParams(
                    DisplayUtils2.dp2px(getAppShared().application, 38),
                    DisplayUtils2.dp2px(getAppShared().application, 38)
                )
                layoutParams.setMargins(0, 0, DisplayUtils2.dp2px(getAppShared().application, 6), 0)
                avatarList.addView(shapeView, layoutParams)
            }
            newFriendsNewItem.setOnClickListener {
                listener?.onHeaderCellClick(0)
            }
        }
    }
}

/*
 * Binds one contact row from data.info and data.groupTitle: the display name (falling back to the
 * mobile number), the VIP tag, the framed avatar, an optional group heading and an optional mood
 * line. Child views are looked up lazily on first access and kept for later binds of the recycled
 * holder. Taps and long presses are forwarded to the listener together with the row's data.
 */
package com.jaltabex.lxy.contacts.holder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.jaltabex.lxy.contacts.ContactsAdapter
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.uikit.widget.FrameAvatarView
import com.jaltabex.lxy.uikit.widget.KxVipTagView
import com.jaltabex.lxy.uikit.widget.getMoodEmojiResId

class ContactsVH(view: View) : BaseContactVH(view) {

    private val frameAvatar: FrameAvatarView by lazy { view.findViewById(R.id.fav_item_contacts) }
    private val nickNameTV: TextView by lazy { view.findViewById(R.id.nick_name) }
    private val vipIv: KxVipTagView by lazy { view.findViewById(R.id.iv_vip) }
    private val groupIndicatorTV: TextView by lazy { view.findViewById(R.id.group_indicator) }
    private val groupLayout: View by lazy { view.findViewById(R.id.group_layout) }
    private val moodContainer: View by lazy { itemView.findViewById(R.id.lyt_mode) }
    private val moodIcon: ImageView by lazy { itemView.findViewById<ImageView>(R.id.mood_icon) }
    private val moodText: TextView by lazy { itemView.findViewById<TextView>(R.id.mood_text) }

    fun bind(list: MutableList<ContactsAdapter.ContactUiData>, position: Int) {

    }

    override fun onBindData(data: ContactsAdapter.ContactUiData, position: Int) {

        // Without contact info the bind stops here, and no view or listener is changed.
        val info = data.info ?: return
        val name = info.getNameForShow()
        val mobile = info.mobile
        val iconURL = info.iconURL

        // TextUtils.isEmpty treats both null and an empty string as empty, so a contact with no
        // name shows its mobile number instead.
        if (TextUtils.isEmpty(name)) {
            nickNameTV.text = mobile
        } else {
            nickNameTV.text = name
        }
        vipIv.updateVip(info.isVip(), info.uid, info.exid)
        nickNameTV.setTextColor(itemView.resources.getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F1));
        frameAvatar.loadAvatarBorder(iconURL, info.avatarBorder);
        // The group heading is visible only when groupTitle is non-empty; when the title is null,
        // the text below is set to an empty string rather than left unchanged.
        groupLayout.visibility = if(data.groupTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
        groupIndicatorTV.text = data.groupTitle ?: ""
        if(info.isMoodValid()) {
            moodContainer.visibility = View.VISIBLE
            moodIcon.setImageResource(info.getMoodEmojiResId())
            moodText.text = info.moodContent
        } else {
            moodContainer.visibility = View.GONE
        }
        itemView.setOnClickListener { listener?.onItemClick(data) }
        // When no listener is set, the long press returns false, so the event is not consumed.
        itemView.setOnLongClickListener { listener?.onItemLongClick(data)?:false }
    }

    companion object {
        fun createVH(parent: ViewGroup?): ContactsVH {
            return ContactsVH(
                LayoutInflater.from(parent?.context)
                    .inflate(R.layout.list_item_contacts, parent, false)
            )
        }
    }
}

/*
 * Binds a recommended group row: the group icon, then name, recommendation text and description,
 * each hidden when empty, and at most two tags, the first in the purple layout and the second in
 * the red one. A show event carrying the group id is reported only the first time an item is
 * bound. That once-only rule is tracked by isHasShow on the item itself, so it holds across
 * recycled holders. The click callback receives the item and the adapter position read at tap
 * time.
 */
package com.jaltabex.lxy.contacts.recommend.want.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.recommend.want.bean.WantToMeetItem
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.viewholder.BaseViewHolder
import com.jaltabex.lxy.uikit.widget.FrameAvatarView
import unnamed.DisplayUtils2

class WantMeetGroupItemHolder(
    private val context: Context,
    itemView: View
) : BaseViewHolder<WantToMeetItem>(itemView) {

    private var mClickCallback: ((WantToMeetItem, Int) -> Unit)? = null

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private val avatar by lazy { itemView.findViewById<FrameAvatarView>(R.id.fav_item_want_meet) }
    private val name by lazy { itemView.findViewById<AppCompatTextView>(R.id.name) }
    private val recommend by lazy { itemView.findViewById<AppCompatTextView>(R.id.recommend) }
    private val sign by lazy { itemView.findViewById<AppCompatTextView>(R.id.signature) }
    private val tagsView by lazy { itemView.findViewById<LinearLayout>(R.id.tag_list) }

    /**
     * An empty string sets GONE so the line takes no space; any other string, even blank spaces,
     * makes it VISIBLE.
     */
    private fun setTextOrGone(textView: AppCompatTextView, txt: String) {
        textView.text = txt
        textView.visibility = if (txt.isEmpty()) View.GONE else View.VISIBLE
    }

    fun bindOnClickCallback(callback: (WantToMeetItem, Int) -> Unit) {
        mClickCallback = callback
    }

    override fun onBindData(data: WantToMeetItem, position: Int) {
        data.group?.apply {
            avatar.loadAvatarBorderUrl(groupIconUrl, "")
            setTextOrGone(name, groupName)
            setTextOrGone(recommend, recommendText)
            setTextOrGone(sign, groupDesc)
            itemView.setOnClickListener {
                mClickCallback?.invoke(
                    data, bindingAdapterPosition
                )
            }
            //数据绑定逻辑
            tagsView.removeAllViews()
            // Recycled holders keep the previous group's tags, so the old ones are removed first.
            // Null tags add none, and take(2) keeps at most two: for three tags, the first is
            // purple, the second red and the third is dropped.
            tags?.take(2)?.forEachIndexed { index, s ->
                val tag =
                    inflater.inflate(
                        if (index == 0) R.layout.layout_recommend_item_tag_group_purple else R.layout.layout_recommend_item_tag_group_red,
                        null,
                        false
                    )
                (tag as TextView).text = s
                // Each tag gets only an end margin of DisplayUtils2.dp(context, 4), which spaces
                // it from the next tag.
                val layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        setMargins(0, 0, DisplayUtils2.dp(context, 4), 0)
                    }
                tagsView.addView(tag, layoutParams)
            }
        }
        // isHasShow is checked before it is set below, so binding the same item again, for example
        // after scrolling back, sends no second show event. When group is null the map holds a
        // null rid.
        if (!data.isHasShow) {
            appManager.monitor.event.onEvent(
                EventId.KX_WANTKNOW_MUC_TAB_SHOW, EventReportType.SHOW, mapOf(
                    "rid" to data.group?.groupId
                )
            )
        }
        data.isHasShow = true
    }

}

/*
 * Backs a list view with RecommendUserItem rows, each showing an avatar, a nickname and a check
 * icon driven by the item's own isSelected flag. Tapping a row flips that flag, calls the optional
 * listener and redraws the whole list, so selection is stored in the items and not in the adapter.
 * getSelectedItems first applies any uid entries from mSelectMap and then gathers the flagged
 * items. updateData swaps the list while the map is left unchanged.
 */
package com.jaltabex.lxy.contacts.onekey

import unnamed.ImageDisplayOptions
import unnamed.ImageLoader
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.bean.RecommendUserItem
import com.jaltabex.lxy.uikit.widget.KxAvatarView

import java.util.ArrayList
import java.util.HashMap


class ActiveUserRecommendAdapter(private val mContext: Context, private var mListData: ArrayList<RecommendUserItem>) : BaseAdapter() {
    private var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onClick()
    }

    override fun getCount(): Int {
        return mListData.size
    }

    override fun getItem(position: Int): Any {
        return mListData[position]
    }

    override fun getItemId(position: Int): Long {
        // Ids come from the item's hashCode, so two items with equal hashes get the same id.
        return mListData[position].hashCode().toLong()
    }

    /**
     * Reused buffer: getSelectedItems returns this same list and clears it on every call, so a
     * caller that keeps the result should copy it.
     */
    private val mSelectData: MutableList<RecommendUserItem> = ArrayList()
    /**
     * Keyed by uid; when selected items are gathered, an entry here overrides the item's own
     * isSelected.
     */
    private val mSelectMap = HashMap<String, Boolean>()
    fun getSelectedItems(): List<RecommendUserItem> {
        mSelectData.clear()

        // 同步一下点击多选的思路框
        for (item in mListData) {
            if (mSelectMap.containsKey(item.uid)) {
                item.isSelected = mSelectMap[item.uid]!!
            }
            if (item.isSelected) {
                mSelectData.add(item)
            }
        }
        return mSelectData
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val holder: ViewHolder
        if (convertView == null) {
            // Because the parent passed here is null, the layout_ attributes on the XML root are
            // not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_activie_user_recommend, null)
            holder = ViewHolder(convertView)
            convertView!!.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        val item: RecommendUserItem = mListData.get(position)
        holder.nickName.text = item.nickname
        ImageLoader.get().display(item.headIconUrl, holder.portraitImage, ImageDisplayOptions.avatarOptions())
        // The listener is set again on every getView call, so the lambda captures the item now at
        // this position. notifyDataSetChanged then redraws every row, and the check icon follows
        // the toggled flag.
        convertView!!.setOnClickListener { view ->
            item.isSelected = !item.isSelected
            onItemClickListener?.onClick()
            notifyDataSetChanged()
        }
        if (item.isSelected) {
            holder.mImgSelect.setImageResource(R.drawable.ic_active_user_dialog_checked_on)
        } else {
            holder.mImgSelect.setImageResource(R.drawable.ic_active_user_dialog_checked_off)
        }
        // Items are laid out three per row; the bottom spacer shows only on the last row of a long list
        val maxLine: Int = mListData.size.minus(1) / 3
        val line: Int = position / 3
        holder.mLastLineHeight.visibility = if (mListData.size > 12 && line == maxLine) View.VISIBLE else View.GONE
        return convertView
    }

    /**
     * Built once per inflated view and stored in its tag, so a recycled view skips the
     * findViewById lookups.
     */
    inner class ViewHolder(itemView: View) {
        var portraitImage: KxAvatarView = itemView.findViewById(R.id.portrait)
        var nickName: TextView = itemView.findViewById(R.id.nick_name)
        var mImgSelect: ImageView = itemView.findViewById(R.id.img_select)
        var mLastLineHeight: View = itemView.findViewById(R.id.last_line_height)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show on the next
     * redraw.
     */
    fun updateData(data: ArrayList<RecommendUserItem>) {
        this.mListData = data
        notifyDataSetChanged()
    }

}

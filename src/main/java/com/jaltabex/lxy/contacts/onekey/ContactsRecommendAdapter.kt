/*
 * Shows a list of recommended users, each row with an avatar, nickname, recommendation text and a
 * checkbox, and tracks which rows are ticked. Selection is kept in two places: each item's
 * isSelected flag and a uid-keyed map. Where the map has an entry, it overrides the flag, and
 * getView and getSelectedItems copy it onto the item. Tapping a row flips the flag, records it in
 * the map, notifies the listener and redraws the list.
 */
package com.jaltabex.lxy.contacts.onekey

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.bean.RecommendUserItem
import com.jaltabex.lxy.uikit.widget.FrameAvatarView

class ContactsRecommendAdapter(context: Context, private val data: ArrayList<RecommendUserItem>) :
    BaseAdapter() {

    interface OnRecommendItemClickListener {
        fun onClick(vo: RecommendUserItem)
    }

    private val mInflater = LayoutInflater.from(context)
    private var mListener: OnRecommendItemClickListener? = null
    /**
     * getSelectedItems clears, refills and returns this same list each time, so a list returned
     * earlier changes on the next call.
     */
    private val mSelectData = ArrayList<RecommendUserItem>()
    /**
     * Items without an entry keep whatever flag they arrived with. Items that share a uid share
     * one entry.
     */
    private val mSelectMap = HashMap<String, Boolean>()

    override fun getCount(): Int {
        return data.size
    }

    override fun getItem(position: Int): Any {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        // Ids are positions, so they do not stay tied to a user if the data changes.
        return position.toLong()
    }

    fun getSelectedItems(): List<RecommendUserItem> {
        mSelectData.clear()
        for (item in data) {
            // Copying the map first means rows never drawn still report state set through select.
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
        var currentView = convertView
        val viewHolder: ViewHolder
        if (currentView == null) {
            // Inflated with a null parent, so the row's root layout params are not resolved
            // against the list.
            currentView =
                mInflater.inflate(R.layout.list_item_friends_recommend_pop, null)
            viewHolder = ViewHolder(currentView)
            currentView.tag = viewHolder
        } else {
            viewHolder = currentView.tag as ViewHolder
        }
        val item = data[position]
        val iconUrl = item.headIconUrl
        val name = item.nickname
        val tip = item.recommendText

        // icon
        if (TextUtils.isEmpty(iconUrl)) {
            viewHolder.portraitIV.loadAvatarResOnly(com.jaltabex.lxy.glide.R.drawable.ic_default_portrait)
        } else {
            viewHolder.portraitIV.loadAvatarUrlOnly(iconUrl)
        }

        // name
        if (!TextUtils.isEmpty(name)) {
            viewHolder.nameTV.text = name
        } else {
            viewHolder.nameTV.setText("")
        }

        // tip
        if (!TextUtils.isEmpty(tip)) {
            viewHolder.recommendTV.text = tip
        } else {
            viewHolder.recommendTV.setText("")
        }

        if (mSelectMap.containsKey(item.uid)) {
            item.isSelected = mSelectMap[item.uid]!!
        }

        // The listener is rebound on every bind, so a recycled row toggles the item it currently
        // shows.
        viewHolder.rootView.setOnClickListener {
            item.isSelected = !item.isSelected
            select(item.uid, item.isSelected)
            mListener?.onClick(item)
            // Redraws every row so the checkbox image reflects the new flag.
            notifyDataSetChanged()
        }

        if (item.isSelected) {
            viewHolder.mImgSelect.setImageResource(com.jaltabex.lxy.uikit.R.drawable.ic_checkbox_checked)
        } else {
            viewHolder.mImgSelect.setImageResource(com.jaltabex.lxy.uikit.R.drawable.ic_checkbox_unchecked)
        }


        return currentView
    }

    /**
     * Only writes the map. The item's flag and the screen catch up on the next getView or
     * getSelectedItems; for example, after select("a", true), getSelectedItems includes the item
     * whose uid is "a".
     */
    fun select(key: String, value: Boolean) {
        mSelectMap[key] = value
    }

    inner class ViewHolder(itemView: View) {
        var rootView: View = itemView.findViewById(R.id.root_view)
        var portraitIV: FrameAvatarView = itemView.findViewById(R.id.fav_portrait)
        var nameTV: TextView = itemView.findViewById(R.id.name)
        var recommendTV: TextView = itemView.findViewById(R.id.recommend_tip)
        var mImgSelect: ImageView = itemView.findViewById(R.id.img_select)
    }

    fun setOnRecommendItemClickListener(listener: OnRecommendItemClickListener) {
        mListener = listener
    }
}

/*
 * Backs a list of recommended users, where each row shows an avatar, a nickname, a recommendation
 * line and a checkbox. Selection is stored by uid in a map. Tapping a row flips the item's flag,
 * records it in the map, notifies the optional listener and redraws the list. Both getView and
 * getSelectedItems copy map entries onto the items, so a map entry overrides whatever isSelected
 * an item arrived with. Rows are recycled through a ViewHolder kept in the view's tag.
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

class FriendsRecommendAdapter(context: Context, private val data: ArrayList<RecommendUserItem>) : BaseAdapter() {
    private val mInflater = LayoutInflater.from(context)
    /**
     * Reused buffer that is cleared and refilled on each getSelectedItems call, so a list returned
     * earlier changes when the method is called again.
     */
    private val mSelectData = mutableListOf<RecommendUserItem>()
    // Selection state by uid, applied back onto items when they are shown or collected
    private val mSelectMap = hashMapOf<String, Boolean>()
    private var mListener: OnRecommendItemClickListener? = null

    interface OnRecommendItemClickListener {
        fun onClick(vo: RecommendUserItem)
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun getItem(position: Int): Any {
        return data[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Items with no map entry keep their own isSelected, so items that arrive already selected are
     * returned without being tapped.
     */
    fun getSelectedItems(): List<RecommendUserItem> {
        mSelectData.clear()
        for (item in data) {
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
        // A fresh row caches its holder in the tag, so recycled rows skip the findViewById
        // lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_friends_recommend_pop, null)
            holder = ViewHolder(convertView)
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }

        val item = data[position]
        val headIconUrl = item.headIconUrl
        val nickname = item.nickname
        val recommendText = item.recommendText

        if (TextUtils.isEmpty(headIconUrl)) {
            holder.portraitIV.loadAvatarResOnly(com.jaltabex.lxy.glide.R.drawable.ic_default_portrait)
        } else {
            holder.portraitIV.loadAvatarUrlOnly(headIconUrl)
        }
        // Empty values still clear the text; otherwise a recycled row would keep the previous
        // user's nickname or recommendation.
        if (!TextUtils.isEmpty(nickname)) {
            holder.nameTV.text = nickname
        } else {
            holder.nameTV.text = ""
        }

        if (!TextUtils.isEmpty(recommendText)) {
            holder.recommendTV.text = recommendText
        } else {
            holder.recommendTV.text = ""
        }

        // Syncs the item from the map before the checkbox image is chosen below.
        if (mSelectMap.containsKey(item.uid)) {
            item.isSelected = mSelectMap[item.uid]!!
        }

        // The listener is set again on every bind so it captures this position's item rather than
        // one from the row's earlier use; notifyDataSetChanged then redraws the checkbox.
        holder.rootView.setOnClickListener {
            item.isSelected = !item.isSelected
            select(item.uid, item.isSelected)
            mListener?.onClick(item)
            notifyDataSetChanged()
        }

        if (item.isSelected) {
            holder.mImgSelect.setImageResource(com.jaltabex.lxy.uikit.R.drawable.ic_checkbox_checked)
        } else {
            holder.mImgSelect.setImageResource(com.jaltabex.lxy.uikit.R.drawable.ic_checkbox_unchecked)
        }

        return convertView!!
    }

    /**
     * Writes only the map; the item flag and checkbox catch up when getView or getSelectedItems
     * next reads it.
     */
    fun select(key: String, value: Boolean) {
        mSelectMap[key] = value
    }

    fun setOnRecommendItemClickListener(listener: OnRecommendItemClickListener) {
        mListener = listener
    }

    /**
     * Each id must exist in the inflated layout, because a null lookup assigned to these non-null
     * types throws.
     */
    inner class ViewHolder(itemView: View) {
        var rootView: View = itemView.findViewById(R.id.root_view)
        var portraitIV: FrameAvatarView = itemView.findViewById(R.id.fav_portrait)
        var nameTV: TextView = itemView.findViewById(R.id.name)
        var recommendTV: TextView = itemView.findViewById(R.id.recommend_tip)
        var mImgSelect: ImageView = itemView.findViewById(R.id.img_select)
    }
}

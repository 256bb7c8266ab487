/*
 * Shows recommended users as rows with an avatar, a name, a recommendation text and a checkbox,
 * and tracks which of them are checked. The checked state lives in two places: each item's
 * isSelected flag and a map from uid to boolean. Whenever a row is drawn or the selection is
 * collected, the map entry overrides the flag. Tapping a row flips the flag, writes it to the map,
 * calls the registered listener and redraws the list.
 */
package com.jaltabex.lxy.contacts.onekey.rsrev

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.jaltabex.lxy.contact.bean.PhoneContactVo
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.bean.RecommendUserItem
import com.jaltabex.lxy.uikit.widget.FrameAvatarView

class RsReverseRecommendAdapter(private val mContext: Context, private val mData: List<RecommendUserItem>) : BaseAdapter() {

    private var mListener: OnItemClickListener? = null

    override fun getCount(): Int {
        return mData.size
    }

    override fun getItem(position: Int): Any {
        return mData[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    private val mInflater: LayoutInflater = LayoutInflater.from(mContext)

    /**
     * One list is reused by every getSelectedItems call, so a list returned earlier is cleared and
     * refilled by the next call.
     */
    private val mSelectData = mutableListOf<RecommendUserItem>()

    /**
     * A uid with no entry here leaves the item's own isSelected flag in effect.
     */
    private val mSelectMap = HashMap<String?, Boolean>()

    fun getSelectedItems(): MutableList<RecommendUserItem> {
        mSelectData.clear()
        mData.forEach {
            // The map wins over the flag, so an item preset as selected but mapped to false is
            // left out of the result.
            if (mSelectMap.containsKey(it.uid)) {
                val value = mSelectMap[it.uid]
                it.isSelected = value!!
            }
            if (it.isSelected) {
                mSelectData.add(it)
            }
        }
        return mSelectData
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: ViewHolder
        var convertView = convertView
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_reverse_recommend, null)
            holder = ViewHolder()
            holder.rootView = convertView.findViewById(R.id.root_view)
            holder.potraitIV = convertView.findViewById(R.id.fav_portrait)
            holder.nameTV = convertView.findViewById(R.id.name)
            holder.recommendTV = convertView.findViewById(R.id.recommend_tip)
            holder.mImgSelect = convertView.findViewById(R.id.img_select)
            convertView.tag = holder
        } else {
            // A recycled row already carries its holder in its tag, which skips the findViewById
            // lookups.
            holder = convertView.tag as ViewHolder
        }
        val item = mData[position]
        val headIconUrl = item.headIconUrl
        val nickname = item.nickname
        val recommendText = item.recommendText
        if (TextUtils.isEmpty(headIconUrl)) {
            holder.potraitIV.loadAvatarResOnly(com.jaltabex.lxy.glide.R.drawable.ic_default_portrait)
        } else {
            holder.potraitIV.loadAvatarUrlOnly(headIconUrl)
        }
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

        // Syncing from the map before drawing makes the checkbox reflect states written by select
        // or puts.
        if (mSelectMap.containsKey(item.uid)) {
            val value = mSelectMap[item.uid]
            item.isSelected = value!!
        }

        // The click handler is set again on every bind, so a recycled row toggles the item now at
        // its position. The listener must be set before the first tap, because it is dereferenced
        // with !!.
        holder.rootView.setOnClickListener {
            item.isSelected = !item.isSelected
            select(item.uid, item.isSelected)
            mListener!!.onClick(item)
            // Redraws every row so the checkbox image matches the new state.
            notifyDataSetChanged()
        }
        if (item.isSelected) {
            holder.mImgSelect.setImageResource(com.jaltabex.lxy.uikit.R.drawable.ic_checkbox_checked)
        } else {
            holder.mImgSelect.setImageResource(com.jaltabex.lxy.uikit.R.drawable.ic_checkbox_unchecked)
        }
        return convertView
    }

    /**
     * Unchecks each selected contact and records false under its uid, so a recommended item with
     * the same uid shows unchecked when next drawn.
     */
    fun puts(data: List<PhoneContactVo>, value: Long) {
        data.forEach {
            if (it.isSelected) {
                it.isSelected = false
                mSelectMap[it.uid] = false
            }
        }
    }

    fun select(key: String, value: Boolean) {
        mSelectMap[key] = value
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.mListener = listener
    }

    interface OnItemClickListener {
        fun onClick(vo: RecommendUserItem)
    }

    inner class ViewHolder {
        lateinit var rootView: View
        lateinit var potraitIV: FrameAvatarView
        lateinit var nameTV: TextView
        lateinit var recommendTV: TextView
        lateinit var mImgSelect: ImageView
    }

}

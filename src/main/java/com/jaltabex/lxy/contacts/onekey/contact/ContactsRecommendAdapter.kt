/*
 * Backs a list of recommended users where each row has a checkbox. getView fills each row, and
 * tapping a row flips the item's isSelected flag, records it in mSelectMap by uid, tells the
 * listener and redraws the list. mSelectMap overrides each item's own isSelected flag when a row
 * is drawn and when getSelectedItems collects the chosen items, so a state set by a tap or by
 * select() wins over the flag the item came with.
 */
package com.jaltabex.lxy.contacts.onekey.contact

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.bean.RecommendUserItem
import com.jaltabex.lxy.uikit.widget.FrameAvatarView

@StabilityInferred(parameters = 0)
class ContactsRecommendAdapter(context: Context, private val data: ArrayList<RecommendUserItem>) : BaseAdapter() {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Reused between calls: each getSelectedItems call clears and refills it, so a list returned
     * earlier changes on the next call.
     */
    private val mSelectData: MutableList<RecommendUserItem> = ArrayList()

    /**
     * Keyed by uid, so items that share a uid share one state; entries remain for uids no longer
     * in data.
     */
    private val mSelectMap = HashMap<String, Boolean>()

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
     * Writes the map's value back into each item before filtering. Example: item A arrives
     * selected but the map holds A→false, so A's flag becomes false and A is left out.
     */
    fun getSelectedItems(): List<RecommendUserItem> {
        mSelectData.clear()
        for (recommendUserItem in data) {
            if (mSelectMap.containsKey(recommendUserItem.uid)) {
                recommendUserItem.isSelected = mSelectMap[recommendUserItem.uid]!!
            }
            if (recommendUserItem.isSelected) {
                mSelectData.add(recommendUserItem)
            }
        }
        return mSelectData
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        var holder: ViewHolder
        // Rows are recycled: the holder is kept in the view's tag, so the findViewById lookups run
        // once per inflated row.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_friends_recommend_pop, null)
            holder = ViewHolder(convertView!!)
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        val item = data[position]
        val headIconUrl = item.headIconUrl
        val nickName = item.nickname
        val recommendText = item.recommendText
        if (TextUtils.isEmpty(headIconUrl)) {
            holder.portraitIV.loadAvatarResOnly(com.jaltabex.lxy.glide.R.drawable.ic_default_portrait)
        } else {
            holder.portraitIV.loadAvatarUrlOnly(headIconUrl)
        }
        if (!TextUtils.isEmpty(nickName)) {
            holder.nameTV.text = nickName
        } else {
            holder.nameTV.text = ""
        }
        if (!TextUtils.isEmpty(recommendText)) {
            holder.recommendTV.text = recommendText
        } else {
            holder.recommendTV.text = ""
        }
        if (mSelectMap.containsKey(item.uid)) {
            item.isSelected = mSelectMap[item.uid]!!
        }

        // Set again on every bind, so a recycled row acts on the item it now shows; the listener
        // receives the item after its flag has been flipped.
        holder.rootView.setOnClickListener {
            item.isSelected = !item.isSelected
            select(item.uid, item.isSelected)
            mListener?.onClick(item)
            notifyDataSetChanged();
        }
        if (item.isSelected) {
            holder.mImgSelect.setImageResource(com.jaltabex.lxy.uikit.R.drawable.ic_checkbox_checked)
        } else {
            holder.mImgSelect.setImageResource(com.jaltabex.lxy.uikit.R.drawable.ic_checkbox_unchecked)
        }
        return convertView!!
    }
    /**
     * Only records the state and triggers no redraw, so rows already on screen keep their old
     * checkbox until the list is refreshed.
     */
    fun select(key: String, value: Boolean) {
        mSelectMap[key] = value
    }
    inner class ViewHolder(itemView: View) {
        var rootView: View = itemView.findViewById(R.id.root_view)
        var portraitIV: FrameAvatarView = itemView.findViewById(R.id.fav_portrait)
        var nameTV: TextView = itemView.findViewById(R.id.name)
        var recommendTV: TextView = itemView.findViewById(R.id.recommend_tip)
        var mImgSelect:ImageView =  itemView.findViewById(R.id.img_select)
    }

    interface OnRecommendItemClickListener {
        fun onClick(vo: RecommendUserItem)
    }

    fun setOnRecommendItemClickListener(listener: OnRecommendItemClickListener) {
        mListener = listener;
    }

    /**
     * While this is null, a tap still updates the selection and redraws the list.
     */
    private var mListener: OnRecommendItemClickListener? = null;
}

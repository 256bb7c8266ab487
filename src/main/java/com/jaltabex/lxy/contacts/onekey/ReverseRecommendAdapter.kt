/*
 * Shows recommended users in a list where each row has an avatar, name, recommendation text and a
 * checkbox, and tracks which users are selected. Selection is stored twice: in each item's
 * isSelected flag and in mSelectMap keyed by uid, and a map entry always overrides the flag when a
 * row is drawn or selectedItems is read. Tapping a row flips the flag, records it in the map,
 * calls the listener and redraws the list, so setOnItemClickListener must be called before any row
 * is tapped.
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
import com.jaltabex.lxy.contact.bean.PhoneContactVo
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.bean.RecommendUserItem
import com.jaltabex.lxy.uikit.widget.FrameAvatarView

class ReverseRecommendAdapter(private val mContext: Context, private val mData: List<RecommendUserItem>) : BaseAdapter() {
    /**
     * Holds the latest selection per uid; uids with no entry keep whatever flag the item already
     * has.
     */
    private val mSelectMap = HashMap<String?, Boolean>()
    private val mSelectData: MutableList<RecommendUserItem> = ArrayList()
    private val mInflater: LayoutInflater
    private var mListener: OnItemClickListener? = null

    init {
        mInflater = LayoutInflater.from(mContext);
    }

    override fun getCount(): Int {
        return mData.size
    }

    override fun getItem(position: Int): Any {
        return mData[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    val selectedItems: List<RecommendUserItem>
        get() {
            // Reuses one list, so each read rebuilds it and changes any list returned earlier.
            mSelectData.clear()
            for (item in mData) {
                if (mSelectMap.containsKey(item.uid)) {
                    // Copies the map's value onto the item before the check below, so the result
                    // follows mData order.
                    item.isSelected = mSelectMap.get(item.uid)!!
                }
                if (item.isSelected){
                    mSelectData.add(item)
                }
            }
            return mSelectData
        }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView: View? = convertView
        var holder: ViewHolder
        if (convertView == null) {
            // A new row is inflated only when there is no recycled view; its holder is kept in the
            // view's tag for reuse.
            convertView = mInflater.inflate(R.layout.list_item_reverse_recommend, null)
            holder = ViewHolder()
            holder.rootView = convertView.findViewById(R.id.root_view)
            holder.potraitIV = convertView.findViewById(R.id.fav_portrait)
            holder.nameTV = convertView.findViewById(R.id.name)
            holder.recommendTV = convertView.findViewById(R.id.recommend_tip)
            holder.mImgSelect = convertView.findViewById(R.id.img_select);
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        val vo = mData[position]
        var url = vo.headIconUrl
        var name = vo.nickname
        var recommend = vo.recommendText
        // An empty or null URL shows the default portrait instead.
        if (TextUtils.isEmpty(url)) {
            holder.potraitIV.loadAvatarResOnly(com.jaltabex.lxy.glide.R.drawable.ic_default_portrait)
        } else {
            holder.potraitIV.loadAvatarUrlOnly(url)
        }
        if (!TextUtils.isEmpty(name)) {
            holder.nameTV.text = name
        } else {
            holder.nameTV.text = ""
        }
        if (!TextUtils.isEmpty(recommend)) {
            holder.recommendTV.text = recommend
        } else {
            holder.recommendTV.text = ""
        }
        // Applies any stored selection before the checkbox image is chosen below.
        if (mSelectMap.containsKey(vo.uid)) {
            vo.isSelected = mSelectMap.get(vo.uid)!!
        }

        // The listener is set on every bind because recycled views must act on the current row's
        // item.
        holder.rootView.setOnClickListener {
            vo.isSelected = !vo.isSelected;
            select(vo.uid, vo.isSelected)
            mListener!!.onClick(vo)
            notifyDataSetChanged()
        }

        if (vo.isSelected) {
            holder.mImgSelect.setImageResource(com.jaltabex.lxy.uikit.R.drawable.ic_checkbox_checked);
        } else {
            holder.mImgSelect.setImageResource(com.jaltabex.lxy.uikit.R.drawable.ic_checkbox_unchecked);
        }

        return convertView!!
    }

    fun puts(data: List<PhoneContactVo>, value: Long) {
        for (vo in data) {
            if (vo.isSelected) {
                // Only contacts that were selected are cleared and written to the map as false, so
                // a recommended item with the same uid shows unchecked on its next bind.
                vo.isSelected = false;
                mSelectMap.put(vo.uid, false)
            }
        }
    }

    fun select(key: String, value: Boolean) {
        // A later call for the same key replaces the earlier value.
        mSelectMap.put(key, value)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mListener = listener
    }

    inner class ViewHolder {
        lateinit var rootView: View
        lateinit var potraitIV: FrameAvatarView
        lateinit var nameTV: TextView
        lateinit var recommendTV: TextView
        lateinit var mImgSelect: ImageView
    }

    interface OnItemClickListener {
        fun onClick(vo: RecommendUserItem)
    }
}

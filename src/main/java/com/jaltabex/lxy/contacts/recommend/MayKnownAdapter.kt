/*
 * Maps each MayKnownItem to one of five row types and builds the matching holder for it.
 * getViewType tests the item's predicates in a fixed order, and getViewHolder turns that type into
 * a holder. Only the default holder gets pageSession and dismissClick. updateData swaps in a new
 * list and redraws every row.
 */
package com.jaltabex.lxy.contacts.recommend

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.jaltabex.lxy.contacts.bean.MayKnownItem
import com.jaltabex.lxy.uikit.rv.BaseRecyclerViewAdapter
import com.jaltabex.lxy.uikit.rv.BaseRecyclerViewHolder
import com.jaltabex.tk.kernel.jvm.Logger

class MayKnownAdapter(context: Context, private val pageSession: String, data: List<MayKnownItem>, private val dismissClick: (MayKnownItem) -> Unit) : BaseRecyclerViewAdapter<MayKnownItem>(context, data) {

    companion object {
        private val TAG = MayKnownAdapter::class.java.simpleName
        /**
         * getViewHolder matches on these values, so any value other than the upload, empty,
         * high-node or want-to-meet type falls through to ViewItemHolder.
         */
        var TYPE_VIEW = 1
        var TYPE_HIGH_NODE = 2
        var TYPE_UPLOAD_CONTACT = 3
        var TYPE_EMPTY = 4
        var TYPE_WANT_TO_MEET = 5
    }

    /**
     * The id follows the index, not the item, so an item that moves to another position gets a
     * different id.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Returns 0 because getViewHolder builds each holder itself, and none of its branches uses
     * rootView.
     */
    override fun getLayoutResId(viewType: Int): Int {
        return 0
    }

    override fun getViewHolder(parent: ViewGroup, rootView: View?, viewType: Int): BaseRecyclerViewHolder<MayKnownItem> {
        return when (viewType) {
            TYPE_UPLOAD_CONTACT -> UploadContactItemHolder(context, parent)
            TYPE_EMPTY -> EmptyItemHolder(context, parent)
            TYPE_HIGH_NODE -> HighNodeItemHolder(context, parent)
            TYPE_WANT_TO_MEET -> WantToMeetItemHolder(context, parent)
            else -> ViewItemHolder(context, parent, pageSession, dismissClick)
        }
    }

    override fun updateData(data: List<MayKnownItem>) {
        // The size logged is the old list's size, since the log runs before the assignment.
        Logger.debug(TAG, "updateData notifyDataSetChanged mData size = ${datas.size}")
        datas = data;
        notifyDataSetChanged()
    }

    override fun getViewType(position: Int, data: MayKnownItem): Int {
        // The first matching predicate wins, so an item that is both high-node and upload-contact
        // becomes TYPE_HIGH_NODE, and an item matching none becomes TYPE_VIEW.
        return if (data.isHighNodeUser()) TYPE_HIGH_NODE else if (data.isUploadContactItem()) TYPE_UPLOAD_CONTACT else if (data.isEmptyItem()) TYPE_EMPTY else if (data.isWantToMeetItem()) TYPE_WANT_TO_MEET else TYPE_VIEW
    }

    override fun onBindData(holder: BaseRecyclerViewHolder<MayKnownItem>, data: MayKnownItem, position: Int) {
        super.onBindData(holder, data, position)
    }
}

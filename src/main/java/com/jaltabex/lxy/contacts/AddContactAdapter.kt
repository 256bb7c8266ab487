/*
 * Supplies MayKnownItem rows to a RecyclerView through BaseRecyclerViewAdapter, using one view
 * type and building every row as a ViewItemHolder that receives the adapter's page session string.
 * New data replaces the whole list and triggers a full redraw.
 */
package com.jaltabex.lxy.contacts

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.jaltabex.lxy.contacts.bean.MayKnownItem
import com.jaltabex.lxy.uikit.rv.BaseRecyclerViewAdapter
import com.jaltabex.lxy.uikit.rv.BaseRecyclerViewHolder

class AddContactAdapter(context: Context, data: List<MayKnownItem>, private val pageSession: String) :
    BaseRecyclerViewAdapter<MayKnownItem>(context, data) {
    override fun getViewHolder(
        parent: ViewGroup,
        rootView: View?,
        viewType: Int
    ): BaseRecyclerViewHolder<MayKnownItem> {
        return ViewItemHolder(this.context, parent, pageSession)
    }

    override fun getViewType(position: Int, data: MayKnownItem): Int {
        return TYPE_VIEW
    }

    /**
     * Item ids are positions, so an id follows the slot rather than the row's data.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getLayoutResId(viewType: Int): Int {
        return 0
    }

    override fun updateData(data: List<MayKnownItem>) {
        this.datas = data
        this.notifyDataSetChanged()
    }

    override fun onBindData(holder: BaseRecyclerViewHolder<MayKnownItem>, data: MayKnownItem, position: Int) {
        super.onBindData(holder, data, position)
    }

    companion object {
        var TYPE_VIEW: Int = 1
    }
}

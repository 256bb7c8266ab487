/*
 * Feeds a fixed list of contact requests to a RecyclerView with two row kinds. Entries whose
 * sortId equals PhoneContactActivity.SORT_MORE get TYPE_MORE and become MoreItemHolder rows; all
 * others get TYPE_VIEW and become PhoneContactItemHolder rows, which also receive subType and the
 * whole list. onCreateViewHolder switches on the type that getItemViewType returns for a position.
 */
package com.jaltabex.lxy.contacts.recommend

import android.content.Context
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.database.vo.ContactRequestsVo
import com.jaltabex.lxy.uikit.rv.BaseRecyclerViewHolder

@StabilityInferred(parameters = 0)
class PhoneContactAdapter(
    private val context: Context,
    private val datas: List<ContactRequestsVo>,
    private val subType: Int,
) : RecyclerView.Adapter<BaseRecyclerViewHolder<ContactRequestsVo>>() {
    companion object {
        private val TAG: String = PhoneContactAdapter::class.java.simpleName
        /**
         * These types are mutable vars, and onCreateViewHolder treats any type other than
         * TYPE_VIEW as the more row.
         */
        var TYPE_VIEW: Int = 1
        var TYPE_MORE: Int = 2
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    /**
     * Ids are simply positions, for example position 3 gives id 3.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return if (datas[position].sortId == PhoneContactActivity.SORT_MORE) {
            TYPE_MORE
        } else TYPE_VIEW
    }

    override fun onBindViewHolder(holder: BaseRecyclerViewHolder<ContactRequestsVo>, position: Int) {
        holder.onBindData(datas[position], position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseRecyclerViewHolder<ContactRequestsVo> {
        return if (viewType == TYPE_VIEW) {
            PhoneContactItemHolder(context, parent, subType, datas)
        } else {
            MoreItemHolder(context, parent)
        }
    }
}

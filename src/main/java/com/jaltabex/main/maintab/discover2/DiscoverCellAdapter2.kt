/*
 * Shows a list of DiscoverCellData in a RecyclerView, using a divider holder for divider tags and
 * a cell holder for all other rows. ListAdapter diffs each submitted list with DIFF_CALLBACK,
 * matching rows by tag and rebinding a row when any field differs. The listener from setListener
 * is handed to the holder on each bind, so only rows bound after the call receive it.
 */
package com.jaltabex.main.maintab.discover2

import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.jaltabex.main.maintab.discover2.viewholder.BaseDiscoverVH
import com.jaltabex.main.maintab.discover2.viewholder.DiscoverCellVH
import com.jaltabex.main.maintab.discover2.viewholder.DiscoverDividerVH
import com.jaltabex.main.maintab.discover2.viewholder.IDiscoverCellItemClickListener

@StabilityInferred(parameters = 0)
class DiscoverCellAdapter2 : ListAdapter<DiscoverCellData, BaseDiscoverVH>(DIFF_CALLBACK) {

    companion object {
        const val ITEM_TYPE_CELL = 0
        const val ITEM_TYPE_DIVIDER = 1

        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<DiscoverCellData>() {
            override fun areItemsTheSame(oldItem: DiscoverCellData, newItem: DiscoverCellData): Boolean {
                // Identity is the tag alone, so an entry whose fields change but keeps its tag is
                // updated in place rather than removed and inserted.
                return oldItem.tag == newItem.tag
            }

            // Every field counts; iconList is compared element by element.
            override fun areContentsTheSame(oldItem: DiscoverCellData, newItem: DiscoverCellData): Boolean =
                oldItem == newItem

            // A null payload makes every changed row rebind in full through onBindViewHolder.
            override fun getChangePayload(oldItem: DiscoverCellData, newItem: DiscoverCellData): Any? {
                return null
            }
        }
    }

    private var mListener: IDiscoverCellItemClickListener? = null


    override fun getItemViewType(position: Int): Int {
        if (getItem(position).isHorizontalDivider()) {
            return ITEM_TYPE_DIVIDER
        } else {
            return ITEM_TYPE_CELL
        }
    }

    fun setListener(listener: IDiscoverCellItemClickListener) {
        mListener = listener
    }

    override fun onBindViewHolder(holder: BaseDiscoverVH, position: Int) {
        val cellData = getItem(position)
        // Holders are recycled, so the listener is set again on every bind.
        holder.setListeners(mListener)
        holder.onBindData(cellData, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseDiscoverVH {
        return when(viewType) {
            // Any view type other than divider falls back to a cell holder.
            ITEM_TYPE_DIVIDER -> DiscoverDividerVH.createVH(parent)
            else -> DiscoverCellVH.createVH(parent)
        }
    }
}

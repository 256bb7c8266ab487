package com.jaltabex.main.maintab.discover

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.jaltabex.main.maintab.discover.viewholder.BaseDiscoverVH
import com.jaltabex.main.maintab.discover.viewholder.DiscoverCellVH
import com.jaltabex.main.maintab.discover.viewholder.DiscoverDividerVH
import com.jaltabex.main.maintab.discover.viewholder.IDiscoverCellItemClickListener

/**
 * 发现页Adapter
 */

class DiscoverCellAdapter : ListAdapter<DiscoverCellData, BaseDiscoverVH>(DIFF_CALLBACK) {

    /**
     * DiffUtil keys each row by tag, so a list should hold each tag at most once or rows can be
     * matched to the wrong item.
     */
    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<DiscoverCellData>() {
            override fun areItemsTheSame(oldItem: DiscoverCellData, newItem: DiscoverCellData) =
                oldItem.tag == newItem.tag

            // Only these fields count as changed; iconList is compared element by element.
            override fun areContentsTheSame(oldItem: DiscoverCellData, newItem: DiscoverCellData) =
                oldItem.tag == newItem.tag &&
                        oldItem.enable == newItem.enable &&
                        oldItem.cellRedDot == newItem.cellRedDot &&
                        oldItem.cellRedNum == newItem.cellRedNum &&
                        oldItem.tipIconUrl == newItem.tipIconUrl &&
                        oldItem.startTip == newItem.startTip &&
                        oldItem.endTip == newItem.endTip &&
                        oldItem.actionUrl == newItem.actionUrl &&
                        oldItem.expireDesc == newItem.expireDesc &&
                        oldItem.expireTime == newItem.expireTime &&
                        oldItem.iconList == newItem.iconList &&
                        oldItem.cellName == newItem.cellName &&
                        oldItem.cellIconUrl == newItem.cellIconUrl &&
                        oldItem.cellIconResId == newItem.cellIconResId &&
                        oldItem.canClick == newItem.canClick &&
                        oldItem.lock == newItem.lock

            // A null payload makes every changed row bind again in full.
            override fun getChangePayload(oldItem: DiscoverCellData, newItem: DiscoverCellData): Any? = null
        }
        const val ITEM_TYPE_CELL = 0
        const val ITEM_TYPE_DIVIDER = 1
    }

    override fun getItemViewType(position: Int): Int {
        val data = getItem(position)
        return if (data.isHorizontalDivider()) ITEM_TYPE_DIVIDER else ITEM_TYPE_CELL
    }

    private var mListener: IDiscoverCellItemClickListener? = null

    fun setListener(listener: IDiscoverCellItemClickListener) {
        mListener = listener
    }

    /**
     * The listener is set on each bind, so recycled holders use the current one; setListener
     * reaches rows already shown only when they bind again.
     */
    override fun onBindViewHolder(holder: BaseDiscoverVH, position: Int) {
        val data = getItem(position)
        holder.setListeners(mListener)
        holder.onBindData(data, position)
    }

    /**
     * Every view type other than the divider gets a cell holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseDiscoverVH {
        return if (viewType == ITEM_TYPE_DIVIDER) {
            DiscoverDividerVH.createVH(parent)
        } else {
            DiscoverCellVH.createVH(parent)
        }
    }
}

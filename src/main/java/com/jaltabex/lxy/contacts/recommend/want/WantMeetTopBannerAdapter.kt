/*
 * Shows the want-meet top bar entries in a RecyclerView ListAdapter, which diffs each submitted
 * list off the main thread with DIFF_CALLBACK. Every row gets a holder from
 * WantMeetTopBarItemHolder.createVH whatever its view type, and a tap on a row calls itemClick
 * with that row's item.
 */
package com.jaltabex.lxy.contacts.recommend.want

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.jaltabex.lxy.contacts.recommend.want.bean.WantMeetTopBarItem
import com.jaltabex.lxy.contacts.recommend.want.holder.WantMeetTopBarItemHolder
import com.jaltabex.lxy.uikit.viewholder.BaseViewHolder

class WantMeetTopBannerAdapter(
    val itemClick: (WantMeetTopBarItem) -> Unit
) : ListAdapter<WantMeetTopBarItem, BaseViewHolder<WantMeetTopBarItem>>(DIFF_CALLBACK) {

    override fun onBindViewHolder(holder: BaseViewHolder<WantMeetTopBarItem>, position: Int) {
        val item = getItem(position)
        holder.onBindData(item, position)
        // The listener is set again on every bind and captures the item read for this position, so
        // a recycled view reports the item it now shows.
        holder.itemView.setOnClickListener {
            itemClick.invoke(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<WantMeetTopBarItem> {
        return WantMeetTopBarItemHolder.createVH(parent)
    }

    companion object {
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<WantMeetTopBarItem> =
            object : DiffUtil.ItemCallback<WantMeetTopBarItem>() {
                override fun areItemsTheSame(oldItem: WantMeetTopBarItem, newItem: WantMeetTopBarItem): Boolean =
                    oldItem.tag == newItem.tag

                // Only tag is compared, so an item whose icon, title or desc changed but whose tag
                // did not counts as unchanged and is not rebound.
                override fun areContentsTheSame(oldItem: WantMeetTopBarItem, newItem: WantMeetTopBarItem): Boolean =
                    oldItem.tag == newItem.tag

                // A null payload makes any changed row rebind in full.
                override fun getChangePayload(oldItem: WantMeetTopBarItem, newItem: WantMeetTopBarItem): Any? =
                    null
            }
    }

}

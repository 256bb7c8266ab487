/*
 * Supplies rows for a long-click menu, one per LongClickMenuItem, with each row's label and icon
 * looked up in MessageLongClickMenuHelper maps. getView recycles rows through a ViewHolder kept in
 * the view tag. Every bind replaces the row's click listener, so clicks report the item now at
 * that position. updateData swaps the list and asks the list view to redraw.
 */
package com.jaltabex.lxy.uikit.widget.menu

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.jaltabex.lxy.uikit.R

class MessageLongClickMenuAdapter(
    private val mContext: Context,
    private var mListData: List<LongClickMenuItem>
) : BaseAdapter() {

    private var onItemClickListener: OnItemClickListener ?= null

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    override fun getCount(): Int {
        return mListData.size
    }

    override fun getItem(position: Int): Any {
        return mListData[position]
    }

    override fun getItemId(position: Int): Long {
        // Enum constants are singletons, so an item keeps the same id while the process runs.
        return mListData[position].hashCode().toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val viewHolder: ViewHolder
        val returnView: View
        if (convertView == null) {
            viewHolder = ViewHolder()
            returnView = LayoutInflater.from(mContext).inflate(R.layout.item_message_long_click_menu, null)
            viewHolder.itemName = returnView.findViewById(R.id.tv_item_name)
            viewHolder.itemIcon = returnView.findViewById(R.id.iv_item_icon)
            returnView.tag = viewHolder
        } else {
            viewHolder = convertView.tag as ViewHolder
            returnView = convertView
        }
        val menuItem = mListData[position]
        // The !! throws if the helper map lacks this item, so every item passed in needs both a
        // text and an icon entry.
        viewHolder.itemName.text = MessageLongClickMenuHelper.longClickMenuText[menuItem]!!
        viewHolder.itemIcon.setImageResource(MessageLongClickMenuHelper.longClickMenuIcon[menuItem]!!)

        // Reset on every bind; otherwise a recycled row would report the item it showed before.
        returnView.setOnClickListener {
            onItemClickListener?.onItemClick(menuItem)
        }
        return returnView
    }

    class ViewHolder internal constructor() {

        lateinit var itemName: TextView
        lateinit var itemIcon: ImageView
    }

    fun updateData(data: List<LongClickMenuItem>) {
        // The new list reference replaces the old one, and notifyDataSetChanged makes the list
        // view re-query count and rows.
        mListData = data
        notifyDataSetChanged()
    }

    interface OnItemClickListener {
        fun onItemClick(menuItem: LongClickMenuItem)
    }
}

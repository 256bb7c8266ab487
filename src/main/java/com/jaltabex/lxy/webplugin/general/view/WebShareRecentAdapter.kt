/*
 * Shows recent contacts in a `RecyclerView` list. Each row is a `WebShareRecentViewHolder` that
 * reports taps through `onItemClick`.
 */
package com.jaltabex.lxy.webplugin.general.view

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.webplugin.R

internal class WebShareRecentAdapter(
    private val onItemClick: (ContactInfoItem) -> Unit,
) : RecyclerView.Adapter<WebShareRecentViewHolder>() {

    private val items = mutableListOf<ContactInfoItem>()

    /**
     * Copies the given list into the adapter's own list and redraws every row. Later changes to
     * the passed-in list do not reach the adapter; an empty list clears the rows.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun submitList(data: List<ContactInfoItem>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WebShareRecentViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_web_share_recent, parent, false)
        return WebShareRecentViewHolder(view, onItemClick)
    }

    override fun onBindViewHolder(holder: WebShareRecentViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size
}

/*
 * Generic adapter that binds each entry of the public items list to its holder by position. Item
 * ids equal positions.
 */
package com.jaltabex.lxy.uikit.listui.list;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseRecyclerAdapter<H extends BaseViewHolder, B extends BaseBean, P> extends RecyclerView.Adapter<H> {

    public List<B> items;

    @Override
    public void onBindViewHolder(H holder, int position) {
        holder.bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null items list shows as an empty list instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}

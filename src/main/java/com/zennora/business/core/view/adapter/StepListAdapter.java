/*
 * Fills a RecyclerView from a list of StepItem, inflating one step row per position and copying
 * each item's title, description, visibility and finished flag into its UiViewBindingHolder. The
 * list is kept by reference, so callers set it with setItems and must notify the adapter
 * themselves after changing it.
 */
package com.zennora.business.core.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennora.business.fataar.R;

import java.util.List;

public class StepListAdapter extends RecyclerView.Adapter<UiViewBindingHolder>{

    public List<StepItem> items;

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public UiViewBindingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent, the row root's width and height from the XML are dropped and the
        // layout manager supplies default params.
        return new UiViewBindingHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wf_union_item_speed_up, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull UiViewBindingHolder holder, int position) {
        // Out-of-range positions and null entries leave the row showing whatever it held before.
        if (items != null && (position >=0 && position < items.size())) {
            StepItem item = items.get(position);
            if (item != null) {
                if (holder.titleView !=null) {
                    holder.titleView.setText(item.getTitle());
                }
                if (holder.descView != null) {
                    holder.descView.setText(item.getDesc());
                }
                if (holder.iconView != null) {
                    // INVISIBLE rather than GONE keeps the icon's space, so hidden icons don't
                    // shift the row.
                    holder.iconView.setVisibility(item.isVisible() ? View.VISIBLE : View.INVISIBLE);
                    holder.iconView.setFinished(item.isFinished());
                }
            }
        }
    }

    public void setItems(List<StepItem> items) {
        this.items = items;
    }
}

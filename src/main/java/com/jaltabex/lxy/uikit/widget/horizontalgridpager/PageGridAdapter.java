package com.jaltabex.lxy.uikit.widget.horizontalgridpager;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.GridItemCallback;

/**
 * Adapter of a {@link HorizontalGridPager}: the data list, with views and clicks handled by the
 * callback. Positions are data positions.
 */
public class PageGridAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final GridItemCallback callback;
    private final List<T> data = new ArrayList<>();
    private PageGridBuilder builder;

    public PageGridAdapter(GridItemCallback callback) {
        this.callback = callback;
    }

    public void setPageGridBuilder(PageGridBuilder builder) {
        this.builder = builder;
    }

    public PageGridBuilder getPageGridBuilder() {
        return builder;
    }

    public void setData(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return callback.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        callback.onBindViewHolder(holder, position);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                callback.onItemClickListener(v, pos);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                callback.onItemLongClickListener(v, pos);
            }
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}

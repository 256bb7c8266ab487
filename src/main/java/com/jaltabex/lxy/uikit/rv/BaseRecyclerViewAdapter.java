package com.jaltabex.lxy.uikit.rv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of T: subclasses give the layout and the holder per view type, holders bind
 * the items.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewHolder<T>> {

    /** An item that names itself by a numeric id. */
    public interface IdItem {
        long getId();
    }

    protected Context context;
    protected List<T> datas;

    public BaseRecyclerViewAdapter(@NonNull Context context, List<T> datas) {
        this.context = context;
        this.datas = datas == null ? new ArrayList<>() : datas;
    }

    public Context getContext() {
        return context;
    }

    public List<T> getDatas() {
        return datas;
    }

    /** Layout inflated as the item view of a view type; 0 lets getViewHolder build it. */
    public abstract int getLayoutResId(int viewType);

    /** @param itemView the inflated getLayoutResId layout, or null when that is 0 */
    public abstract BaseRecyclerViewHolder<T> getViewHolder(ViewGroup parent, View itemView, int viewType);

    public int getViewType(int position, @NonNull T data) {
        return 0;
    }

    public void onBindData(BaseRecyclerViewHolder<T> holder, T data, int position) {
        holder.onBindData(data, position);
    }

    @NonNull
    @Override
    public BaseRecyclerViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutResId = getLayoutResId(viewType);
        View itemView = layoutResId != 0
                ? LayoutInflater.from(context).inflate(layoutResId, parent, false) : null;
        return getViewHolder(parent, itemView, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder<T> holder, int position) {
        onBindData(holder, datas.get(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(position, datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /** The item at position, or null when position is outside the list. */
    public T findData(int position) {
        if (datas == null || position < 0 || position >= datas.size()) {
            return null;
        }
        return datas.get(position);
    }

    /** Removes the item at position; a position outside the list changes nothing. */
    public void deleteData(int position) {
        if (datas == null || position < 0 || position >= datas.size()) {
            return;
        }
        datas.remove(position);
        notifyItemRemoved(position);
    }

    /** Replaces the list. */
    public void updateData(List<T> data) {
        datas = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    /** Appends to the list. */
    public void addMore(List<T> moreList) {
        if (moreList == null || moreList.isEmpty()) {
            return;
        }
        if (!(datas instanceof ArrayList)) {
            datas = new ArrayList<>(datas);
        }
        int start = datas.size();
        datas.addAll(moreList);
        notifyItemRangeInserted(start, moreList.size());
    }

    /** Marks the items of a list shown by one of these adapters. */
    public interface AdapterItem {
    }
}

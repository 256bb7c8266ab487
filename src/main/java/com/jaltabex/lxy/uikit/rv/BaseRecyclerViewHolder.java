package com.jaltabex.lxy.uikit.rv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder that binds one item of type T; it can inflate its own layout into the parent.
 */
public abstract class BaseRecyclerViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseRecyclerViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public BaseRecyclerViewHolder(Context context, ViewGroup parent, int layoutRes) {
        this(LayoutInflater.from(context).inflate(layoutRes, parent, false));
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public <V extends View> V findViewById(int id) {
        return itemView.findViewById(id);
    }

    /** Returns view when it was already found, else looks it up in itemView. */
    public View findView(View view, int id) {
        return view != null ? view : itemView.findViewById(id);
    }

    public abstract void onBindData(T data, int position);

    /**
     * A bind with RecyclerView payloads (a partial update); without an override it binds in full.
     */
    public void onBindData(T data, int position, @NonNull java.util.List<Object> payloads) {
        onBindData(data, position);
    }
}

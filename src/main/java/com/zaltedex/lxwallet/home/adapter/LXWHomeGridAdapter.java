package com.zaltedex.lxwallet.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velvilor.wallet.home.bean.SPSubApp;
import com.zaltedex.lxwallet.common.LXWDisplayUtils;
import com.zaltedex.lxwallet.iface.LXWRecyclerItemListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The entry grid of the lxwallet home; a tap is passed to the item listener with its position.
 */
public class LXWHomeGridAdapter extends RecyclerView.Adapter<LXWHomeGridAdapter.Holder> {
    private final Context mContext;
    private final List<SPSubApp> mData = new ArrayList<>();
    private final LXWRecyclerItemListener mListener;

    public LXWHomeGridAdapter(Context context, List<SPSubApp> data, LXWRecyclerItemListener listener) {
        mContext = context;
        if (data != null) {
            mData.addAll(data);
        }
        mListener = listener;
    }

    public void refreshData(List<SPSubApp> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(mContext);
        int padding = LXWDisplayUtils.dip2px(mContext, 16);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        holder.text.setText(mData.get(position).name);
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION && mListener != null) {
                    mListener.onItemListener(v, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView view) {
            super(view);
            text = view;
        }
    }
}

package com.zaltedex.lxwallet.special.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltedex.lxwallet.iface.LXWRecyclerItemListener;
import com.zaltedex.lxwallet.special.response.SpecialRechargeData;

import java.util.ArrayList;
import java.util.List;

/**
 * Entries of the recommend page; a tap is passed to the item listener with its position.
 */
public class LXWSpecialRechargeRecommendAdapter extends RecyclerView.Adapter<LXWSpecialRechargeRecommendAdapter.Holder> {
    private final Context mContext;
    private final List<SpecialRechargeData> mData = new ArrayList<>();
    private final LXWRecyclerItemListener mListener;

    public LXWSpecialRechargeRecommendAdapter(Context context, List<SpecialRechargeData> data,
                                              LXWRecyclerItemListener listener) {
        mContext = context;
        if (data != null) {
            mData.addAll(data);
        }
        mListener = listener;
    }

    public void refreshData(List<SpecialRechargeData> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(new LXWRowViews(mContext));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        SpecialRechargeData item = mData.get(position);
        holder.row.title.setText(item.title);
        holder.row.subtitle.setText(item.description);
        holder.row.root.setOnClickListener(new View.OnClickListener() {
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
        final LXWRowViews row;

        Holder(LXWRowViews row) {
            super(row.root);
            this.row = row;
        }
    }
}

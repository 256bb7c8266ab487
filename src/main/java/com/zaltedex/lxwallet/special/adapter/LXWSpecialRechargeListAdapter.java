package com.zaltedex.lxwallet.special.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltedex.lxwallet.special.LXWRechargeClickListener;
import com.zaltedex.lxwallet.special.response.SpecialRechargeListData;

import java.util.List;

/**
 * Recharge products of one pay channel, single choice: the selected row is highlighted and the
 * click listener is told on every pick. Nothing is selected (-1) until the user taps a row.
 */
public class LXWSpecialRechargeListAdapter extends RecyclerView.Adapter<LXWSpecialRechargeListAdapter.Holder> {
    private final Context mContext;
    private final List<SpecialRechargeListData> mData;
    private final LXWRechargeClickListener mListener;
    private int mSelectedPosition = -1;

    public LXWSpecialRechargeListAdapter(Context context, List<SpecialRechargeListData> data,
                                         LXWRechargeClickListener listener) {
        mContext = context;
        mData = data;
        mListener = listener;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(new LXWRowViews(mContext));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        SpecialRechargeListData item = mData.get(position);
        holder.row.title.setText(item.title);
        holder.row.subtitle.setText(item.description);
        holder.row.value.setText(item.actPayAmount != null ? item.actPayAmount : item.amount);
        holder.row.root.setBackgroundColor(position == mSelectedPosition ? Color.parseColor("#FFF3E0") : Color.WHITE);
        holder.row.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                mSelectedPosition = pos;
                notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onClick();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final LXWRowViews row;

        Holder(LXWRowViews row) {
            super(row.root);
            this.row = row;
        }
    }
}

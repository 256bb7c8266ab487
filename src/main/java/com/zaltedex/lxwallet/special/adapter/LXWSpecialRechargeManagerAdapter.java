package com.zaltedex.lxwallet.special.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltedex.lxwallet.home.response.BalanceDetail;
import com.zaltedex.lxwallet.special.view.LXWReminderPageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Recharges that still hold special balance. Tapping one opens the refund reminder page for it.
 */
public class LXWSpecialRechargeManagerAdapter extends RecyclerView.Adapter<LXWSpecialRechargeManagerAdapter.Holder> {
    private final Context mContext;
    private final List<BalanceDetail> mData = new ArrayList<>();

    public LXWSpecialRechargeManagerAdapter(Context context, List<BalanceDetail> data) {
        mContext = context;
        if (data != null) {
            mData.addAll(data);
        }
    }

    public void refreshData(List<BalanceDetail> data) {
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
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final BalanceDetail item = mData.get(position);
        holder.row.title.setText(item.payChannelDes);
        holder.row.subtitle.setText(item.createTime);
        holder.row.value.setText(item.balance);
        holder.row.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("REMINDER_TYPE", LXWReminderPageActivity.REMINDER_TYPE_REFUND);
                intent.putExtra("orderId", item.orderId);
                intent.putExtra("SPECIAL_RECHARGE_BALANCE", item.balance);
                intent.setClass(mContext, LXWReminderPageActivity.class);
                mContext.startActivity(intent);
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

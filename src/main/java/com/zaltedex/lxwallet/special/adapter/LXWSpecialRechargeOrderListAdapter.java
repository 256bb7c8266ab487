package com.zaltedex.lxwallet.special.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zaltedex.lxwallet.special.response.Order;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the special-recharge order list.
 */
public class LXWSpecialRechargeOrderListAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<Order> mData = new ArrayList<>();

    public LXWSpecialRechargeOrderListAdapter(Context context, List<Order> data) {
        mContext = context;
        if (data != null) {
            mData.addAll(data);
        }
    }

    public void refreshData(List<Order> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Order getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LXWRowViews row = convertView == null ? new LXWRowViews(mContext) : (LXWRowViews) convertView.getTag();
        Order item = mData.get(position);
        row.title.setText(item.orderTypeDes);
        row.subtitle.setText(item.orderTime);
        row.value.setText(item.amount);
        return row.root;
    }
}

/*
 * Feeds a list view with address rows for one region level and marks the row whose key equals the
 * contact's current country, province or city. The int type picks that level through
 * getSelectRegion, and getView re-reads it on every bind. Rows reuse their child views through a
 * ViewHolder kept in the row tag. Header, spacing and separator visibility depend on row position,
 * level and selection. A tapped row's AddressInfo goes to the listener given at construction.
 */
package com.jaltabex.lxy.contacts.personal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltabex.lxy.addressInfo.AddressInfo;
import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.contacts.R;

import java.util.ArrayList;

public class AddressListAdapter extends BaseAdapter {

    public Context context;
    /**
     * Region level used by getSelectRegion: 0 country, 1 province, 2 city; any other value marks
     * no row as selected.
     */
    public int type;
    public ArrayList<AddressInfo> addressList;
    public ContactInfoItem contactInfoItem;
    public OnAddressSelectListener listener;

    public AddressListAdapter(Context context, ArrayList<AddressInfo> addressList, int type, ContactInfoItem contactInfo, OnAddressSelectListener listener) {
        this.context = context;
        this.addressList = addressList;
        this.type = type;
        this.contactInfoItem = contactInfo;
        this.listener = listener;
    }

    /**
     * Returns null for any type outside 0 to 2, and contactInfoItem must be non-null when type is
     * 0, 1 or 2.
     */
    public String getSelectRegion() {
        if (this.type == 0) {
            return contactInfoItem.getCountry();
        } else if (this.type == 1) {
            return contactInfoItem.getProvince();
        } else if (this.type == 2) {
            return contactInfoItem.getCity();
        }
        return null;
    }

    @Override
    public int getCount() {
        return addressList.size();
    }

    @Override
    public Object getItem(int position) {
        return addressList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so inflate one and cache its child
        // views in the tag; recycled rows then skip every findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_address, null);
            holder.addressView = (TextView) convertView.findViewById(R.id.address);
            holder.selectView = (TextView) convertView.findViewById(R.id.selectView);
            holder.categoryView = (TextView) convertView.findViewById(R.id.cate);
            holder.layoutView = convertView.findViewById(R.id.layout);
            holder.separatorView = convertView.findViewById(R.id.sep);
            holder.spaceView = convertView.findViewById(R.id.space);
            holder.spaceTopView = convertView.findViewById(R.id.spaceTop);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AddressInfo addressInfo = addressList.get(position);

        // Calls equals on the row's key, so each AddressInfo needs a non-null key; a null region
        // only leaves the row unselected.
        boolean selected = addressInfo.key.equals(getSelectRegion());
        if (selected) {
            holder.selectView.setVisibility(View.VISIBLE);
        } else {
            holder.selectView.setVisibility(View.GONE);
        }

        // Reset before the branches because only the selected-first-row case hides it, and a
        // recycled row may still carry that GONE state.
        holder.separatorView.setVisibility(View.VISIBLE);

        // Example: with three rows at type 0, row 0 shows the category, row 1 hides all extras and
        // row 2 shows the bottom space. A one-row list takes this first branch, so it never gets
        // the last-row space.
        if (position == 0) {
            if (this.type == 0) {
                holder.categoryView.setVisibility(View.VISIBLE);
                holder.spaceTopView.setVisibility(View.GONE);
                if (selected) {
                    // The bottom space replaces the separator only when the selected first row has
                    // a non-empty childList.
                    if (addressInfo.childList != null && addressInfo.childList.size() > 0) {
                        holder.spaceView.setVisibility(View.VISIBLE);
                        holder.separatorView.setVisibility(View.GONE);
                    } else {
                        holder.spaceView.setVisibility(View.GONE);
                    }
                } else {
                    holder.spaceView.setVisibility(View.GONE);
                }
            } else {
                holder.spaceTopView.setVisibility(View.VISIBLE);
                holder.categoryView.setVisibility(View.GONE);
                holder.spaceView.setVisibility(View.GONE);
            }
        } else if (position == addressList.size() - 1) {
            holder.spaceView.setVisibility(View.VISIBLE);
            holder.categoryView.setVisibility(View.GONE);
            holder.spaceTopView.setVisibility(View.GONE);
        } else {
            holder.spaceTopView.setVisibility(View.GONE);
            holder.categoryView.setVisibility(View.GONE);
            holder.spaceView.setVisibility(View.GONE);
        }

        holder.addressView.setText(addressInfo.name);
        // Set again on every bind so the click captures this row's addressInfo, not the item the
        // recycled row showed before.
        holder.layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AddressListAdapter.this.listener != null) {
                    listener.onAddressSelected(addressInfo);
                }
            }
        });

        return convertView;
    }

    public class ViewHolder {
        public TextView addressView;
        public TextView categoryView;
        public TextView selectView;
        public View separatorView;
        public View spaceView;
        public View spaceTopView;
        public View layoutView;
    }

    /**
     * Receives the tapped row's AddressInfo; the adapter skips the call when no listener is set.
     */
    public interface OnAddressSelectListener {
        void onAddressSelected(AddressInfo addressInfo);
    }
}

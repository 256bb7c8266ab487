/*
 * Wraps a MaterialDialog as a single-choice menu. The nested Builder collects a title, item
 * labels, optional subtitles, per-row icons, a selected row with its marker icon, and two
 * listeners, then build() hands itself to the MaterialMenu constructor. The constructor passes
 * those arrays to a CustomAdapter that renders each row. It also wires the dialog's list and
 * cancel callbacks back to the builder's listeners, passing the MaterialMenu itself. Callers then
 * call show() and, when needed, cancel() on the returned object.
 */
package com.media.nextrtcsdk.common.clazz;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.media.nextrtcsdk.R;

public class MaterialMenu {

    private MaterialDialog mMenu;
    private static final String TAG = "MaterialMenu";

    public MaterialMenu(final Context context, final Builder builder) {

        // The adapter keeps the builder's arrays by reference, so editing them after build()
        // changes what later row renders show.
        final CustomAdapter adapter = new CustomAdapter(context , builder.mItems, builder.mSubItems, builder.mItemIcons, builder.mSelectedIndex, builder.mSelectedIcon);

        mMenu = new MaterialDialog.Builder(context)
                .theme(Theme.LIGHT)
                .title(builder.mTitle)
                .items(builder.mItems)
                .backgroundColorRes(R.color.nrs_white)
                .itemColorRes(R.color.nrs_big_text_color)
                .adapter(adapter, new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // The dialog closes on any selection before the click listener runs;
                        // Dialog.cancel() also fires the cancel listener registered below, so a
                        // selection can reach mOnCancelListener too.
                        dialog.cancel();
                        if(builder.mOnMenuItemClickListener != null){
                            // which is the adapter position and indexes the items array directly.
                            builder.mOnMenuItemClickListener.onClicked(MaterialMenu.this, which, text);
                        }
                    }
                })
                .cancelable(true)
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if(builder.mOnCancelListener != null){
                            builder.mOnCancelListener.onCancel(MaterialMenu.this);
                        }
                    }
                })
                .build();
        
        // Extra list padding is applied only when an icon array with at least one entry was given;
        // a null or empty array keeps the default list padding.
        if(builder.mItemIcons != null && builder.mItemIcons.length > 0){
            int pad = context.getResources().getDimensionPixelSize(R.dimen.nrs_aterial_icon_menu_list_padding);
            mMenu.getListView().setPadding(pad, pad, pad, pad);
        }
    }

    public void cancel(){
        mMenu.cancel();
    }
    
    public void show(){
        mMenu.show();
    }
    
    /**
     * Each fluent setter stores one value and returns this, and nothing is validated until rows
     * render. Every build() call creates a separate dialog from the current values.
     */
    public static class Builder{

        protected CharSequence mTitle;
        protected String[] mItems;
        protected String[] mSubItems;
        protected int[] mItemIcons;

        /**
         * -1 matches no row because adapter positions start at 0, so by default no row shows the
         * selected icon.
         */
        protected int mSelectedIndex = -1;
        /**
         * Passed on as a drawable resource id, and Android treats 0 as no drawable.
         */
        protected int mSelectedIcon = 0;

        protected OnCancelListener mOnCancelListener;
        protected OnMenuItemClickListener mOnMenuItemClickListener;

        private Context mContext;

        public Builder(Context context) {
            mContext = context;
        }
        
        public Builder title(CharSequence text){
            mTitle = text;
            return this;
        }
        
        /**
         * Resolves the string resource immediately through the builder's Context.
         */
        public Builder title(int textRes){
            mTitle = mContext.getString(textRes);
            return this;
        }
        
        public Builder items(String[] items){
            mItems = items;
            return this;
        }

        public Builder subitems(String[] subitems){
            mSubItems = subitems;
            return this;
        }

        public Builder itemIcons(int[] icons){
            mItemIcons = icons;
            return this;
        }

        public Builder select(int index){
            mSelectedIndex = index;
            return this;
        }

        public Builder selectedIcon(int icon){
            mSelectedIcon = icon;
            return this;
        }

        public Builder menuItemClickListener(OnMenuItemClickListener listener){
            mOnMenuItemClickListener = listener;
            return this;
        }

        public Builder cancelListener(OnCancelListener listener){
            mOnCancelListener = listener;
            return this;
        }

        public MaterialMenu build(){
            return new MaterialMenu(mContext, this);
        }
        
    }

    /**
     * Renders rows from parallel arrays indexed by position: mItems sets the row count, and
     * mSubItems and mItemIcons are read at the same index.
     */
    public class CustomAdapter extends BaseAdapter{
        private String[] mItems;
        private String[] mSubItems;
        private int[] mItemIcons;
        private int mSelectedIndex;
        private int mSelectedIcon;
        private Context mContext;

        public CustomAdapter(Context context, String[] items, String[] subitems, int[] icons, int selectedIndex, int selectedIcon){
            this.mContext = context;
            this.mItems = items;
            this.mSubItems = subitems;
            this.mItemIcons = icons;
            this.mSelectedIndex = selectedIndex;
            this.mSelectedIcon = selectedIcon;
        }

        @Override
        public int getCount() {
            return mItems != null ? mItems.length : 0;
        }

        @Override
        public Object getItem(int position) {
            // A missing item array or an out-of-range position yields null instead of throwing.
            if(mItems != null && position >=0 && position < mItems.length)
                return mItems[position];
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The row id is the position itself, so it only identifies an item while the item
            // array stays unchanged.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // A row is inflated only when no recycled view is offered; the ViewHolder stored as
            // the tag spares repeated findViewById calls on reused rows.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.nrs_material_menu_item, null);
                holder.item = convertView.findViewById(R.id.text);
                holder.subTitle = convertView.findViewById(R.id.sub_text);
                holder.divider = convertView.findViewById(R.id.divider);
                holder.content = convertView.findViewById(R.id.menu_item_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.item.setText(mItems[position]);
            
            // When non-null, mSubItems[position] is read for every row, so the array needs at
            // least as many entries as mItems.
            if(mSubItems != null) {
                holder.subTitle.setVisibility(View.VISIBLE);
                holder.subTitle.setText(mSubItems[position]);
            }else{
                holder.subTitle.setVisibility(View.GONE);
            }

            int left_icon = 0;
            // There may be fewer icons than items. With 3 items and 2 icons, rows 0 and 1 get a
            // left icon and icon padding, while row 2 gets no icon and the standard list-item
            // minimum height.
            if(mItemIcons != null && position < mItemIcons.length){
                left_icon = mItemIcons[position];
                int pad = mContext.getResources().getDimensionPixelSize(R.dimen.nrs_material_icon_menu_padding_top);
                holder.item.setPadding(0, pad, pad, pad);
            }else{
                holder.item.setMinHeight(mContext.getResources().getDimensionPixelSize(R.dimen.md_listitem_height));
            }

            int right_icon = 0;
            // Only the row equal to mSelectedIndex gets mSelectedIcon on its right.
            if(mSelectedIndex == position){
                right_icon = mSelectedIcon;
            }

            // Zero ids mean no drawable, so a recycled view loses icons it no longer needs.
            holder.item.setCompoundDrawablesWithIntrinsicBounds(left_icon, 0, right_icon, 0);
            
            // Only the last row hides its divider: with 3 items, position 2 hides it and positions
            // 0 and 1 show it.
            if(position == mItems.length - 1){
                holder.divider.setVisibility(View.GONE);
            }else{
                holder.divider.setVisibility(View.VISIBLE);
            }

            return convertView;
        }
        
        public final class ViewHolder{
            public TextView item;
            public TextView subTitle;
            public ImageView divider;
            public View content;

            private ViewHolder() {}
        }
    }

    /**
     * Receives the menu, the clicked position and that row's label text.
     */
    public interface OnMenuItemClickListener{
        void onClicked(MaterialMenu menu, int which, CharSequence text);
    }

    public interface OnCancelListener {
        void onCancel(MaterialMenu materialMenu);
    }
}

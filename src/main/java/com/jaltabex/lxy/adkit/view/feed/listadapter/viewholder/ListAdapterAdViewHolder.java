/*
 * Groups the view holders for ad rows in a list adapter as static nested classes. AdViewHolder
 * holds the view fields shared by all ad rows and has an empty bind step; the other two extend it,
 * and only ExpressViewHolder looks up a view itself.
 */
package com.jaltabex.lxy.adkit.view.feed.listadapter.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.jaltabex.lxy.adkit.R;
import com.jaltabex.lxy.uikit.viewholder.BaseViewHolder;

/**
 * The ListAdapterAdViewHolder view holders of this adapter family, as nested classes.
 */
public class ListAdapterAdViewHolder {

    /**
     * 所有广告类型ViewHolder的基类
     * */
    public static abstract class AdViewHolder<T> extends BaseViewHolder<T> {

        /**
         * The constructor does not assign these public fields, so they start null until other code
         * sets them.
         */
        public TextView titleView;
        public TextView sourceView;
        public TextView descriptionView;
        public ImageView adIcon;
        public ImageView adLogo;
        public ImageView dislikeView;
        public TextView creativeButton;
        public LinearLayout downloadAppInfo;
        public TextView developName;
        public TextView appVersion;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Binding does nothing here, so a subclass that shows data must override it.
         */
        @Override
        public void onBindData(T data, int position) {

        }
    }

    /**
     * Adds no fields or lookups and keeps the base class's empty bind.
     */
    public static class EmptyViewHolder
            <T> extends AdViewHolder<T> {

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static class ExpressViewHolder<T> extends AdViewHolder<T> {

        public FrameLayout expressContainer;

        public ExpressViewHolder(@NonNull View itemView) {
            super(itemView);
            // Runs once per holder; the field is null if the item layout has no view with this id.
            expressContainer = itemView.findViewById(R.id.iv_listitem_express);

        }


    }
}

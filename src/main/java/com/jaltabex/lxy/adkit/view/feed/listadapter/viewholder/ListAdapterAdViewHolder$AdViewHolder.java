package com.jaltabex.lxy.adkit.view.feed.listadapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaltabex.lxy.uikit.viewholder.BaseViewHolder;

    /**
     * 所有广告类型ViewHolder的基类
     * */
    public abstract class ListAdapterAdViewHolder$AdViewHolder<T> extends BaseViewHolder<T> {

        /**
         * Nothing here assigns these views; subclasses look them up, and an id missing from the
         * layout leaves its field null.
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

        public ListAdapterAdViewHolder$AdViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Binds nothing; every subclass here inherits this unchanged.
         */
        @Override
        public void onBindData(T data, int position) {

        }
    }

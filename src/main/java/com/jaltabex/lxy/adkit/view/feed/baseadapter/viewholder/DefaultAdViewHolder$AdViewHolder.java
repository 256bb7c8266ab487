package com.jaltabex.lxy.adkit.view.feed.baseadapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaltabex.lxy.uikit.rv.BaseRecyclerViewHolder;

/**
 * Base holder for ad list items. Every view field starts as null, and only subclasses fill the
 * fields they look up in their own layouts.
 */
public abstract class DefaultAdViewHolder$AdViewHolder extends BaseRecyclerViewHolder<Object> {

        public ImageView iconImage;
        public ImageView adLogo;

        /**
         * RecyclerView 关闭广告按钮
         */
        public ImageView dislikeButton;

        public TextView creativeButton;
        public TextView adDescription;
        public TextView adTitle;
        public TextView adSource;
        public LinearLayout downloadAppInfo;
        public TextView developerName;
        public TextView appVersion;

        public DefaultAdViewHolder$AdViewHolder(@NonNull View view) {
            super(view);
        }

        /**
         * Does nothing. The model and position are ignored.
         */
        @Override
        public void onBindData(Object model, int position) {

        }
    }

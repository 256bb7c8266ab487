package com.jaltabex.lxy.adkit.view.feed.baseadapter.viewholder;

import android.view.View;

/**
 * Adds no views, so every inherited field stays null.
 */
public class DefaultAdViewHolder$EmptyViewHolder extends DefaultAdViewHolder$AdViewHolder {

        public DefaultAdViewHolder$EmptyViewHolder(View view) {
            super(view);
        }
    }

package com.jaltabex.lxy.adkit.view.feed.baseadapter.viewholder;

import android.view.View;
import android.widget.FrameLayout;

import com.jaltabex.lxy.adkit.R;

public class DefaultAdViewHolder$ExpressViewHolder extends DefaultAdViewHolder$AdViewHolder {
        public FrameLayout expressContainer;

        public DefaultAdViewHolder$ExpressViewHolder(View view) {
            super(view);
            // This is null when the layout has no iv_listitem_express, because casting null does
            // not throw.
            expressContainer = (FrameLayout) view.findViewById(R.id.iv_listitem_express);
        }
    }

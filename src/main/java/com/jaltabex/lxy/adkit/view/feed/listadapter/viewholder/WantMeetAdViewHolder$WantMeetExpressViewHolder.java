package com.jaltabex.lxy.adkit.view.feed.listadapter.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

    /**
     * Gets the expressContainer lookup from the express base and adds nothing of its own.
     */
    public class WantMeetAdViewHolder$WantMeetExpressViewHolder<T> extends ListAdapterAdViewHolder$ExpressViewHolder<T> {

        public WantMeetAdViewHolder$WantMeetExpressViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

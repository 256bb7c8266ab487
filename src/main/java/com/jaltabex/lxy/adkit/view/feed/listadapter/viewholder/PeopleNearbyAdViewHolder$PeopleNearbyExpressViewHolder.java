package com.jaltabex.lxy.adkit.view.feed.listadapter.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

    /**
     * Extends the base directly, so it has no expressContainer and looks up no views.
     */
    public class PeopleNearbyAdViewHolder$PeopleNearbyExpressViewHolder
            <T> extends ListAdapterAdViewHolder$AdViewHolder<T> {

        public PeopleNearbyAdViewHolder$PeopleNearbyExpressViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

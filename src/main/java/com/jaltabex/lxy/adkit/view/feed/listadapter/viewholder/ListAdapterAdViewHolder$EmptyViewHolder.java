package com.jaltabex.lxy.adkit.view.feed.listadapter.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

    /**
     * Looks up no views, so every inherited view field stays null.
     */
    public class ListAdapterAdViewHolder$EmptyViewHolder
            <T> extends ListAdapterAdViewHolder$AdViewHolder<T> {

        public ListAdapterAdViewHolder$EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

package com.jaltabex.lxy.adkit.view.feed.listadapter.viewholder;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.jaltabex.lxy.adkit.R;

    public class ListAdapterAdViewHolder$ExpressViewHolder<T> extends ListAdapterAdViewHolder$AdViewHolder<T> {

        public FrameLayout expressContainer;

        public ListAdapterAdViewHolder$ExpressViewHolder(@NonNull View itemView) {
            super(itemView);
            // This is the only lookup, so inherited view fields stay null; this one is null if the
            // layout lacks the id.
            expressContainer = itemView.findViewById(R.id.iv_listitem_express);

        }


    }

package com.jaltabex.lxy.adkit.view.feed.baseadapter.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.jaltabex.lxy.adkit.R;
import com.jaltabex.lxy.uikit.rv.BaseRecyclerViewHolder;

/**
 * The DefaultAdViewHolder view holders of this adapter family, as nested classes.
 */
public class DefaultAdViewHolder {

    /**
     * Base holder for ad list items. Every view field starts as null, and only subclasses fill the
     * fields they look up in their own layouts.
     */
    public static abstract class AdViewHolder extends BaseRecyclerViewHolder<Object> {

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

            public AdViewHolder(@NonNull View view) {
                super(view);
            }

            /**
             * Does nothing. The model and position are ignored.
             */
            @Override
            public void onBindData(Object model, int position) {

            }
        }

    /**
     * Adds no views, so every inherited field stays null.
     */
    public static class EmptyViewHolder extends AdViewHolder {

            public EmptyViewHolder(View view) {
                super(view);
            }
        }

    public static class ExpressViewHolder extends AdViewHolder {
            public FrameLayout expressContainer;

            public ExpressViewHolder(View view) {
                super(view);
                // This is null when the layout has no iv_listitem_express, because casting null does
                // not throw.
                expressContainer = (FrameLayout) view.findViewById(R.id.iv_listitem_express);
            }
        }
}

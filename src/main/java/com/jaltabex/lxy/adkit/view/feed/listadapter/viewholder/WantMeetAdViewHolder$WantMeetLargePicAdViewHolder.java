package com.jaltabex.lxy.adkit.view.feed.listadapter.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaltabex.lxy.adkit.R;

    /**
     * Single-image item: same lookups as the three-image holder, with one image view instead of
     * three.
     */
    public class WantMeetAdViewHolder$WantMeetLargePicAdViewHolder
            <T> extends ListAdapterAdViewHolder$AdViewHolder<T> {

        public TextView adViewInfo;//广告标签
        public TextView personalAdView;//个性化广告标签
        public ImageView closeButton;//关闭按钮
        public View imageMeasureView;
        public ViewGroup mediaContainer;
        public ImageView image;

        public WantMeetAdViewHolder$WantMeetLargePicAdViewHolder(@NonNull View itemView
        , int modelId) {
            super(itemView);
            // If the layout lacks one of these ids, findViewById returns null and that field stays
            // null.
            titleView = itemView.findViewById(R.id.tv_listitem_ad_title);
            sourceView = itemView.findViewById(R.id.tv_listitem_ad_source);
            adViewInfo = itemView.findViewById(R.id.ad_view_info);
            personalAdView = itemView.findViewById(R.id.tv_personal_ad);
            closeButton = itemView.findViewById(R.id.iv_ad_close);
            imageMeasureView = itemView.findViewById(R.id.view_listitem_image_measure);
            mediaContainer = itemView.findViewById(R.id.media_container_layout);
            // Uses the unnumbered image id rather than the numbered ids of the three-image layout.
            image = itemView.findViewById(R.id.iv_listitem_image);
            adIcon =  itemView.findViewById(R.id.iv_listitem_icon);
            adLogo =  itemView.findViewById(R.id.iv_ad_logo);
            dislikeView =  itemView.findViewById(R.id.iv_listitem_dislike);
            creativeButton =  itemView.findViewById(R.id.btn_listitem_creative);
            downloadAppInfo =  itemView.findViewById(R.id.ad_download_app_info);
            developName =  itemView.findViewById(R.id.tv_develop_name);
            appVersion =  itemView.findViewById(R.id.tv_app_version);
        }


    }

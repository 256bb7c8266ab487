package com.jaltabex.lxy.adkit.view.feed.listadapter.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaltabex.lxy.adkit.R;

    /**
     * Video item: same shared lookups as the picture holders, with a video container in place of
     * image views.
     */
    public class PeopleNearbyAdViewHolder$PeopleNearbyVideoAdViewHolder
            <T> extends ListAdapterAdViewHolder$AdViewHolder<T> {

        public TextView adViewInfo;//广告标签
        public TextView personalAdView;//个性化广告标签
        public ImageView closeButton;//关闭按钮
        public View imageMeasureView;
        public ViewGroup mediaContainer;
        public FrameLayout videoContainer;


        public PeopleNearbyAdViewHolder$PeopleNearbyVideoAdViewHolder(@NonNull View itemView
        , int modelId) {
            super(itemView);
            // Each id absent from the layout leaves its field null.
            titleView = itemView.findViewById(R.id.tv_listitem_ad_title);
            sourceView = itemView.findViewById(R.id.tv_listitem_ad_source);
            adViewInfo = itemView.findViewById(R.id.ad_view_info);
            personalAdView = itemView.findViewById(R.id.tv_personal_ad);
            closeButton = itemView.findViewById(R.id.iv_ad_close);
            imageMeasureView = itemView.findViewById(R.id.view_listitem_image_measure);
            mediaContainer = itemView.findViewById(R.id.media_container_layout);
            // The id shares the image views' prefix but must name a FrameLayout, or this
            // assignment throws ClassCastException at runtime.
            videoContainer = itemView.findViewById(R.id.iv_listitem_video);
            adIcon =  itemView.findViewById(R.id.iv_listitem_icon);
            adLogo =  itemView.findViewById(R.id.iv_ad_logo);
            dislikeView =  itemView.findViewById(R.id.iv_listitem_dislike);
            creativeButton =  itemView.findViewById(R.id.btn_listitem_creative);
            downloadAppInfo =  itemView.findViewById(R.id.ad_download_app_info);
            developName =  itemView.findViewById(R.id.tv_develop_name);
            appVersion =  itemView.findViewById(R.id.tv_app_version);
        }

    }

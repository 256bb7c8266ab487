package com.jaltabex.lxy.adkit.view.feed.baseadapter.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaltabex.lxy.adkit.R;

/**
 * Single-image personal ad item with a day and month header. No view is hidden at construction.
 */
public class PersonalAdViewHolder$PersonalLargePicAdViewHolder extends DefaultAdViewHolder$AdViewHolder {

        /**
         * 头条 头部
         */
        public TextView day;
        public TextView month;
        public View headLine;

        public TextView adViewInfo;
        public TextView personalAd;
        public ImageView closeButton;
        public View imageMeasureView;
        public ViewGroup mediaContainer;

        /**
         * ListItem 图片
         */
        public ImageView image;
        public TextView adSourceOne;


        public PersonalAdViewHolder$PersonalLargePicAdViewHolder(@NonNull View view, int itemType) {
            super(view);

            // The header ids are the same ones the personal express holder uses.
            day = view.findViewById(R.id.tv_day);
            month = view.findViewById(R.id.tv_month);
            headLine = view.findViewById(R.id.head_line);

            // The second source label sits under tv_listitem_ad_source_1, next to the plain
            // tv_listitem_ad_source.
            adSourceOne = view.findViewById(R.id.tv_listitem_ad_source_1);
            adTitle = view.findViewById(R.id.tv_listitem_ad_title);
            adSource = view.findViewById(R.id.tv_listitem_ad_source);
            adViewInfo = view.findViewById(R.id.ad_view_info);
            personalAd = view.findViewById(R.id.tv_personal_ad);
            closeButton = view.findViewById(R.id.iv_ad_close);

            imageMeasureView = view.findViewById(R.id.view_listitem_image_measure);
            mediaContainer = view.findViewById(R.id.media_container_layout);
            // This is null if the layout has no iv_listitem_image.
            image = view.findViewById(R.id.iv_listitem_image);

            iconImage = view.findViewById(R.id.iv_listitem_icon);
            adLogo = view.findViewById(R.id.iv_ad_logo);
            dislikeButton = view.findViewById(R.id.iv_listitem_dislike);
            creativeButton = view.findViewById(R.id.btn_listitem_creative);
            downloadAppInfo = view.findViewById(R.id.ad_download_app_info);
            developerName = view.findViewById(R.id.tv_develop_name);
            appVersion = view.findViewById(R.id.tv_app_version);
        }
    }

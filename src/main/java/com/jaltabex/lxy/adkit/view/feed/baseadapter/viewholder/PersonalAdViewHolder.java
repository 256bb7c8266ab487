package com.jaltabex.lxy.adkit.view.feed.baseadapter.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.jaltabex.lxy.adkit.R;

/**
 * The PersonalAdViewHolder view holders of this adapter family, as nested classes.
 */
public class PersonalAdViewHolder {

    /**
     * Express holder plus the day, month and head line views. Each is null when the layout lacks its
     * id.
     */
    public static class PersonalExpressViewHolder extends DefaultAdViewHolder.ExpressViewHolder {

            /**
             * 头条 头部
             */
            public TextView day;
            public TextView month;
            public View headLine;


            public PersonalExpressViewHolder(View view) {
                super(view);
                day = view.findViewById(R.id.tv_day);
                month = view.findViewById(R.id.tv_month);
                headLine = view.findViewById(R.id.head_line);
            }
        }

    /**
     * Three-image personal ad item with a day and month header. It has no vip view and hides nothing
     * at construction.
     */
    public static class PersonalGroupPicAdViewHolder extends DefaultAdViewHolder.AdViewHolder {

            /**
             * 头条 头部
             */
            public TextView day;
            public TextView month;
            public View headLine;

            public TextView adSourceOne;
            public TextView adViewInfo;
            public TextView personalAd;
            public ImageView closeButton;
            public View imageMeasureView;
            public ViewGroup mediaContainer;

            /**
             * ListItem 图片
             */
            public ImageView image1;
            public ImageView image2;
            public ImageView image3;


            public PersonalGroupPicAdViewHolder(@NonNull View view, int itemType) {
                super(view);

                // The header views come from the same item layout as the ad content below.
                day = view.findViewById(R.id.tv_day);
                month = view.findViewById(R.id.tv_month);
                headLine = view.findViewById(R.id.head_line);

                // adSourceOne and adSource are separate views, read from tv_listitem_ad_source_1 and
                // tv_listitem_ad_source.
                adSourceOne = view.findViewById(R.id.tv_listitem_ad_source_1);
                adTitle = view.findViewById(R.id.tv_listitem_ad_title);
                adSource = view.findViewById(R.id.tv_listitem_ad_source);
                adViewInfo = view.findViewById(R.id.ad_view_info);
                personalAd = view.findViewById(R.id.tv_personal_ad);
                closeButton = view.findViewById(R.id.iv_ad_close);

                imageMeasureView = view.findViewById(R.id.view_listitem_image_measure);
                mediaContainer = view.findViewById(R.id.media_container_layout);
                // image1 to image3 must be ImageViews if present, or the assignment throws
                // ClassCastException.
                image1 = view.findViewById(R.id.iv_listitem_image1);
                image2 = view.findViewById(R.id.iv_listitem_image2);
                image3 = view.findViewById(R.id.iv_listitem_image3);

                iconImage = view.findViewById(R.id.iv_listitem_icon);
                adLogo = view.findViewById(R.id.iv_ad_logo);
                dislikeButton = view.findViewById(R.id.iv_listitem_dislike);
                creativeButton = view.findViewById(R.id.btn_listitem_creative);
                downloadAppInfo = view.findViewById(R.id.ad_download_app_info);
                developerName = view.findViewById(R.id.tv_develop_name);
                appVersion = view.findViewById(R.id.tv_app_version);
            }
        }

    /**
     * Single-image personal ad item with a day and month header. No view is hidden at construction.
     */
    public static class PersonalLargePicAdViewHolder extends DefaultAdViewHolder.AdViewHolder {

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


            public PersonalLargePicAdViewHolder(@NonNull View view, int itemType) {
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

    /**
     * Video personal ad item with a day and month header. It shares the ids of the image variants.
     */
    public static class PersonalVideoAdViewHolder extends DefaultAdViewHolder.AdViewHolder {

            /**
             * 头条 头部
             */
            public TextView day;
            public TextView month;
            public View headLine;

            public TextView adSourceOne;
            public TextView adViewInfo;
            public TextView personalAd;
            public ImageView closeButton;
            public View imageMeasureView;
            public ViewGroup mediaContainer;

            /**
             * ListItem 播放视频
             */
            public FrameLayout videoContainer;


            public PersonalVideoAdViewHolder(@NonNull View view, int itemType) {
                super(view);

                // This is null when the layout has no header ids, because nothing here checks for
                // them.
                day = view.findViewById(R.id.tv_day);
                month = view.findViewById(R.id.tv_month);
                headLine = view.findViewById(R.id.head_line);

                adTitle = view.findViewById(R.id.tv_listitem_ad_title);
                adSource = view.findViewById(R.id.tv_listitem_ad_source);
                adSourceOne = view.findViewById(R.id.tv_listitem_ad_source_1);
                adViewInfo = view.findViewById(R.id.ad_view_info);
                personalAd = view.findViewById(R.id.tv_personal_ad);
                closeButton = view.findViewById(R.id.iv_ad_close);

                imageMeasureView = view.findViewById(R.id.view_listitem_image_measure);
                mediaContainer = view.findViewById(R.id.media_container_layout);
                // iv_listitem_video must be a FrameLayout, or this throws ClassCastException.
                videoContainer = view.findViewById(R.id.iv_listitem_video);

                iconImage = view.findViewById(R.id.iv_listitem_icon);
                adLogo = view.findViewById(R.id.iv_ad_logo);
                dislikeButton = view.findViewById(R.id.iv_listitem_dislike);
                creativeButton = view.findViewById(R.id.btn_listitem_creative);
                downloadAppInfo = view.findViewById(R.id.ad_download_app_info);
                developerName = view.findViewById(R.id.tv_develop_name);
                appVersion = view.findViewById(R.id.tv_app_version);
            }
        }
}

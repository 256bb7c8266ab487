package com.jaltabex.lxy.adkit.view.feed.listadapter.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.jaltabex.lxy.adkit.R;

/**
 * The PeopleNearbyAdViewHolder view holders of this adapter family, as nested classes.
 */
public class PeopleNearbyAdViewHolder {

    /**
     * Extends the base directly, so it has no expressContainer and looks up no views.
     */
    public static class PeopleNearbyExpressViewHolder
            <T> extends ListAdapterAdViewHolder.AdViewHolder<T> {

        public PeopleNearbyExpressViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Three-image item: holds the shared ad views plus three image slots, all found in the given
     * item view.
     */
    public static class PeopleNearbyGroupPicAdViewHolder
             <T> extends ListAdapterAdViewHolder.AdViewHolder<T> {
        public TextView adViewInfo;//广告标签
        public TextView personalAdView;//个性化广告标签
        public ImageView closeButton;//关闭按钮
        public View imageMeasureView;
        public ViewGroup mediaContainer;
        public ImageView firstImage;
        public ImageView secondImage;
        public ImageView thirdImage;

        public PeopleNearbyGroupPicAdViewHolder(@NonNull View itemView
        , int modelId) {
            super(itemView);
            // Every id should exist in the inflated layout; findViewById returns null for a
            // missing one, and that field then stays null for this holder's lifetime.
            titleView = itemView.findViewById(R.id.tv_listitem_ad_title);
            sourceView = itemView.findViewById(R.id.tv_listitem_ad_source);
            adViewInfo = itemView.findViewById(R.id.ad_view_info);
            personalAdView = itemView.findViewById(R.id.tv_personal_ad);
            closeButton = itemView.findViewById(R.id.iv_ad_close);
            imageMeasureView = itemView.findViewById(R.id.view_listitem_image_measure);
            mediaContainer = itemView.findViewById(R.id.media_container_layout);
            // The three slots map in order to image1, image2 and image3; each id must name an
            // ImageView, or the assignment throws ClassCastException.
            firstImage = itemView.findViewById(R.id.iv_listitem_image1);
            secondImage = itemView.findViewById(R.id.iv_listitem_image2);
            thirdImage = itemView.findViewById(R.id.iv_listitem_image3);
            adIcon =  itemView.findViewById(R.id.iv_listitem_icon);
            adLogo =  itemView.findViewById(R.id.iv_ad_logo);
            dislikeView =  itemView.findViewById(R.id.iv_listitem_dislike);
            creativeButton =  itemView.findViewById(R.id.btn_listitem_creative);
            downloadAppInfo =  itemView.findViewById(R.id.ad_download_app_info);
            developName =  itemView.findViewById(R.id.tv_develop_name);
            appVersion =  itemView.findViewById(R.id.tv_app_version);
        }


    }

    /**
     * Single-image item: same lookups as the three-image holder, with one image view in place of
     * three.
     */
    public static class PeopleNearbyLargePicAdViewHolder
            <T> extends ListAdapterAdViewHolder.AdViewHolder<T> {

        public TextView adViewInfo;//广告标签
        public TextView personalAdView;//个性化广告标签
        public ImageView closeButton;//关闭按钮
        public View imageMeasureView;
        public ViewGroup mediaContainer;
        public ImageView image;

        public PeopleNearbyLargePicAdViewHolder(@NonNull View itemView
        , int modelId) {
            super(itemView);
            // A layout without one of these ids leaves that field null, since findViewById finds
            // nothing.
            titleView = itemView.findViewById(R.id.tv_listitem_ad_title);
            sourceView = itemView.findViewById(R.id.tv_listitem_ad_source);
            adViewInfo = itemView.findViewById(R.id.ad_view_info);
            personalAdView = itemView.findViewById(R.id.tv_personal_ad);
            closeButton = itemView.findViewById(R.id.iv_ad_close);
            imageMeasureView = itemView.findViewById(R.id.view_listitem_image_measure);
            mediaContainer = itemView.findViewById(R.id.media_container_layout);
            // Uses the unnumbered image id, not the numbered ids of the three-image layout.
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

    /**
     * Video item: same shared lookups as the picture holders, with a video container in place of
     * image views.
     */
    public static class PeopleNearbyVideoAdViewHolder
            <T> extends ListAdapterAdViewHolder.AdViewHolder<T> {

        public TextView adViewInfo;//广告标签
        public TextView personalAdView;//个性化广告标签
        public ImageView closeButton;//关闭按钮
        public View imageMeasureView;
        public ViewGroup mediaContainer;
        public FrameLayout videoContainer;


        public PeopleNearbyVideoAdViewHolder(@NonNull View itemView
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
}

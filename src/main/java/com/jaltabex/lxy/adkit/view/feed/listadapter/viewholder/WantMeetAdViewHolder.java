package com.jaltabex.lxy.adkit.view.feed.listadapter.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.jaltabex.lxy.adkit.R;

/**
 * The WantMeetAdViewHolder view holders of this adapter family, as nested classes.
 */
public class WantMeetAdViewHolder {

    /**
     * Gets the expressContainer lookup from the express base and adds nothing of its own.
     */
    public static class WantMeetExpressViewHolder<T> extends ListAdapterAdViewHolder.ExpressViewHolder<T> {

        public WantMeetExpressViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Three-image item: holds the shared ad views plus three image slots from the same item view.
     */
    public static class WantMeetGroupPicAdViewHolder
             <T> extends ListAdapterAdViewHolder.AdViewHolder<T> {
        public TextView adViewInfo;//广告标签
        public TextView personalAdView;//个性化广告标签
        public ImageView closeButton;//关闭按钮
        public View imageMeasureView;
        public ViewGroup mediaContainer;
        public ImageView firstImage;
        public ImageView secondImage;
        public ImageView thirdImage;

        public WantMeetGroupPicAdViewHolder(@NonNull View itemView
        , int modelId) {
            super(itemView);
            // Each field stays null when its id is absent from the layout, so callers must check
            // before use.
            titleView = itemView.findViewById(R.id.tv_listitem_ad_title);
            sourceView = itemView.findViewById(R.id.tv_listitem_ad_source);
            adViewInfo = itemView.findViewById(R.id.ad_view_info);
            personalAdView = itemView.findViewById(R.id.tv_personal_ad);
            closeButton = itemView.findViewById(R.id.iv_ad_close);
            imageMeasureView = itemView.findViewById(R.id.view_listitem_image_measure);
            mediaContainer = itemView.findViewById(R.id.media_container_layout);
            // The slots map in order to image1, image2 and image3; each id must name an ImageView,
            // or the assignment throws ClassCastException.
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
     * Single-image item: same lookups as the three-image holder, with one image view instead of
     * three.
     */
    public static class WantMeetLargePicAdViewHolder
            <T> extends ListAdapterAdViewHolder.AdViewHolder<T> {

        public TextView adViewInfo;//广告标签
        public TextView personalAdView;//个性化广告标签
        public ImageView closeButton;//关闭按钮
        public View imageMeasureView;
        public ViewGroup mediaContainer;
        public ImageView image;

        public WantMeetLargePicAdViewHolder(@NonNull View itemView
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

    /**
     * Video item: same shared lookups as the picture holders, with a video container instead of
     * image views.
     */
    public static class WantMeetVideoAdViewHolder
            <T> extends ListAdapterAdViewHolder.AdViewHolder<T> {

        public TextView adViewInfo;//广告标签
        public TextView personalAdView;//个性化广告标签
        public ImageView closeButton;//关闭按钮
        public View imageMeasureView;
        public ViewGroup mediaContainer;
        public FrameLayout videoContainer;


        public WantMeetVideoAdViewHolder(@NonNull View itemView
        , int modelId) {
            super(itemView);
            // Any id missing from the layout leaves its field null.
            titleView = itemView.findViewById(R.id.tv_listitem_ad_title);
            sourceView = itemView.findViewById(R.id.tv_listitem_ad_source);
            adViewInfo = itemView.findViewById(R.id.ad_view_info);
            personalAdView = itemView.findViewById(R.id.tv_personal_ad);
            closeButton = itemView.findViewById(R.id.iv_ad_close);
            imageMeasureView = itemView.findViewById(R.id.view_listitem_image_measure);
            mediaContainer = itemView.findViewById(R.id.media_container_layout);
            // Despite the image-like prefix, this id must name a FrameLayout, or the assignment
            // throws ClassCastException at runtime.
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

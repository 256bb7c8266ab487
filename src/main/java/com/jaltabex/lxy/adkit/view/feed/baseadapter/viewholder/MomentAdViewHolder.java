/*
 * Binds the child views of feed ad item layouts to holder fields, with one holder each for
 * express, single large picture, three-picture group and video ads. Each non-express constructor
 * passes the item view to DefaultAdViewHolder.AdViewHolder. It then fills both the inherited
 * fields and its own fields by id lookup in that view, and last collapses the VIP hide-ad view
 * through hideView. All three share the ids for the common views and differ only in the media
 * views they look up: image, image1 to image3, or videoContainer.
 */
package com.jaltabex.lxy.adkit.view.feed.baseadapter.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaltabex.lxy.adkit.R;

public class MomentAdViewHolder {

    /**
     * Sets GONE, so the view is neither drawn nor given space in the layout. The argument must be
     * non-null, since calling setVisibility on null throws NullPointerException.
     */
    public static void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * Declares nothing of its own and passes the item view unchanged to ExpressViewHolder, giving
     * express items a distinct holder class.
     */
    public static class MomentExpressViewHolder extends DefaultAdViewHolder.ExpressViewHolder {


        public MomentExpressViewHolder(View view) {
            super(view);
        }
    }

    public static class MomentLargePicAdViewHolder extends DefaultAdViewHolder.AdViewHolder {

        public TextView adViewInfo;
        public TextView personalAd;
        public ImageView closeButton;
        public View imageMeasureView;
        public ViewGroup mediaContainer;

        /**
         * ListItem 图片
         */
        public ImageView image;

        public View vipHideView;


        public MomentLargePicAdViewHolder(@NonNull View view, int itemType) {
            super(view);

            // adTitle, adSource, iconImage and the other names not declared in this class are
            // inherited fields of DefaultAdViewHolder.AdViewHolder. They are assigned here, after
            // super(view), from the same item view, and any id missing from the inflated layout
            // leaves its field null.
            adTitle = view.findViewById(R.id.tv_listitem_ad_title);
            adSource = view.findViewById(R.id.tv_listitem_ad_source);
            adViewInfo = view.findViewById(R.id.ad_view_info);
            personalAd = view.findViewById(R.id.tv_personal_ad);
            closeButton = view.findViewById(R.id.iv_ad_close);

            imageMeasureView = view.findViewById(R.id.view_listitem_image_measure);
            mediaContainer = view.findViewById(R.id.media_container_layout);
            image = view.findViewById(R.id.iv_listitem_image);

            iconImage = view.findViewById(R.id.iv_listitem_icon);
            adLogo = view.findViewById(R.id.iv_ad_logo);
            dislikeButton = view.findViewById(R.id.iv_listitem_dislike);
            creativeButton = view.findViewById(R.id.btn_listitem_creative);
            downloadAppInfo = view.findViewById(R.id.ad_download_app_info);
            developerName = view.findViewById(R.id.tv_develop_name);
            appVersion = view.findViewById(R.id.tv_app_version);
            vipHideView = view.findViewById(R.id.iv_listitem_vip_hide_ad);

            // Runs after the lookup so the VIP hide-ad view starts collapsed in every new holder.
            // The layout must contain iv_listitem_vip_hide_ad, or this call fails on a null view.
            hideView(vipHideView);
        }
    }

    public static class MomentGroupPicAdViewHolder extends DefaultAdViewHolder.AdViewHolder {

        public TextView adViewInfo;
        public TextView personalAd;
        public ImageView closeButton;
        public View imageMeasureView;
        public ViewGroup mediaContainer;

        /**
         * ListItem 三张图片
         */
        public ImageView image1;
        public ImageView image2;
        public ImageView image3;

        public View vipHideView;


        public MomentGroupPicAdViewHolder(@NonNull View view, int itemType) {
            super(view);

            adTitle = view.findViewById(R.id.tv_listitem_ad_title);
            adSource = view.findViewById(R.id.tv_listitem_ad_source);
            adViewInfo = view.findViewById(R.id.ad_view_info);
            personalAd = view.findViewById(R.id.tv_personal_ad);
            closeButton = view.findViewById(R.id.iv_ad_close);

            imageMeasureView = view.findViewById(R.id.view_listitem_image_measure);
            mediaContainer = view.findViewById(R.id.media_container_layout);
            // The three picture slots map to image1 to image3 in order, so the layout for this
            // holder needs all three ids rather than the single iv_listitem_image.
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
            vipHideView = view.findViewById(R.id.iv_listitem_vip_hide_ad);

            hideView(vipHideView);
        }
    }

    public static class MomentVideoAdViewHolder extends DefaultAdViewHolder.AdViewHolder {

        public TextView adViewInfo;
        public TextView personalAd;
        public ImageView closeButton;
        public View imageMeasureView;
        public ViewGroup mediaContainer;

        /**
         * ListItem 播放视频
         */
        public FrameLayout videoContainer;

        public View vipHideView;


        public MomentVideoAdViewHolder(@NonNull View view, int itemType) {
            super(view);

            adTitle = view.findViewById(R.id.tv_listitem_ad_title);
            adSource = view.findViewById(R.id.tv_listitem_ad_source);
            adViewInfo = view.findViewById(R.id.ad_view_info);
            personalAd = view.findViewById(R.id.tv_personal_ad);
            closeButton = view.findViewById(R.id.iv_ad_close);

            imageMeasureView = view.findViewById(R.id.view_listitem_image_measure);
            mediaContainer = view.findViewById(R.id.media_container_layout);
            // findViewById takes FrameLayout from the field type, so the view at iv_listitem_video
            // must be a FrameLayout or this assignment throws ClassCastException.
            videoContainer = view.findViewById(R.id.iv_listitem_video);

            iconImage = view.findViewById(R.id.iv_listitem_icon);
            adLogo = view.findViewById(R.id.iv_ad_logo);
            dislikeButton = view.findViewById(R.id.iv_listitem_dislike);
            creativeButton = view.findViewById(R.id.btn_listitem_creative);
            downloadAppInfo = view.findViewById(R.id.ad_download_app_info);
            developerName = view.findViewById(R.id.tv_develop_name);
            appVersion = view.findViewById(R.id.tv_app_version);
            vipHideView = view.findViewById(R.id.iv_listitem_vip_hide_ad);

            hideView(vipHideView);
        }
    }
}

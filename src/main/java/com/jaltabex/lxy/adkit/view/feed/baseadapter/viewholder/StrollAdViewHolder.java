/*
 * Binds the child views of feed ad item layouts to holder fields for the stroll feed, with one
 * holder each for express, single large picture, three-picture group and video ads. Each
 * non-express constructor passes the item view to DefaultAdViewHolder.AdViewHolder and sets the
 * inherited and local fields by id lookup in that view. Last, it collapses the VIP hide-ad view
 * with hideView. Unlike the moment holders, these look up no ad_view_info text, so their layouts
 * need not carry that id.
 */
package com.jaltabex.lxy.adkit.view.feed.baseadapter.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaltabex.lxy.adkit.R;

public class StrollAdViewHolder {

    /**
     * Sets GONE rather than INVISIBLE, so the view also gives up its layout space. A null
     * argument, as from a failed lookup, throws NullPointerException.
     */
    public static void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * Holds no fields of its own. The item view goes unchanged to ExpressViewHolder, and the
     * separate class gives express items in this feed a holder type distinct from the moment one.
     */
    public static class StrollExpressViewHolder extends DefaultAdViewHolder.ExpressViewHolder {

        public StrollExpressViewHolder(View view) {
            super(view);
        }
    }

    public static class StrollLargePicAdViewHolder extends DefaultAdViewHolder.AdViewHolder {

        public TextView personalAd;
        public ImageView closeButton;
        public View imageMeasureView;
        public ViewGroup mediaContainer;

        /**
         * ListItem 图片
         */
        public ImageView image;

        public View vipHideView;


        public StrollLargePicAdViewHolder(@NonNull View view, int itemType) {
            super(view);

            // Fields used here but not declared in this class, such as adTitle and adSource, come
            // from DefaultAdViewHolder.AdViewHolder and are filled only after super(view) has run.
            // Each lookup returns null when the layout has no view with that id.
            adTitle = view.findViewById(R.id.tv_listitem_ad_title);
            adSource = view.findViewById(R.id.tv_listitem_ad_source);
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

            // Called last, once vipHideView has been found, so the hide-ad view is collapsed
            // before the holder is bound to any ad. A layout without iv_listitem_vip_hide_ad makes
            // this throw.
            hideView(vipHideView);
        }
    }

    public static class StrollGroupPicAdViewHolder extends DefaultAdViewHolder.AdViewHolder {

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


        public StrollGroupPicAdViewHolder(@NonNull View view, int itemType) {
            super(view);

            adTitle = view.findViewById(R.id.tv_listitem_ad_title);
            adSource = view.findViewById(R.id.tv_listitem_ad_source);
            personalAd = view.findViewById(R.id.tv_personal_ad);
            closeButton = view.findViewById(R.id.iv_ad_close);

            imageMeasureView = view.findViewById(R.id.view_listitem_image_measure);
            mediaContainer = view.findViewById(R.id.media_container_layout);
            // image1, image2 and image3 take the three picture ids in order. A layout missing one
            // of them leaves that field null while the others are still set.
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

    public static class StrollVideoAdViewHolder extends DefaultAdViewHolder.AdViewHolder {

        public TextView personalAd;
        public ImageView closeButton;
        public View imageMeasureView;
        public ViewGroup mediaContainer;

        /**
         * ListItem 播放视频
         */
        public FrameLayout videoContainer;

        public View vipHideView;


        public StrollVideoAdViewHolder(@NonNull View view, int itemType) {
            super(view);

            adTitle = view.findViewById(R.id.tv_listitem_ad_title);
            adSource = view.findViewById(R.id.tv_listitem_ad_source);
            personalAd = view.findViewById(R.id.tv_personal_ad);
            closeButton = view.findViewById(R.id.iv_ad_close);

            imageMeasureView = view.findViewById(R.id.view_listitem_image_measure);
            mediaContainer = view.findViewById(R.id.media_container_layout);
            // The video slot is looked up as a FrameLayout, so the view at iv_listitem_video must
            // be a FrameLayout or this assignment throws ClassCastException.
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

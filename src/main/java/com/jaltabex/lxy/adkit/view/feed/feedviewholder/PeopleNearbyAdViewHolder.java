/*
 * Builds feed-row holders for ads in the people-nearby list, mirroring the moment holders. The
 * express holder keeps only the parent's container. The video, large-picture and three-picture
 * holders look up the shared text, logo, button and app-info views plus their own media views.
 * Unlike the moment holders, they keep no VIP hide-ad view and change no visibility at
 * construction.
 */
package com.jaltabex.lxy.adkit.view.feed.feedviewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaltabex.lxy.adkit.R;

public class PeopleNearbyAdViewHolder {

	/**
	 * Adds no fields or lookups beyond ExpressViewHolder, so only expressContainer is set.
	 */
	public static class PeopleNearbyExpressViewHolder extends DefaultAdViewHolder.ExpressViewHolder {

        public PeopleNearbyExpressViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Each field not found in the inflated itemView stays null; optional ones such as the app-info
     * group need a null check before use.
     */
    public static class PeopleNearbyVideoAdViewHolder extends DefaultAdViewHolder.AdViewHolder {

	    public FrameLayout videoContainer;

	    public TextView adViewInfo;

	    public TextView personalAdText;

	    public ViewGroup mediaContainer;

	    public View imageMeasureView;

        public PeopleNearbyVideoAdViewHolder(@NonNull View itemView, int layout) {
            super(itemView);
            // Sets the inherited text fields using the same ids as the moment holders, so a layout
            // with those ids fits either list.
            this.descText = itemView.findViewById(R.id.tv_listitem_ad_desc);
            this.titleText = itemView.findViewById(R.id.tv_listitem_ad_title);
            this.sourceText = itemView.findViewById(R.id.tv_listitem_ad_source);

		    this.adViewInfo = itemView.findViewById(R.id.ad_view_info);
		    this.personalAdText = itemView.findViewById(R.id.tv_personal_ad);
		    this.imageMeasureView = itemView.findViewById(R.id.view_listitem_image_measure);

	        this.mediaContainer = itemView.findViewById(R.id.media_container_layout);
            // The only media view here; the picture holders look up image views instead.
            this.videoContainer = itemView.findViewById(R.id.iv_listitem_video);
            this.icon = itemView.findViewById(R.id.iv_listitem_icon);
	        this.adLogo = itemView.findViewById(R.id.iv_ad_logo);
            this.dislikeButton = itemView.findViewById(R.id.iv_listitem_dislike);
            this.creativeButton = itemView.findViewById(R.id.btn_listitem_creative);
            // Logo, dislike and call-to-action views share these ids across all three nearby
            // holders.
            this.ttAdLogo = itemView.findViewById(R.id.tt_ad_logo);

	        // Looks up the app-info group and its text views whether or not the layout has them;
	        // any that are missing simply stay null.
	        this.appInfo = itemView.findViewById(R.id.app_info);
	        this.appName = itemView.findViewById(R.id.app_name);
	        this.authorName = itemView.findViewById(R.id.author_name);
	        this.packageSize = itemView.findViewById(R.id.package_size);
	        this.permissionsUrl = itemView.findViewById(R.id.permissions_url);
	        this.permissionsContent = itemView.findViewById(R.id.permissions_content);
	        this.privacyAgreement = itemView.findViewById(R.id.privacy_agreement);
	        // Construction ends after the lookups; unlike the moment video holder, no visibility
	        // is changed here.
	        this.versionName = itemView.findViewById(R.id.version_name);
        }
    }

    /**
     * Same lookups as the video holder, with one ImageView in place of the video container.
     */
    public static class PeopleNearbyLargePicAdViewHolder extends DefaultAdViewHolder.AdViewHolder {

	    public ImageView imageView;

	    public TextView adViewInfo;

	    public TextView personalAdText;

	    public ViewGroup mediaContainer;

	    public View imageMeasureView;

        public PeopleNearbyLargePicAdViewHolder(@NonNull View itemView, int layout) {
            super(itemView);
            this.descText = itemView.findViewById(R.id.tv_listitem_ad_desc);
            this.titleText = itemView.findViewById(R.id.tv_listitem_ad_title);
            this.sourceText = itemView.findViewById(R.id.tv_listitem_ad_source);

		    this.adViewInfo = itemView.findViewById(R.id.ad_view_info);
		    this.personalAdText = itemView.findViewById(R.id.tv_personal_ad);
		    this.imageMeasureView = itemView.findViewById(R.id.view_listitem_image_measure);

		    this.mediaContainer = itemView.findViewById(R.id.media_container_layout);
            // Single picture slot; the group holder uses three ids instead.
            this.imageView = itemView.findViewById(R.id.iv_listitem_image);
            this.icon = itemView.findViewById(R.id.iv_listitem_icon);
		    this.adLogo = itemView.findViewById(R.id.iv_ad_logo);
            this.dislikeButton = itemView.findViewById(R.id.iv_listitem_dislike);
            this.creativeButton = itemView.findViewById(R.id.btn_listitem_creative);
            this.ttAdLogo = itemView.findViewById(R.id.tt_ad_logo);

		    this.appInfo = itemView.findViewById(R.id.app_info);
		    this.appName = itemView.findViewById(R.id.app_name);
		    this.authorName = itemView.findViewById(R.id.author_name);
		    this.packageSize = itemView.findViewById(R.id.package_size);
		    this.permissionsUrl = itemView.findViewById(R.id.permissions_url);
		    this.permissionsContent = itemView.findViewById(R.id.permissions_content);
		    this.privacyAgreement = itemView.findViewById(R.id.privacy_agreement);
		    // No hide step follows, so the row shows whatever visibility the layout declares.
		    this.versionName = itemView.findViewById(R.id.version_name);
        }
    }

    /**
     * Same lookups again, with three ImageViews for a picture group.
     */
    public static class PeopleNearbyGroupPicAdViewHolder extends DefaultAdViewHolder.AdViewHolder {

	    public ImageView imageView1;

	    public ImageView imageView2;

	    public ImageView imageView3;

	    public TextView adViewInfo;

	    public TextView personalAdText;

	    public ViewGroup mediaContainer;

	    public View imageMeasureView;

        public PeopleNearbyGroupPicAdViewHolder(@NonNull View itemView, int layout) {
            super(itemView);
            this.descText = itemView.findViewById(R.id.tv_listitem_ad_desc);
            this.titleText = itemView.findViewById(R.id.tv_listitem_ad_title);
            this.sourceText = itemView.findViewById(R.id.tv_listitem_ad_source);

		    this.adViewInfo = itemView.findViewById(R.id.ad_view_info);
		    this.personalAdText = itemView.findViewById(R.id.tv_personal_ad);
		    this.imageMeasureView = itemView.findViewById(R.id.view_listitem_image_measure);

	        this.mediaContainer = itemView.findViewById(R.id.media_container_layout);
            // Ids end in 1, 2 and 3; a layout with fewer slots leaves the extra fields null.
            this.imageView1 = itemView.findViewById(R.id.iv_listitem_image1);
            this.imageView2 = itemView.findViewById(R.id.iv_listitem_image2);
            this.imageView3 = itemView.findViewById(R.id.iv_listitem_image3);
            this.icon = itemView.findViewById(R.id.iv_listitem_icon);
	        this.adLogo = itemView.findViewById(R.id.iv_ad_logo);
            this.dislikeButton = itemView.findViewById(R.id.iv_listitem_dislike);
            this.creativeButton = itemView.findViewById(R.id.btn_listitem_creative);
            this.ttAdLogo = itemView.findViewById(R.id.tt_ad_logo);

	        this.appInfo = itemView.findViewById(R.id.app_info);
	        this.appName = itemView.findViewById(R.id.app_name);
	        this.authorName = itemView.findViewById(R.id.author_name);
	        this.packageSize = itemView.findViewById(R.id.package_size);
	        this.permissionsUrl = itemView.findViewById(R.id.permissions_url);
	        this.permissionsContent = itemView.findViewById(R.id.permissions_content);
	        this.privacyAgreement = itemView.findViewById(R.id.privacy_agreement);
	        this.versionName = itemView.findViewById(R.id.version_name);
        }
    }
}

/*
 * Builds feed-row holders for ads in the moment list. The express holder reuses the parent's
 * container. The video, large-picture and three-picture holders each look up the same set of text,
 * logo, button and app-info views by id, plus their own media views. Each of these three also
 * finds a VIP hide-ad view and hides it straight away through hideView. openVipPage sends the user
 * to the VIP payment page for the ad-free business through the app router.
 */
package com.jaltabex.lxy.adkit.view.feed.feedviewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaltabex.lxy.adkit.R;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.router.IntentData;
import com.jaltabex.lxy.router.api.generate.app.PageLink;
import com.jaltabex.lxy.vip.VipBiz;

public class MomentAdViewHolder {

	/**
	 * Sets GONE so the view takes no space in the row; the argument must be non-null, so a layout
	 * lacking the looked-up id makes the calling constructor throw.
	 */
	public static void hideView(View view){
		view.setVisibility(View.GONE);
	}

	/**
	 * Takes a single View so it fits the shape of a click handler and can be passed as a method
	 * reference. It routes to the VIP payment page with the ad-free business value as the page
	 * model.
	 */
	public static void openVipPage(View view){
		final PageLink.VipPayParam param = new PageLink.VipPayParam();
		param.setBiz(VipBiz.AD_FREE.getValue());
		IntentData intentData = new IntentData();
		intentData.setPageId(PageLink.PAGE_ID.VIP_PAY.getValue());
		intentData.setModel(param);
		Global.getAppManager().getRouter().open(intentData);
	}

    /**
     * Adds no fields or lookups beyond ExpressViewHolder.
     */
    public static class MomentExpressViewHolder extends DefaultAdViewHolder.ExpressViewHolder {

        public MomentExpressViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Any view missing from the inflated itemView comes back null from findViewById, so code using
     * an optional field such as the app-info group has to null-check it.
     */
    public static class MomentVideoAdViewHolder extends DefaultAdViewHolder.AdViewHolder {

	    public FrameLayout videoContainer;

	    public TextView adViewInfo;

	    public TextView personalAdText;

	    public ViewGroup mediaContainer;

	    public View imageMeasureView;

	    public View vipHideAdView;

        public MomentVideoAdViewHolder(@NonNull View itemView, int layout) {
            super(itemView);
            // Fills the text fields inherited from AdViewHolder; the other two moment holders use
            // the same ids, so one layout contract covers all three.
            this.descText = itemView.findViewById(R.id.tv_listitem_ad_desc);
            this.titleText = itemView.findViewById(R.id.tv_listitem_ad_title);
            this.sourceText = itemView.findViewById(R.id.tv_listitem_ad_source);

		    this.adViewInfo = itemView.findViewById(R.id.ad_view_info);
		    this.personalAdText = itemView.findViewById(R.id.tv_personal_ad);
		    this.imageMeasureView = itemView.findViewById(R.id.view_listitem_image_measure);

	        this.mediaContainer = itemView.findViewById(R.id.media_container_layout);
            // The one lookup that differs from the picture holders: a FrameLayout for video
            // content.
            this.videoContainer = itemView.findViewById(R.id.iv_listitem_video);
            this.icon = itemView.findViewById(R.id.iv_listitem_icon);
	        this.adLogo = itemView.findViewById(R.id.iv_ad_logo);
            this.dislikeButton = itemView.findViewById(R.id.iv_listitem_dislike);
            this.creativeButton = itemView.findViewById(R.id.btn_listitem_creative);
            this.ttAdLogo = itemView.findViewById(R.id.tt_ad_logo);

	        // App-info group and its seven text views, with the same ids in every holder here.
	        this.appInfo = itemView.findViewById(R.id.app_info);
	        this.appName = itemView.findViewById(R.id.app_name);
	        this.authorName = itemView.findViewById(R.id.author_name);
	        this.packageSize = itemView.findViewById(R.id.package_size);
	        this.permissionsUrl = itemView.findViewById(R.id.permissions_url);
	        this.permissionsContent = itemView.findViewById(R.id.permissions_content);
	        this.privacyAgreement = itemView.findViewById(R.id.privacy_agreement);
	        this.versionName = itemView.findViewById(R.id.version_name);

	        this.vipHideAdView = itemView.findViewById(R.id.iv_listitem_vip_hide_ad);
	        // Runs once per holder, not per bind, so the view is GONE when first shown and stays
	        // so unless other code changes its visibility.
	        hideView(this.vipHideAdView);
        }
    }

    /**
     * Same lookups as the video holder, except that a single ImageView replaces the video
     * container.
     */
    public static class MomentLargePicAdViewHolder extends DefaultAdViewHolder.AdViewHolder {

	    public ImageView imageView;

	    public TextView adViewInfo;

	    public TextView personalAdText;

	    public ViewGroup mediaContainer;

	    public View imageMeasureView;

	    public View vipHideAdView;

        public MomentLargePicAdViewHolder(@NonNull View itemView, int layout) {
            super(itemView);
            this.descText = itemView.findViewById(R.id.tv_listitem_ad_desc);
            this.titleText = itemView.findViewById(R.id.tv_listitem_ad_title);
            this.sourceText = itemView.findViewById(R.id.tv_listitem_ad_source);

		    this.adViewInfo = itemView.findViewById(R.id.ad_view_info);
		    this.personalAdText = itemView.findViewById(R.id.tv_personal_ad);
		    this.imageMeasureView = itemView.findViewById(R.id.view_listitem_image_measure);

		    this.mediaContainer = itemView.findViewById(R.id.media_container_layout);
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
		    this.versionName = itemView.findViewById(R.id.version_name);

		    this.vipHideAdView = itemView.findViewById(R.id.iv_listitem_vip_hide_ad);
		    // Same hiding step as the video holder; a null lookup here would throw inside
		    // hideView.
		    hideView(this.vipHideAdView);
        }
    }

    /**
     * Same lookups again, with three ImageViews for a picture group in place of the single image
     * or the video container.
     */
    public static class MomentGroupPicAdViewHolder extends DefaultAdViewHolder.AdViewHolder {

	    public ImageView imageView1;

	    public ImageView imageView2;

	    public ImageView imageView3;

	    public TextView adViewInfo;

	    public TextView personalAdText;

	    public ViewGroup mediaContainer;

	    public View imageMeasureView;

	    public View vipHideAdView;

        public MomentGroupPicAdViewHolder(@NonNull View itemView, int layout) {
            super(itemView);
            this.descText = itemView.findViewById(R.id.tv_listitem_ad_desc);
            this.titleText = itemView.findViewById(R.id.tv_listitem_ad_title);
            this.sourceText = itemView.findViewById(R.id.tv_listitem_ad_source);

		    this.adViewInfo = itemView.findViewById(R.id.ad_view_info);
		    this.personalAdText = itemView.findViewById(R.id.tv_personal_ad);
		    this.imageMeasureView = itemView.findViewById(R.id.view_listitem_image_measure);

		    this.mediaContainer = itemView.findViewById(R.id.media_container_layout);
            // The three image ids end in 1, 2 and 3; a layout with fewer image slots leaves the
            // extra fields null.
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

		    this.vipHideAdView = itemView.findViewById(R.id.iv_listitem_vip_hide_ad);
		    // Hidden as in the other two holders, so all three moment holders start with the VIP
		    // hide-ad view GONE.
		    hideView(this.vipHideAdView);
        }
    }
}

/*
 * Groups four holder types that cache references to the child views of one personal-feed ad item,
 * so binding code can fill them without repeated lookups. Each nested holder does all its lookups
 * once, in its constructor, by calling findViewById on the inflated item view and storing each
 * result in a public field. Several fields it sets, such as the title, description, icon and
 * app-info views, are declared in the DefaultAdViewHolder base holders and only assigned here. The
 * three native-ad holders differ only in their media views (three images, one image, or a video
 * frame). The express holder adds just the date labels and head line to its base.
 */
package com.jaltabex.lxy.adkit.view.feed.feedviewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaltabex.lxy.adkit.R;

public class PersonalAdViewHolder {
    /**
     * Three-picture variant; the layout passed in must carry the iv_listitem_image1 to
     * iv_listitem_image3 ids, because findViewById yields null for any id absent from the item
     * view and the field is then left null.
     */
    public static class PersonalGroupPicAdViewHolder extends DefaultAdViewHolder.AdViewHolder{
        /**
         * Day and month labels plus a head-line view, resolved from the same three ids in all four
         * holders of this class.
         */
        public TextView dayText, monthText;
        public View headLine;

        public TextView source1Text, adViewInfo, personalAdText;

        public ViewGroup mediaContainer;

        public ImageView picImage1, picImage2, picImage3;//三图

        /**
         * Resolved from view_listitem_image_measure, an id that all three native holders look up
         * under the same name.
         */
        public View imageMeasureView;

        /**
         * super(itemView) must run first, as Java requires, so the base holder exists before these
         * fields are filled; the lookups after it are independent searches of the item view's
         * tree, so their order does not matter.
         */
        public PersonalGroupPicAdViewHolder(@NonNull View itemView, int adViewType) {
            super(itemView);

            dayText = itemView.findViewById(R.id.tv_day);
            monthText = itemView.findViewById(R.id.tv_month);
            headLine = itemView.findViewById(R.id.head_line);

            source1Text = itemView.findViewById(R.id.tv_listitem_ad_source_1);
            // descText, titleText and sourceText are inherited rather than declared here, so every
            // layout for these holders has to reuse the same ids for them.
            descText = itemView.findViewById(R.id.tv_listitem_ad_desc);
            titleText = itemView.findViewById(R.id.tv_listitem_ad_title);
            sourceText = itemView.findViewById(R.id.tv_listitem_ad_source);
            adViewInfo = itemView.findViewById(R.id.ad_view_info);
            personalAdText = itemView.findViewById(R.id.tv_personal_ad);
            imageMeasureView = itemView.findViewById(R.id.view_listitem_image_measure);
            mediaContainer = itemView.findViewById(R.id.media_container_layout);

            // Each picture slot has its own numbered id; a layout with fewer than three of them
            // leaves the missing fields null.
            picImage1 = itemView.findViewById(R.id.iv_listitem_image1);
            picImage2 = itemView.findViewById(R.id.iv_listitem_image2);
            picImage3 = itemView.findViewById(R.id.iv_listitem_image3);

            // The icon, logo, dislike, creative-button and app-info fields are inherited too; the
            // same thirteen ids are looked up in all three native holders, so shared binding code
            // can treat these views alike.
            icon = itemView.findViewById(R.id.iv_listitem_icon);
            adLogo = itemView.findViewById(R.id.iv_ad_logo);
            dislikeButton = itemView.findViewById(R.id.iv_listitem_dislike);
            creativeButton = itemView.findViewById(R.id.btn_listitem_creative);
            ttAdLogo = itemView.findViewById(R.id.tt_ad_logo);
            appInfo = itemView.findViewById(R.id.app_info);
            appName = itemView.findViewById(R.id.app_name);
            authorName = itemView.findViewById(R.id.author_name);
            packageSize = itemView.findViewById(R.id.package_size);
            permissionsUrl = itemView.findViewById(R.id.permissions_url);
            permissionsContent = itemView.findViewById(R.id.permissions_content);
            privacyAgreement = itemView.findViewById(R.id.privacy_agreement);
            versionName = itemView.findViewById(R.id.version_name);

        }
    }

    /**
     * Single-picture variant, the same as the three-picture holder except that one ImageView,
     * found under iv_listitem_image, takes the place of the three picture fields.
     */
    public static class PersonalLargePicAdViewHolder extends DefaultAdViewHolder.AdViewHolder{
        public TextView dayText, monthText;
        public View headLine;

        public TextView source1Text, adViewInfo, personalAdText;

        public ViewGroup mediaContainer;

        public ImageView picImage;

        public View imageMeasureView;

        public PersonalLargePicAdViewHolder(@NonNull View itemView, int adViewType) {
            super(itemView);

            dayText = itemView.findViewById(R.id.tv_day);
            monthText = itemView.findViewById(R.id.tv_month);
            headLine = itemView.findViewById(R.id.head_line);

            source1Text = itemView.findViewById(R.id.tv_listitem_ad_source_1);
            descText = itemView.findViewById(R.id.tv_listitem_ad_desc);
            titleText = itemView.findViewById(R.id.tv_listitem_ad_title);
            sourceText = itemView.findViewById(R.id.tv_listitem_ad_source);
            adViewInfo = itemView.findViewById(R.id.ad_view_info);
            personalAdText = itemView.findViewById(R.id.tv_personal_ad);
            imageMeasureView = itemView.findViewById(R.id.view_listitem_image_measure);
            mediaContainer = itemView.findViewById(R.id.media_container_layout);

            // The one media image; a null here means the layout lacks the iv_listitem_image id.
            picImage = itemView.findViewById(R.id.iv_listitem_image);

            icon = itemView.findViewById(R.id.iv_listitem_icon);
            adLogo = itemView.findViewById(R.id.iv_ad_logo);
            dislikeButton = itemView.findViewById(R.id.iv_listitem_dislike);
            creativeButton = itemView.findViewById(R.id.btn_listitem_creative);
            ttAdLogo = itemView.findViewById(R.id.tt_ad_logo);
            appInfo = itemView.findViewById(R.id.app_info);
            appName = itemView.findViewById(R.id.app_name);
            authorName = itemView.findViewById(R.id.author_name);
            packageSize = itemView.findViewById(R.id.package_size);
            permissionsUrl = itemView.findViewById(R.id.permissions_url);
            permissionsContent = itemView.findViewById(R.id.permissions_content);
            privacyAgreement = itemView.findViewById(R.id.privacy_agreement);
            versionName = itemView.findViewById(R.id.version_name);

        }
    }

    /**
     * Video variant; its media slot is a FrameLayout found under the iv_listitem_video id instead
     * of any ImageView.
     */
    public static class PersonalVideoAdViewHolder extends DefaultAdViewHolder.AdViewHolder{
        public TextView dayText, monthText;
        public View headLine;

        public TextView source1Text, adViewInfo, personalAdText;

        public ViewGroup mediaContainer;

        public FrameLayout videoContainer;

        public View imageMeasureView;

        public PersonalVideoAdViewHolder(@NonNull View itemView, int adViewType) {
            super(itemView);

            dayText = itemView.findViewById(R.id.tv_day);
            monthText = itemView.findViewById(R.id.tv_month);
            headLine = itemView.findViewById(R.id.head_line);

            // Same text lookups as the picture holders in a different order, which changes nothing
            // since each lookup stands alone.
            descText = itemView.findViewById(R.id.tv_listitem_ad_desc);
            titleText = itemView.findViewById(R.id.tv_listitem_ad_title);
            sourceText = itemView.findViewById(R.id.tv_listitem_ad_source);
            source1Text = itemView.findViewById(R.id.tv_listitem_ad_source_1);
            adViewInfo = itemView.findViewById(R.id.ad_view_info);
            personalAdText = itemView.findViewById(R.id.tv_personal_ad);

            imageMeasureView = itemView.findViewById(R.id.view_listitem_image_measure);
            mediaContainer = itemView.findViewById(R.id.media_container_layout);

            videoContainer = itemView.findViewById(R.id.iv_listitem_video);

            icon = itemView.findViewById(R.id.iv_listitem_icon);
            adLogo = itemView.findViewById(R.id.iv_ad_logo);
            dislikeButton = itemView.findViewById(R.id.iv_listitem_dislike);
            creativeButton = itemView.findViewById(R.id.btn_listitem_creative);
            ttAdLogo = itemView.findViewById(R.id.tt_ad_logo);
            appInfo = itemView.findViewById(R.id.app_info);
            appName = itemView.findViewById(R.id.app_name);
            authorName = itemView.findViewById(R.id.author_name);
            packageSize = itemView.findViewById(R.id.package_size);
            permissionsUrl = itemView.findViewById(R.id.permissions_url);
            permissionsContent = itemView.findViewById(R.id.permissions_content);
            privacyAgreement = itemView.findViewById(R.id.privacy_agreement);
            versionName = itemView.findViewById(R.id.version_name);

        }
    }

    /**
     * Express variant built on the base express holder; unlike the three native holders, its
     * constructor takes no ad view type and adds only the date labels and head line.
     */
    public static class PersonalExpressViewHolder extends DefaultAdViewHolder.ExpressViewHolder{
        public TextView dayText, monthText;
        public View headLine;

        public PersonalExpressViewHolder(View itemView) {
            super(itemView);
            dayText = itemView.findViewById(R.id.tv_day);
            monthText = itemView.findViewById(R.id.tv_month);
            headLine = itemView.findViewById(R.id.head_line);
        }
    }
}

/*
 * Header row of the moments list that shows the signed-in user's avatar, name and VIP tag, plus a
 * background prompt. Binding ignores the feed and reads the user's own contact from the app
 * manager each time. A tap on the avatar or name opens the user's own detail page. A tap on the
 * VIP tag, or anywhere else on the row, reports a click event carrying the resolved background
 * photo URL and VIP flag. A row tap also opens the recommended photo wall screen. The static
 * applyTextColors lets callers recolor the name and prompt of any inflated header.
 */
package com.jaltabex.lxy.moments.holder;

import com.jaltabex.lxy.moments.R;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;

import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.moments.MomentsBackgroundResolver;
import com.jaltabex.lxy.moments.MomentsMainViewKt;
import com.jaltabex.lxy.moments.model.Feed;
import com.jaltabex.lxy.monitor.EventId;
import com.jaltabex.lxy.monitor.EventReportType;
import com.jaltabex.lxy.uikit.rv.BaseRecyclerViewHolder;
import com.jaltabex.lxy.uikit.widget.FrameAvatarView;
import com.jaltabex.lxy.uikit.widget.KxVipTagView;
import com.jaltabex.lxy.vip.VipBiz;

import unnamed.ChatNavigator;

public class MomentsProfileHeaderHolder extends BaseRecyclerViewHolder<Feed> {
    public final View userInfoView;
    public final FrameAvatarView avatarView;
    public final TextView nameView;
    public final KxVipTagView vipTagView;
    public final TextView backgroundPromptView;

    public MomentsProfileHeaderHolder(Context context, ViewGroup itemViewParent, int layoutRes) {
        super(context, itemViewParent, layoutRes);
        userInfoView = findViewById(R.id.moments_profile_user_info);
        avatarView = (FrameAvatarView) findViewById(R.id.moments_profile_avatar);
        nameView = (TextView) findViewById(R.id.moments_profile_name);
        vipTagView = (KxVipTagView) findViewById(R.id.moments_profile_vip_tag);
        backgroundPromptView = (TextView) findViewById(R.id.moments_profile_background_prompt);
        avatarView.setOnClickListener(v -> openSelfProfile());
        nameView.setOnClickListener(this::onNameClicked);
        vipTagView.setVipBiz(VipBiz.MOMENT);
        vipTagView.setOnVipClickListener(this::reportVipClick);
        // A tap anywhere else on the header reports a background click and opens the recommended
        // photo wall screen.
        itemView.setOnClickListener(v -> onBackgroundClicked(context, v));
    }

    private void onNameClicked(View v) {
        openSelfProfile();
    }

    @Nullable
    public static String getDisplayName(@Nullable ContactInfoItem contactInfoItem) {
        if (contactInfoItem == null) {
            return null;
        }
        return contactInfoItem.getNameForNick();
    }

    /**
     * Finds the name and prompt views by id under the given view, so it works without a holder
     * instance; either view is skipped if it is missing.
     */
    public static void applyTextColors(View itemView, int nameColor, int promptColor) {
        TextView nameView = itemView.findViewById(R.id.moments_profile_name);
        TextView promptView = itemView.findViewById(R.id.moments_profile_background_prompt);
        if (nameView != null) {
            nameView.setTextColor(nameColor);
        }
        if (promptView != null) {
            // 0xFFC9A063 is used as-is, any other color gets a reduced alpha
            promptView.setTextColor(promptColor != -3563421 ? ColorUtils.setAlphaComponent(promptColor, 77) : promptColor);
        }
    }

    public final void reportVipClick() {
        reportBackgroundEvent(EventId.KX_FEEDS_BCG_VIP_CLICK);
    }

    public final void onBackgroundClicked(Context context, View view) {
        reportBackgroundEvent(EventId.KX_FEEDS_BCG_CLICK);
        Intent intent = Global.getAppManager().getIntentHandler().getRecommendPhotoWallIntent("kx_feeds_bcg");
        context.startActivity(intent);
    }

    /**
     * Does nothing when the signed-in user's contact is not available.
     */
    public final void openSelfProfile() {
        ContactInfoItem contactInfoItem = Global.getAppManager().getContact().getSelfContactItemInfo();
        if (contactInfoItem == null) {
            return;
        }
        ChatNavigator.getInstance().openUserDetail(getContext(), contactInfoItem.getUid(), contactInfoItem.getExid());
    }

    /**
     * Attaches the resolved background photo URL and VIP flag to the click event; with no self
     * contact these become null and false.
     */
    public final void reportBackgroundEvent(EventId eventId) {
        ContactInfoItem contactInfoItem = Global.getAppManager().getContact().getSelfContactItemInfo();
        String photoUrl = contactInfoItem == null ? null
                : MomentsBackgroundResolver.INSTANCE.resolvePhotoUrl(contactInfoItem.getPhotoWallList());
        Global.getAppManager().getMonitor().getEvent().onEvent(
                eventId,
                EventReportType.CLICK,
                MomentsMainViewKt.resolveMomentsBackgroundClickParameters(
                        photoUrl,
                        contactInfoItem != null && contactInfoItem.isVip()
                )
        );
    }

    @Override
    public void onBindData(Feed data, int position) {
        // The feed and position are ignored; the header always shows the signed-in user.
        ContactInfoItem contactInfoItem = Global.getAppManager().getContact().getSelfContactItemInfo();
        String displayName = getDisplayName(contactInfoItem);
        if (contactInfoItem == null || displayName == null) {
            // INVISIBLE keeps the user-info area's space in the layout while only the background
            // prompt shows.
            userInfoView.setVisibility(View.INVISIBLE);
            backgroundPromptView.setVisibility(View.VISIBLE);
            return;
        }
        // Users with the default icon get the bundled default portrait instead of a URL load.
        if (contactInfoItem.isDefaultIcon()) {
            avatarView.loadAvatarResOnly(com.jaltabex.lxy.glide.R.drawable.ic_default_portrait);
        } else {
            avatarView.loadAvatarBorder(contactInfoItem.getHeadIconURL(), contactInfoItem.getAvatarBorder());
        }
        nameView.setText(displayName);
        vipTagView.updateVip(contactInfoItem.isVip(), true);
        userInfoView.setVisibility(View.VISIBLE);
        String photoUrl = MomentsBackgroundResolver.INSTANCE.resolvePhotoUrl(contactInfoItem.getPhotoWallList());
        // Shows or removes the prompt according to the resolver's check on the resolved background
        // photo URL.
        backgroundPromptView.setVisibility(MomentsBackgroundResolver.INSTANCE.shouldShowPrompt(photoUrl)
                ? View.VISIBLE : View.GONE);
    }
}

package com.jaltabex.lxy.moments.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jaltabex.lxy.moments.MomentsUnreadMessageActivity;
import com.jaltabex.lxy.moments.R;
import com.jaltabex.lxy.moments.model.Feed;
import com.jaltabex.lxy.uikit.rv.BaseRecyclerViewHolder;

/**
 * The unread-message tip at the top of the moments list (type 101 rows): the newest sender's
 * avatar and the number of unread comments and likes; a tap opens the message list. The tip's
 * views are built here inside the row layout's root.
 */
public class MomentsUnReadMsgHolder extends BaseRecyclerViewHolder<Feed> {

    private final ImageView avatarView;

    private final TextView countView;

    public MomentsUnReadMsgHolder(Context context, ViewGroup itemViewParent, int layoutRes) {
        super(context, itemViewParent, layoutRes);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout tip = new LinearLayout(context);
        tip.setOrientation(LinearLayout.HORIZONTAL);
        tip.setGravity(Gravity.CENTER_VERTICAL);
        tip.setBackgroundResource(R.drawable.shape_message_tips_bg);
        int pad = (int) (6 * density);
        tip.setPadding(pad, pad, (int) (12 * density), pad);
        avatarView = new ImageView(context);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int size = (int) (28 * density);
        tip.addView(avatarView, new LinearLayout.LayoutParams(size, size));
        countView = new TextView(context);
        countView.setTextColor(Color.WHITE);
        countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = (int) (10 * density);
        tip.addView(countView, textParams);
        FrameLayout.LayoutParams tipParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        tipParams.topMargin = tipParams.bottomMargin = (int) (12 * density);
        ((ViewGroup) itemView).addView(tip, tipParams);
        tip.setOnClickListener(v -> v.getContext().startActivity(new Intent(v.getContext(), MomentsUnreadMessageActivity.class)));
    }

    @Override
    public void onBindData(Feed data, int position) {
        Feed.UnreadMsg msg = data == null ? null : data.unreadMsg;
        if (msg == null) {
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        countView.setText(getContext().getString(R.string.moments_unread_msg_tips, msg.count));
        if (TextUtils.isEmpty(msg.url)) {
            avatarView.setImageResource(R.drawable.ic_default_avatar);
        } else {
            Glide.with(avatarView).load(msg.url).apply(RequestOptions.circleCropTransform()
                    .placeholder(R.drawable.ic_default_avatar)).into(avatarView);
        }
    }
}

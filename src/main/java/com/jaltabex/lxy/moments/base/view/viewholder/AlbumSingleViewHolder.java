/*
 * Binds one feed entry into a list row: the header (avatar, nickname, VIP tag, time), the
 * expandable text, and the like and comment counters with their buttons. The constructor calls the
 * overridable initViews before it looks up the shared views, so subclasses find their own views
 * first and then get their content through bindContent. onBindData(data, position) stores position
 * and feed, fills the shared parts through bindFeed and then calls bindContent. The like listener,
 * the comment listener and refreshLikeState all read those stored fields, so the holder must have
 * had one full bind before they run.
 */
package com.jaltabex.lxy.moments.base.view.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.moments.R;
import com.jaltabex.lxy.moments.feeddetail.half.MomentsDetailHalfActivity;
import com.jaltabex.lxy.moments.model.Comment;
import com.jaltabex.lxy.moments.model.Feed;
import com.jaltabex.lxy.moments.ui.widget.common.ClickShowMoreLayout;
import com.jaltabex.lxy.uikit.rv.BaseRecyclerViewHolder;
import com.jaltabex.lxy.uikit.widget.FrameAvatarView;
import com.jaltabex.lxy.uikit.widget.KxVipTagView;
import com.jaltabex.lxy.utils.TimeFormatUtil;

import java.util.List;

import unnamed.DebugLog;
import unnamed.FeedActionListener;
import unnamed.FeedBindable;
import unnamed.StringUtil;
import unnamed.ViewUtils;

public class AlbumSingleViewHolder extends BaseRecyclerViewHolder<Feed> implements FeedBindable<Feed> {

    public static String TAG = "AlbumSingleViewHolder";

    public FrameAvatarView avatarView;

    public TextView nickView;
    public KxVipTagView vipView;
    public TextView timeView;

    public LinearLayout contentLayout;
    public ClickShowMoreLayout textField;
    /**
     * Row index from the last full bind; it is passed to the action listener and added into the
     * text-state keys.
     */
    public int position;
    /**
     * Feed from the last full bind; it stays null until then, and both click listeners return
     * early while it is null.
     */
    public Feed feed;
    public FeedActionListener actionListener;
    public MomentsDetailHalfActivity.DetailHalfListener feedClickListener;
    public View deleteView;

    public View likeButton;
    public View commentButton;
    public ImageView likeIcon;
    public TextView likeCountView;
    public TextView commentCountView;

    /**
     * Plays the like animation and checks whether the current account's uid appears among the
     * feed's likes. It then calls likeFeed or cancelLike on actionListener depending on that
     * check, and redraws counts and icon.
     */
    public View.OnClickListener likeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (feed == null) {
                return;
            }
            ViewUtils.startAnimation(likeIcon, R.anim.moments_click_like_anim);
            // 当前账号是否已点赞
            boolean isMyPraise = false;
            if (feed.getLikesList() != null && feed.getLikesList().size() >= 0) {
                for (Comment comment : feed.getLikesList()) {
                    if (TextUtils.equals(comment.getFromUid(), Global.getAppManager().getAccount().getAccountUid())) {
                        isMyPraise = true;
                        break;
                    }

                }
            }
            if (isMyPraise) {
                // likeId stays 0 unless a like from the current account is found in feed.likes.
                Long likeId = new Long(0);
                if (feed != null) {
                    for (Comment comment : feed.likes) {
                        if (TextUtils.equals(comment.getFromUid(), Global.getAppManager().getAccount().getAccountUid())) {
                            likeId = comment.getId();
                            break;
                        }
                    }
                }
                actionListener.likeFeed(position, feed, likeId, 4);
            } else {
                actionListener.cancelLike(position, feed, 4);
            }
            // Counts are redrawn after the listener call, so they show whatever the feed holds
            // once that call returns.
            likeCountView.setText(Feed.getStringNumForShow(feed.getLikeNum(), 1));
            commentCountView.setText(Feed.getStringNumForShow(feed.getCommentNum(), 0));
            // The icon shows the state after the toggle: a feed found praised before the click
            // gets the unpraised icon, and the reverse. refreshLikeState uses the same pair the
            // other way round.
            likeIcon.setImageResource(isMyPraise ? R.drawable.ic_feed_no_praise : R.drawable.ic_feed_praised);
        }
    };

    public View.OnClickListener commentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (feed == null) {
                return;
            }
            DebugLog.log(TAG, "onCommentClickListener");
            actionListener.openComment(itemView, position, feed.getFeedId(), null);
        }
    };

    public AlbumSingleViewHolder(Context context, ViewGroup parent, int type) {
        super(context, parent, type);
        // Runs before the shared views below are looked up, so overrides see contentLayout and the
        // other base view fields still null. A subclass that passes contentLayout to findView
        // therefore falls back to a lookup in itemView.
        initViews(itemView);

        textField = (ClickShowMoreLayout) findView(textField, R.id.item_text_field);
        if (textField != null) {
            textField.setTextSize(16);
            // Each key adds the line index to the position field as read at call time, so the same
            // layout reused at another row gets other keys; index 2 at position 5 gives 7.
            textField.setOnStateKeyGenerateListener(new ClickShowMoreLayout.OnStateKeyGenerateListener() {
                @Override
                public int generateKey(int index) {
                    return index + position;
                }
            });
        }
        //头布局
        avatarView = (FrameAvatarView) findView(avatarView, R.id.avatar);
        nickView = (TextView) findView(nickView, R.id.nick);
        vipView = (KxVipTagView) findView(vipView, R.id.vip);
        timeView = (TextView) findView(timeView, R.id.time);
        deleteView = findView(deleteView, R.id.delete);
        // Hidden at construction; nothing in this holder shows it again.
        deleteView.setVisibility(View.GONE);

        contentLayout = (LinearLayout) findView(contentLayout, R.id.content);
        likeButton = findViewById(R.id.btn_like);
        likeIcon = (ImageView) findViewById(R.id.img_like);
        likeCountView = (TextView) findViewById(R.id.tv_like);
        commentCountView = (TextView) findViewById(R.id.tv_cmt);
        commentButton = findViewById(R.id.btn_comment);

        likeButton.setOnClickListener(likeClickListener);
        commentButton.setOnClickListener(commentClickListener);
    }

    @Override
    public void initViews(@NonNull View itemView) {

    }


    /**
     * Returns targetView when it is already set, otherwise looks the id up in itemView. A
     * non-positive id or a null itemView returns targetView unchanged, which may be null.
     */
    public final View findView(View targetView, int targetViewId) {
        if (targetViewId > 0 && itemView != null) {
            return targetView == null ? itemView.findViewById(targetViewId)
                    : targetView;
        } else {
            return targetView;
        }
    }

    /**
     * Looks up the poster by uid in the contact cache; bindFeed handles a null result.
     */
    public final ContactInfoItem getContactInfo(Feed feed) {
        return Global.getAppManager().getContact().getContactFromCache(feed.getUid());
    }

    /**
     * Payload bind: only the like icon and counts are refreshed, from the feed stored by the last
     * full bind rather than from entry.
     */
    @Override
    public void onBindData(Feed entry, int offset, List<Object> payFroms) {
        refreshLikeState();
    }

    @Override
    public void bindContent(@NonNull Feed feed, int position, int viewType) {

    }

    public final void bindFeed(final Feed feed) {
        ContactInfoItem contact = getContactInfo(feed);
        // With no cached contact the avatar, nickname and VIP views keep what they showed before,
        // which matters when the holder is recycled.
        if (contact != null) {
            avatarView.loadAvatarBorder(contact.getIconURL(), contact.getAvatarBorder());
            nickView.setText(contact.getNameForShow());
            vipView.updateVip(contact.isVip(), contact.getUid(), contact.getExid());
        }

        // Ads and feeds without a creation date get no time.
        if (feed.getCreateDt() != null && !feed.isFeedAd()) {
            timeView.setVisibility(View.VISIBLE);
            String time = TimeFormatUtil.formatTime(feed.getCreateDt());
            timeView.setText(time);
        } else {
            timeView.setVisibility(View.GONE);
        }

        if (feed.getSource() != null) {
            String sourceText = "";
            if (!TextUtils.isEmpty(feed.getSource().getAppName())) {
                sourceText += feed.getSource().getAppName();
            }

            if (!TextUtils.isEmpty(feed.getSource().getName()) && !TextUtils.isEmpty(sourceText)) {
                sourceText += "·";

            }

        }

        // Avatar taps go to feedClickListener through notifyFeedClick; nothing happens while it is
        // unset.
        avatarView.setOnClickListener((view) -> {
            notifyFeedClick(feed, view);
        });

        if (textField != null) {
            if (StringUtil.hasText(feed.getContent())) {
                textField.setVisibility(View.VISIBLE);
                textField.setText(feed.getContent(), feed.getFeedId());
            } else {
                textField.setVisibility(View.GONE);
            }
        }

        refreshLikeState();
    }

    public void setFeedClickListener(MomentsDetailHalfActivity.DetailHalfListener feedClickListener) {
        this.feedClickListener = feedClickListener;
    }

    public void setActionListener(FeedActionListener actionListener) {
        this.actionListener = actionListener;
    }

    // 根据当前账号是否点赞刷新点赞数、评论数和点赞图标
    private void refreshLikeState() {
        // Shows the praised icon when any like in the list comes from the current account's uid.
        boolean isMyPraise = false;
        if (feed.getLikesList() != null) {
            for (Comment comment : feed.getLikesList()) {
                if (TextUtils.equals(comment.getFromUid(), Global.getAppManager().getAccount().getAccountUid())) {
                    isMyPraise = true;
                    break;
                }
            }
        }
        likeCountView.setText(Feed.getStringNumForShow(feed.getLikeNum(), 1));
        commentCountView.setText(Feed.getStringNumForShow(feed.getCommentNum(), 0));
        likeIcon.setImageResource(isMyPraise ? R.drawable.ic_feed_praised : R.drawable.ic_feed_no_praise);
    }

    @Override
    public void onBindData(Feed data, int position) {
        // Null data is logged and ignored, leaving position, feed and all views from the previous
        // bind.
        if (data == null) {
            Log.e(TAG, "data is null");
            return;
        }

        // Both fields are set before bindFeed, because refreshLikeState and the text-key generator
        // read them.
        this.position = position;
        feed = data;
        bindFeed(feed);
        bindContent(feed, position, getViewType());
    }


    private void notifyFeedClick(Feed feed, View clickTarget) {
        if (feedClickListener != null) {
            feedClickListener.onFeedClick(feed);
        }
    }

}

/*
 * Binds one moments feed entry into a list row: author avatar, nickname, VIP tag, mood, relative
 * time, text and like/comment counters, with subclasses adding their own content. The constructor
 * first calls the onFindView hook, then fills any view fields the hook left null. onBindData(Feed,
 * int) stores the position and feed as shared state, runs the common binding, then calls the
 * onBindDataToView hook. The like and comment listeners read that stored feed and position and
 * forward them to the presenter given through setPresenter, so a full bind and setPresenter must
 * both come before those taps. Long presses on the text open a copy popup.
 */
package com.jaltabex.lxy.moments.holder;

import com.jaltabex.lxy.moments.R;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.moments.detail.MomentsDetailActivity;
import com.jaltabex.lxy.moments.ext.ExtKt;
import com.jaltabex.lxy.moments.model.Comment;
import com.jaltabex.lxy.moments.model.Feed;
import com.jaltabex.lxy.moments.ui.widget.common.ReadMoreTextView;
import com.jaltabex.lxy.uikit.rv.BaseRecyclerViewHolder;
import com.jaltabex.lxy.uikit.widget.FrameAvatarView;
import com.jaltabex.lxy.uikit.widget.KxVipTagView;
import com.jaltabex.lxy.uikit.widget.MoodBarKt;
import com.jaltabex.lxy.utils.TimeFormatUtil;

import java.util.List;

import unnamed.BasePopupWindow;
import unnamed.CopyTextPopup;
import unnamed.Logger2;
import unnamed.MomentsPresenter;
import unnamed.ViewUtils;

public class AlbumSingleViewHolder extends BaseRecyclerViewHolder<Feed> {
    private static String TAG = "AlbumSingleViewHolder";
    protected FrameAvatarView frameAvatar;
    protected ReadMoreTextView userText;
    protected TextView nick;
    protected KxVipTagView vipView;
    protected ImageView moodIconView;
    protected TextView moodTextView;
    protected TextView timeView;
    protected View deleteView;
    protected LinearLayout contentLayout;
    protected Feed mFeed;
    protected TextView sourceTag;
    protected View mBtnLike;
    protected ImageView mImgLike;
    protected TextView mTvLike;
    protected TextView mTvCmt;
    protected View mBtnComment;
    private MomentsDetailActivity.OnAvatarClickListener avatarClickListener;
    /**
     * Set through setPresenter; both click listeners call it, so it is needed before the first
     * like or comment tap.
     */
    private MomentsPresenter momentPresenter;
    /**
     * Adapter position from the last full bind, passed to the presenter with like and comment
     * actions.
     */
    private int itemPosition;

    public static String getTagName() {
        return TAG;
    }
    public static int getItemPosition(AlbumSingleViewHolder albumSingleViewHolder) {
        return albumSingleViewHolder.itemPosition;
    }
    public static MomentsPresenter getMomentPresenter(AlbumSingleViewHolder albumSingleViewHolder) {
        return albumSingleViewHolder.momentPresenter;
    }

    /**
     * Toggles the current user's like on the bound feed; the feed counts as liked when any
     * likes-list entry has a fromUid equal to the signed-in account uid.
     */
    private final View.OnClickListener onLikeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mFeed == null)
                return;
            // The tap animation starts before the state check, so it plays for both like and
            // unlike.
            ViewUtils.startAnimation(mImgLike, R.anim.moments_click_like_anim);
            boolean isLike = false;
            if (mFeed.getLikesList() != null) {
                mFeed.getLikesList().size();
                for (Comment comment : mFeed.getLikesList()) {
                    if (TextUtils.equals(comment.getFromUid(), Global.getAppManager().getAccount().getAccountUid())) {
                        isLike = true;
                        break;
                    }
                }
            }
            if (isLike) {
                // Finds the id of the user's own like entry so the presenter can cancel that
                // entry; it stays 0 if none matches.
                Long id = 0L;
                if (mFeed != null) {
                    for (Comment comment : mFeed.likes) {
                        if (TextUtils.equals(comment.getFromUid(), Global.getAppManager().getAccount().getAccountUid())) {
                            id = comment.getId();
                            break;
                        }
                    }
                }
                getMomentPresenter(AlbumSingleViewHolder.this).cancelLike(getItemPosition(AlbumSingleViewHolder.this), mFeed, id, 4);
            } else {
                getMomentPresenter(AlbumSingleViewHolder.this).like(getItemPosition(AlbumSingleViewHolder.this), mFeed, 4);
            }
            mTvLike.setText(Feed.getStringNumForShow(mFeed.getLikeNum(), 1));
            mTvCmt.setText(Feed.getStringNumForShow(mFeed.getCommentNum(), 0));
            // isLike still holds the state from before the tap, so the choice is inverted: a feed
            // that was liked now shows the no-praise icon, and one that was not shows the praised
            // icon.
            mImgLike.setImageResource(!isLike ? R.drawable.ic_feed_praised : R.drawable.ic_feed_no_praise);
        }
    };

    private CopyTextPopup mPopupMenu = null;
    /**
     * Creates the copy popup on first use and reuses it afterwards; the holder's context must be
     * an Activity for the cast to succeed.
     */
    private CopyTextPopup getPopupMenu() {
        if (mPopupMenu == null) {
            mPopupMenu = new CopyTextPopup((Activity) getContext());
            mPopupMenu.setOnDismissListener(mDismissListener);
        }
        return mPopupMenu;
    }

    /**
     * Clears the selected highlight that showTextPopMenu sets on the text when the popup opens.
     */
    private final BasePopupWindow.OnDismissListener mDismissListener = new BasePopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            AlbumSingleViewHolder.this.userText.setSelected(false);
        }
    };

    /**
     * Opens comment input for the bound feed, passing the row view and the position stored at bind
     * time.
     */
    private final View.OnClickListener onCommentClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mFeed == null)
                return;
            Logger2.debug(TAG, "onCommentClickListener");
            getMomentPresenter(AlbumSingleViewHolder.this).showCommentInput(itemView, getItemPosition(AlbumSingleViewHolder.this), mFeed.getFeedId(), null);
        }
    };

    public AlbumSingleViewHolder(Context context, ViewGroup itemViewParent, int itemViewType) {
        super(context, itemViewParent, itemViewType);
        // Runs the subclass hook before the lookups below; any field the hook already assigned is
        // kept, because findView only searches when the view it is given is null.
        onFindView(itemView);
        userText = (ReadMoreTextView) findView(this.userText, R.id.item_text_field);
        frameAvatar = (FrameAvatarView) findView(this.frameAvatar, R.id.avatar);
        nick = (TextView) findView(this.nick, R.id.nick);
        vipView = (KxVipTagView) findView(this.vipView, R.id.vip);
        moodIconView = (ImageView) findView(this.moodIconView, R.id.mood_icon);
        moodTextView = (TextView) findView(this.moodTextView, R.id.mood_text);
        timeView = (TextView) findView(this.timeView, R.id.time);
        deleteView = findView(this.deleteView, R.id.delete);
        // The delete control is always hidden in this holder.
        deleteView.setVisibility(View.GONE);
        contentLayout = (LinearLayout) findView(this.contentLayout, R.id.content);
        sourceTag = (TextView) findViewById(R.id.source_tag);
        mBtnLike = findViewById(R.id.btn_like);
        mImgLike = (ImageView) findViewById(R.id.img_like);
        mTvLike = (TextView) findViewById(R.id.tv_like);
        mTvCmt = (TextView) findViewById(R.id.tv_cmt);
        mBtnComment = findViewById(R.id.btn_comment);
        mBtnLike.setOnClickListener(onLikeClickListener);
        mBtnComment.setOnClickListener(onCommentClickListener);
    }

    /**
     * Returns view unchanged when it is non-null; otherwise searches itemView for resId. A
     * non-positive resId with a null view returns null.
     */
    public final View findView(View view, int resId) {
        if(resId > 0 && view == null) {
            view = itemView.findViewById(resId);
        }
        return view;
    }

    /**
     * Empty hook that the constructor calls before the base view fields are looked up, so fields
     * such as contentLayout are still null inside it; subclasses find their own views here.
     */
    public void onFindView(@NonNull View rootView) {

    }

    public void setAvatarClickListener(MomentsDetailActivity.OnAvatarClickListener avatarClickListener) {
        this.avatarClickListener = avatarClickListener;
    }

    /**
     * Reads the author's contact from the contact cache by the feed's uid; a null result skips the
     * author block in the bind.
     */
    public ContactInfoItem getContactInfo(Feed feed) {
        return Global.getAppManager().getContact().getContactFromCache(feed.getUid());
    }

    private void onBindMutualDataToViews(Feed feed) {
        ContactInfoItem contactInfoItem = getContactInfo(feed);
        // Without a cached contact, the avatar, nick, VIP tag and mood views are not updated.
        if (contactInfoItem != null) {
            frameAvatar.loadAvatarBorder(contactInfoItem.getIconURL(), contactInfoItem.getAvatarBorder());
            nick.setText(contactInfoItem.getNameForShow());
            vipView.updateVip(contactInfoItem.isVip(), contactInfoItem.getUid(), contactInfoItem.getExid());

            if (contactInfoItem.isMoodValid()) {
                moodIconView.setVisibility(View.VISIBLE);
                moodTextView.setVisibility(View.VISIBLE);
                moodIconView.setImageResource(MoodBarKt.getMoodEmojiResId(contactInfoItem));
                moodTextView.setText(contactInfoItem.getMoodContent());
            } else {
                moodIconView.setVisibility(View.GONE);
                moodTextView.setVisibility(View.GONE);
            }
        }
        // Ads and feeds without a creation time hide the time label.
        if (feed.getCreateDt() != null && !feed.isFeedAd()) {
            timeView.setVisibility(View.VISIBLE);
            String timeAgoStr = TimeFormatUtil.formatTimeAgoFromDateTime(feed.getCreateDt());
            timeView.setText(timeAgoStr);
        } else {
            timeView.setVisibility(View.GONE);
        }
        // The listener is set again on each bind so it captures the current feed; it does nothing
        // until setAvatarClickListener supplies a listener.
        frameAvatar.setOnClickListener(v -> {
            if (avatarClickListener != null) {
                avatarClickListener.onAvatarClick(feed);
            }
        });

        if (userText != null) {
            userText.setOnLinkClickListener(url -> ExtKt.jumpH5(url, getContext()));
            // A long press on a link and a long press on the text both open the same copy popup.
            userText.setOnLinkLongClickListener( url -> {
                showTextPopMenu(userText);
            });
            userText.setOnLongClickListener(view -> {
                showTextPopMenu(userText);
                return true;
            });

            // Null or empty content hides the text and also clears it, so a recycled row does not
            // keep the old text.
            if (!TextUtils.isEmpty(feed.getContent())) {
                userText.setVisibility(View.VISIBLE);
                userText.setText(feed.getContent());
            } else {
                userText.setVisibility(View.GONE);
                userText.setText("");
            }
        }
        // Uses mFeed, which onBindData sets to this same feed before calling this method.
        updateSourceTag(mFeed.getSource());

        updateState();
    }

    /**
     * Marks the text selected, then measures the gap from the text's bottom edge to the bottom of
     * the screen to choose the popup side. Example: screen height 2400 px, text top 2000 px and
     * height 300 px leave 100 px; at density 3 the 60 dp threshold is 180 px, so showTop is false.
     * The popup copies the full original text.
     */
    private void showTextPopMenu(TextView textView) {
        textView.setSelected(true);
        WindowManager windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        int[] location = new int[2];
        textView.getLocationOnScreen(location);
        int heightToBottom = windowManager.getDefaultDisplay().getHeight() - location[1] - textView.getHeight();
        Logger2.debug(TAG, "heightToBottom = " + heightToBottom );
        boolean showTop = heightToBottom < getContext().getResources().getDisplayMetrics().density * 60 ? false : true;
        getPopupMenu().showCopyPopup(textView, userText.getOriginalText().toString(), showTop);
    }

    /**
     * Recomputes whether the signed-in user has liked mFeed, then refreshes the like count,
     * comment count and like icon from it.
     */
    private void updateState() {
        boolean isLike = false;
        if (mFeed.getLikesList() != null) {
            for (Comment comment : mFeed.getLikesList()) {
                if (TextUtils.equals(comment.getFromUid(), Global.getAppManager().getAccount().getAccountUid())) {
                    isLike = true;
                    break;
                }
            }
        }
        mTvLike.setText(Feed.getStringNumForShow(mFeed.getLikeNum(), 1));
        mTvCmt.setText(Feed.getStringNumForShow(mFeed.getCommentNum(), 0));
        mImgLike.setImageResource(isLike ? R.drawable.ic_feed_praised : R.drawable.ic_feed_no_praise);
    }

    /**
     * Hides the tag first so that every case that does not match ends hidden; only a source whose
     * biz is "userMood" shows it, in the F2 theme color, with the mood content prefixed by 心情.
     */
    public void updateSourceTag(Feed.Source source) {
        sourceTag.setVisibility(View.GONE);
        if (source == null) {
            return;
        }
        if ("userMood".equals(source.getBiz())) {
            sourceTag.setVisibility(View.VISIBLE);
            sourceTag.setTextColor(sourceTag.getContext().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F2));
            sourceTag.setText("心情" + ExtKt.getMoodContent(source));
        } else {
            sourceTag.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindData(Feed data, int position, List<Object> payloads) {

        updateState();
    }
    @Override
    public void onBindData(final Feed data, int position) {
        // A null feed is logged and ignored, so the row keeps its previous content.
        if (data == null) {
            Log.e(TAG, "data is null");
            return;
        }
        // Position and feed are stored before binding because updateState and the click listeners
        // read them later.
        this.itemPosition = position;
        mFeed = data;

        onBindMutualDataToViews(data);
        onBindDataToView(data, position, getItemViewType());
    }

    /**
     * Empty hook that runs after the common binding and receives the row's view type; subclasses
     * bind their own content here.
     */
    public void onBindDataToView(@NonNull final Feed data, int position, int type) {

    }

    public void setPresenter(MomentsPresenter momentPresenter) {
        this.momentPresenter = momentPresenter;
    }
}

/*
 * Binds a Feed to the shared header, text, praise and comment views of a moments list row, and
 * wires the row's clicks to a delete/pin popup, user pages, like toggling, comment input and the
 * detail page. The constructor first calls the onFindView hook and then fills the view fields,
 * most of them only if still null, so subclasses can supply their own views. onBindData stores the
 * feed and position, sets the listeners, runs the common binding in onBindMutualDataToViews and
 * then hands off to onBindDataToView for subclass content. The from value chooses between a header
 * layout with avatar, nick, mood and relative time (29) and a timeline layout with year, month and
 * day. bindToHalf adds detail-page and copy-text handling and has to be called separately.
 */
package com.jaltabex.lxy.moments.holder;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.moments.R;
import com.jaltabex.lxy.moments.adapter.MomentsBaseAdapter;
import com.jaltabex.lxy.moments.ext.ExtKt;
import com.jaltabex.lxy.moments.helper.MomentsFeedHelper;
import com.jaltabex.lxy.moments.model.Comment;
import com.jaltabex.lxy.moments.model.Feed;
import com.jaltabex.lxy.moments.ui.widget.commentwidget.CommentContentsLayout;
import com.jaltabex.lxy.moments.ui.widget.common.ReadMoreTextView;
import com.jaltabex.lxy.monitor.EventId;
import com.jaltabex.lxy.monitor.EventReportType;
import com.jaltabex.lxy.router.IntentData;
import com.jaltabex.lxy.router.api.generate.app.PageLink;
import com.jaltabex.lxy.uikit.rv.BaseRecyclerViewHolder;
import com.jaltabex.lxy.uikit.widget.FrameAvatarView;
import com.jaltabex.lxy.uikit.widget.KxVipTagView;
import com.jaltabex.lxy.uikit.widget.MoodBarKt;
import com.jaltabex.lxy.utils.CollectionUtils;
import com.jaltabex.lxy.utils.TimeFormatUtil;

import java.util.HashMap;

import unnamed.BasePopupWindow;
import unnamed.ChatNavigator;
import unnamed.ClickGuard;
import unnamed.CopyTextPopup;
import unnamed.CustomToast;
import unnamed.DisplayUtils2;
import unnamed.FeedActionPopup;
import unnamed.FeedSource;
import unnamed.LinkClickableSpan;
import unnamed.Logger2;
import unnamed.MomentsPresenter;
import unnamed.OnCommentUserClickListener;
import unnamed.ViewUtils;
import unnamed.RoundedImageSpan;
import unnamed.VisibilityUtils;

/**
 * Holds the feed and position of the last bind in mFeed and itemPosition; every listener below
 * reads them at click time, so it acts on whatever feed the recycled row shows at that moment.
 */
public class MomentsBaseViewHolder extends BaseRecyclerViewHolder<Feed> {
    /**
     * Not final; getLogTag exposes it to the praise-list spans.
     */
    private static String TAG = "MomentsBaseViewHolder";

    protected View momentsHeader;
    protected FrameAvatarView frameAvatar;
    protected TextView nick;
    protected KxVipTagView vipView;
    protected ImageView moodIconView;
    protected TextView moodTextView;
    protected TextView timeView;
    protected View deleteView;
    protected ReadMoreTextView userText;

    protected View timelineHeader;
    protected View timelineHeadDot;
    protected View timelineTimeDeleteView;//时间线的删除
    protected TextView yearView;
    protected TextView monthView;
    protected TextView dayView;
    protected View conentLine;
    protected View placementView;
    protected TextView sourceTag;

    protected View praiseView;

    protected ImageView praiseIconView;

    protected TextView praiseCountView;

    protected View commentView;

    protected TextView commentCountView;
    protected View momentsBottom;
    protected View praiseCommentLayout;
    protected CommentContentsLayout commentLayout;
    protected View praiseLayout;
    protected TextView praiseList;
    protected LinearLayout contentLayout;
    protected Feed mFeed;

    protected MomentsBaseAdapter adapter;
    protected MomentsPresenter momentPresenter;
    /**
     * Chooses the binding path and event reporting: 29 uses the moments header path and reports
     * click events, 20 adds the pin option to the delete popup, and any value other than 29 uses
     * the timeline path.
     */
    protected int from;
    /**
     * Adapter position recorded at the last onBindData and passed to the presenter on like and
     * comment clicks; it is not re-read when the click happens.
     */
    private int itemPosition;

    /**
     * Contact passed at construction; when set, getContactInfo returns it for every feed instead
     * of looking up the feed's author.
     */
    protected ContactInfoItem contactInfoItem;
    private final Context mContext;

    public MomentsBaseViewHolder(Context context, ContactInfoItem contactInfoItem, ViewGroup parent, int viewType) {
        super(context, parent, viewType);
        mContext = context;
        this.contactInfoItem = contactInfoItem;
        // Runs before the lookups below so a subclass can assign any of these fields itself;
        // findView then leaves fields that are already non-null untouched.
        onFindView(itemView);
        momentsHeader = findView(momentsHeader, R.id.moments_header);
        frameAvatar = (FrameAvatarView) findView(frameAvatar, R.id.avatar);
        nick = (TextView) findView(nick, R.id.nick);
        vipView = (KxVipTagView) findView(vipView, R.id.vip);
        moodIconView = (ImageView) findView(moodIconView, R.id.mood_icon);
        moodTextView = (TextView) findView(moodTextView, R.id.mood_text);
        timeView = (TextView) findView(timeView, R.id.time);
        deleteView = (ImageView) findView(deleteView, R.id.delete);
        userText = (ReadMoreTextView) findView(userText, R.id.item_text_field);

        timelineHeader = findView(timelineHeader, R.id.timeline_header);
        timelineHeadDot = findView(timelineHeadDot, R.id.timeline_head_dot);
        timelineTimeDeleteView = findView(timelineTimeDeleteView, R.id.timeline_delete);
        yearView = (TextView) findView(yearView, R.id.tv_year);
        monthView = (TextView) findView(monthView, R.id.tv_month);
        dayView = (TextView) findView(dayView, R.id.tv_day);
        conentLine = findView(conentLine, R.id.content_line);
        placementView = findView(placementView, R.id.tv_placement);
        // sourceTag and the praise and comment views below use findViewById directly instead of
        // findView, so a value assigned in onFindView is replaced for these fields.
        sourceTag = (TextView) findViewById(R.id.source_tag);

        praiseView = findViewById(R.id.praise);
        praiseIconView = (ImageView) findViewById(R.id.praise_icon);
        praiseCountView = (TextView) findViewById(R.id.praise_count);
        commentView = findViewById(R.id.comment);
        commentCountView = (TextView) findViewById(R.id.comment_count);
        momentsBottom = findView(momentsBottom, R.id.moments_bottom);
        praiseCommentLayout = findView(praiseCommentLayout, R.id.praise_comment_layout);
        commentLayout = (CommentContentsLayout) findView(commentLayout, R.id.comment_layout);
        praiseLayout = findView(praiseLayout, R.id.praise_layout);
        praiseList = (TextView) findView(praiseList, R.id.praise_list);
        contentLayout = (LinearLayout) findView(contentLayout, R.id.content);
    }

    /**
     * These static accessors give the anonymous listeners and spans access to private state
     * through the holder instance.
     */
    public static int getItemPositionOf(MomentsBaseViewHolder holder) {
        return holder.itemPosition;
    }

    public static Context getHolderContext(MomentsBaseViewHolder holder) {
        return holder.mContext;
    }

    public static void gotoMomentsDetailOf(MomentsBaseViewHolder holder) {
        holder.gotoMomentsDetail();
    }

    /**
     * Hook called from the constructor before the base fields are looked up; empty here.
     */
    public void onFindView(@NonNull View itemView) {
    }


    public void setAdapter(MomentsBaseAdapter adapter) {
        this.adapter = adapter;
    }

    public void setPresenter(MomentsPresenter presenter) {
        momentPresenter = presenter;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    @Override
    public void onBindData(Feed data, int position) {
        // A null feed is only logged, and the views keep whatever the previous bind left in them.
        if (data == null) {
            Log.e(TAG, "data is null");
            return;
        }
        // mFeed and itemPosition have to be set before any binding, since the update helpers and
        // click listeners read them.
        mFeed = data;
        itemPosition = position;
        // Listeners are reassigned on every bind: with from 29 the delete, avatar, nick and
        // comment-user clicks are wired; otherwise only the timeline delete button gets one.
        if (from == 29) {
            deleteView.setOnClickListener(onDeleteMomentClickListener);
            frameAvatar.setOnClickListener(onUseDetailClickListener);
            nick.setOnClickListener(onUseDetailClickListener);
            commentLayout.setOnCommentUserClickListener(mOnCommentUserClickListener);
        } else {
            timelineTimeDeleteView.setOnClickListener(onDeleteMomentClickListener);
        }
        praiseView.setOnClickListener(onLikeClickListener);
        commentView.setOnClickListener(onCommentClickListener);

        // Common views are bound first, then the subclass hook runs with the view type from
        // getItemViewType.
        onBindMutualDataToViews(data, position);
        onBindDataToView(data, position, getItemViewType());
    }

    /**
     * Subclass hook for type-specific content; empty here.
     */
    public void onBindDataToView(@NonNull Feed feed, int position, int viewType) {
    }

    public void onBindMutualDataToViews(Feed data, int position) {
        if (from == 29) {
            // contact
            ContactInfoItem contact = getContactInfo(data);
            if (null != contact) {
                frameAvatar.loadAvatarBorder(contact.getIconURL(), contact.getAvatarBorder());
                nick.setText(contact.getNameForShow());
                vipView.updateVip(contact.isVip(), contact.getUid(), contact.getExid());

                if (contact.isMoodValid()) {
                    moodIconView.setVisibility(View.VISIBLE);
                    moodTextView.setVisibility(View.VISIBLE);
                    moodIconView.setImageResource(MoodBarKt.getMoodEmojiResId(contact));
                    moodTextView.setText(contact.getMoodContent());
                } else {
                    moodIconView.setVisibility(View.GONE);
                    moodTextView.setVisibility(View.GONE);
                }
            }

            // time
            if (null != data.getCreateDt() && !data.isFeedAd()) {
                timeView.setVisibility(View.VISIBLE);
                String time = TimeFormatUtil.formatTimeAgoFromDateTime(data.getCreateDt());
                timeView.setText(time);
            } else {
                timeView.setVisibility(View.GONE);
            }

            // The flag is true exactly when the button should be visible, which is only for the
            // signed-in account's own moment.
            boolean gone = TextUtils.equals(data.getUid(), Global.getAppManager().getAccount().getAccountUid()) && data.isFeedMoment();
            VisibilityUtils.setVisibility(gone ? View.VISIBLE : View.GONE, deleteView);

            momentsHeader.setVisibility(View.VISIBLE);
            momentsBottom.setVisibility(View.VISIBLE);
            // The comment list and praise list are drawn only on this path; the timeline path
            // leaves them as they were.
            updatePraiseCommentDetail();

        } else {
            // The whole date header is hidden for ads and undated feeds; year shows on its own
            // when set, while month and day appear only as a pair, with the dot taking their place
            // otherwise.
            if (null != data.getCreateDt() && !data.isFeedAd()) {
                if (!TextUtils.isEmpty(data.year)) {
                    yearView.setVisibility(View.VISIBLE);
                    yearView.setText(data.year);
                } else {
                    yearView.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(data.month) && !TextUtils.isEmpty(data.day)) {
                    monthView.setText(data.month);
                    dayView.setText(data.day);
                    monthView.setVisibility(View.VISIBLE);
                    dayView.setVisibility(View.VISIBLE);
                    timelineHeadDot.setVisibility(View.GONE);
                } else {
                    monthView.setVisibility(View.GONE);
                    dayView.setVisibility(View.GONE);
                    timelineHeadDot.setVisibility(View.VISIBLE);
                }
                timelineHeader.setVisibility(View.VISIBLE);
            } else {
                timelineHeader.setVisibility(View.GONE);
            }
            // Bottom padding is 12dp only when the feed is the last one and comes from the LOCAL
            // source; otherwise it is 0.
            if (this.conentLine != null) {
                this.conentLine.setPadding(0, 0, 0,
                        data.lastFeed && data.getFeedSource() == FeedSource.LOCAL ? DisplayUtils2.dip2px(getContext(), 12) : DisplayUtils2.dip2px(getContext(), 0));
            }
            // This runs after the date block, so a pinned feed hides the dot even when month or
            // day were missing; the placement tag shows even if the date header itself is hidden.
            if (mFeed.getFeedSource() == FeedSource.PINNED) {
                placementView.setVisibility(View.VISIBLE);
                timelineHeadDot.setVisibility(View.GONE);
            } else {
                placementView.setVisibility(View.GONE);
            }
            // Reads the constructor's contact directly rather than through getContactInfo, so this
            // path needs one; praise and comment are hidden for strangers and for anything that is
            // not a moment.
            praiseView.setVisibility(contactInfoItem.isStranger() || !data.isFeedMoment() ? View.GONE : View.VISIBLE);
            commentView.setVisibility(contactInfoItem.isStranger() || !data.isFeedMoment() ? View.GONE : View.VISIBLE);
            // Same own-moment test as the header delete button.
            timelineTimeDeleteView.setVisibility(TextUtils.equals(data.getUid(), Global.getAppManager().getAccount().getAccountUid()) && data.isFeedMoment() ? View.VISIBLE : View.GONE);
        }

        if (userText != null) {
            userText.setExpanded(false);//重新绑定，需要置为默认
            // Clears a selected state that the copy popup may have left from a previous feed.
            userText.setSelected(false);
            if (!TextUtils.isEmpty(data.getContent())) {
                userText.setVisibility(View.VISIBLE);
                userText.setText(data.getContent());
            } else {
                userText.setVisibility(View.GONE);
                // The text is cleared too, so a hidden view holds no old content.
                userText.setText("");
            }
        }
        // Both run on either path: the source tag, then the praise icon and the counts.
        updateSourceTag(mFeed.getSource());
        updateState();
    }

    /**
     * Looks up the id only when the given view is null, the id is positive and itemView exists;
     * otherwise v is returned unchanged, which keeps views assigned in onFindView.
     */
    public final View findView(View v, int id) {
        if (id > 0 && null != itemView && null == v) {
            v = itemView.findViewById(id);
        }
        return v;
    }

    /**
     * Prefers the constructor contact; otherwise looks up the feed author's uid in the contact
     * cache, and returns null when neither yields one.
     */
    public ContactInfoItem getContactInfo(Feed data) {
        if (contactInfoItem != null) {
            return contactInfoItem;
        }
        if (data != null) {
            return Global.getAppManager().getContact().getContactFromCache(data.getUid());
        }
        return null;
    }

    /**
     * A feed with no contact counts as not a friend.
     */
    public boolean isFriend(Feed item) {
        ContactInfoItem contact = getContactInfo(item);
        if (contact != null) {
            return !contact.isStranger();
        }
        return false;
    }

    public void updateSourceTag(Feed.Source source) {
        // Hidden first, so every early return leaves the tag hidden; it is shown only for a source
        // whose biz is userMood, as a mood prefix followed by the mood content from ExtKt.
        sourceTag.setVisibility(View.GONE);
        if (mFeed == null) {
            return;
        }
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

    /**
     * The popup items depend on from: 20 offers pin or unpin, picked by whether the feed is
     * PINNED, followed by delete; any other value offers delete only.
     */
    protected View.OnClickListener onDeleteMomentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String[] arrContent;
            if (from == 20) {
                arrContent = new String[]{
                        mFeed.getFeedSource() == FeedSource.PINNED ? getContext().getResources().getString(R.string.cancel_placement) : getContext().getResources().getString(R.string.placement),
                        getContext().getResources().getString(R.string.delete)};
            } else {
                arrContent = new String[]{
                        getContext().getResources().getString(R.string.delete)
                };
            }
            FeedActionPopup popup = new FeedActionPopup(view.getContext(), arrContent, new FeedActionPopup.ItemSelectListener() {
                @Override
                public void onItemSelected(String title) {
                    // The choice is matched by its title text, and anything other than delete is
                    // taken as the pin toggle, so a pinned feed sends false and an unpinned one
                    // true.
                    if (title.equals(getContext().getResources().getString(R.string.delete))) {
                        momentPresenter.deleteMoment(view.getContext(), mFeed);
                    } else {
                        momentPresenter.placeMoment(view.getContext(), mFeed, mFeed.getFeedSource() != FeedSource.PINNED);
                    }
                }
            });
            popup.showAtAnchor(view);
        }
    };


    private CopyTextPopup mPopupMenu = null;

    /**
     * Created once per holder and reused; the cast requires the holder's context to be an
     * Activity.
     */
    private CopyTextPopup getPopupMenu() {
        if (mPopupMenu == null) {
            mPopupMenu = new CopyTextPopup((Activity) getContext());
            mPopupMenu.setOnDismissListener(mDismissListener);
        }
        return mPopupMenu;
    }

    /**
     * Undoes the selected state that showTextPopMenu sets on the text.
     */
    private final BasePopupWindow.OnDismissListener mDismissListener = new BasePopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            userText.setSelected(false);
        }
    };

    private View.OnClickListener onUseDetailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // In teenager mode, a feed from an AI virtual uid shows a custom toast and opens
            // nothing.
            if (Global.getAppManager().getTeenagerMode().isOpen()) {
                if (ContactInfoItem.isAiVirtualUid(mFeed.getUid())) {
                    CustomToast.makeCustomView(Global.getAppShared().getApplication(),
                            com.jaltabex.lxy.uikit.R.layout.custom_toast).show();
                    return;
                }
            }
            // Without a known contact, only a toast asking the user to add a friend is shown.
            if (getContactInfo(mFeed) == null) {
                CustomToast.makeBottomCharSequence(getContext(), "申请好友查看详情", Toast.LENGTH_LONG)
                        .show();
                return;
            }
            // Otherwise the router opens the user detail page for the feed author, with from set
            // to 13.
            PageLink.UserDetailParam userDetailParam = new PageLink.UserDetailParam();
            userDetailParam.setUid(mFeed.getUid());
            userDetailParam.setFrom(13);

            IntentData data = new IntentData();
            data.setPageId(PageLink.PAGE_ID.USER_DETAIL.getValue());
            data.setModel(userDetailParam);
            data.setContext(mContext);
            Global.getAppManager().getRouter().open(data);
        }
    };
    private View.OnClickListener onLikeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ViewUtils.startAnimation(praiseIconView, R.anim.moments_click_like_anim);
            // The liked state is found by scanning the like list for the signed-in account's uid.
            boolean isPraised = false;
            if (mFeed.getLikesList() != null) {
                for (Comment comment : mFeed.getLikesList()) {
                    if (TextUtils.equals(comment.getFromUid(), Global.getAppManager().getAccount().getAccountUid())) {
                        isPraised = true;
                        break;
                    }
                }
            }
            // Only from 29 reports a like or cancel-like event, each carrying the feed id, the
            // author uid and the feed type.
            if (from == 29) {
                if (isPraised) {
                    Global.getAppManager().getMonitor().getEvent().onEvent(EventId.KX_POSTPAGE_CANCELLIKE_CLICK, EventReportType.CLICK, new HashMap<String, Object>() {
                        {
                            put("feedId", mFeed.getFeedId());
                            put("targetUid", mFeed.getUid());
                            put("feedType", mFeed.getFeedType());
                        }
                    });
                } else {
                    Global.getAppManager().getMonitor().getEvent().onEvent(EventId.KX_POSTPAGE_LIKE_CLICK, EventReportType.CLICK, new HashMap<String, Object>() {
                        {
                            put("feedId", mFeed.getFeedId());
                            put("targetUid", mFeed.getUid());
                            put("feedType", mFeed.getFeedType());
                        }
                    });
                }
            }
            if (isPraised) {
                // Cancelling needs the id of the account's own like, found by the same scan over
                // the likes field; it stays 0 if nothing matches.
                Long likeId = new Long(0);
                if (mFeed != null) {
                    for (Comment comment : mFeed.likes) {
                        if (TextUtils.equals(comment.getFromUid(), Global.getAppManager().getAccount().getAccountUid())) {
                            likeId = comment.getId();
                            break;
                        }
                    }
                }
                momentPresenter.cancelLike(getItemPositionOf(MomentsBaseViewHolder.this), mFeed, likeId, from);
            } else {
                momentPresenter.like(getItemPositionOf(MomentsBaseViewHolder.this), mFeed, from);
            }
            // The icon flips to the new state at once; updateState sets it again from the like
            // list on the next bind.
            praiseIconView.setImageResource(isPraised ? R.drawable.ic_feed_no_praise : R.drawable.ic_feed_praised);
        }
    };


    private View.OnClickListener onCommentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Logger2.log(TAG, "onCommentClickListener");
            if (from == 29) {
                Global.getAppManager().getMonitor().getEvent().onEvent(EventId.KX_POSTPAGE_COMMET_CLICK, EventReportType.CLICK, new HashMap<String, Object>() {
                    {
                        put("feedId", mFeed.getFeedId());
                        put("targetUid", mFeed.getUid());
                        put("feedType", mFeed.getFeedType());
                    }
                });
            }
            // Opens the comment input anchored at the row, with the stored position, the feed id
            // and null as the last argument.
            momentPresenter.showCommentInput(MomentsBaseViewHolder.this.itemView,
                    getItemPositionOf(MomentsBaseViewHolder.this), mFeed.getFeedId(), null);
        }
    };


    private void gotoMomentsDetail() {
        // Fast repeated clicks are ignored, and LOCAL feeds never open the detail page.
        if (ClickGuard.isFastClick()) {
            return;
        }

        if (mFeed.getFeedSource() == FeedSource.LOCAL) {
            return;
        }

        MomentsFeedHelper.startMomentsDetail(mContext, mFeed, mFeed.getFeedId(), mFeed.getUid(), null, from, mFeed.getFeedType(), false);
        // The event for from 29 is reported after the detail page has been started.
        if (from == 29) {
            Global.getAppManager().getMonitor().getEvent().onEvent(EventId.KX_POSTPAGE_POSTDETAIL_CLICK, EventReportType.CLICK, new HashMap<String, Object>() {
                {
                    put("feedId", mFeed.getFeedId());
                    put("targetUid", mFeed.getUid());
                    put("feedType", mFeed.getFeedType());
                }
            });
        }
    }

    /**
     * onBindData does not call this; the caller must, to make the row and text open the detail
     * page, links open through ExtKt.jumpH5, and long presses on a link or on the text show the
     * copy popup.
     */
    public void bindToHalf() {
        itemView.setOnClickListener(view -> MomentsBaseViewHolder.this.gotoMomentsDetail());
        if (userText != null) {
            userText.setOnClickListener(view -> MomentsBaseViewHolder.this.gotoMomentsDetail());
            userText.setOnLinkClickListener(url -> {
                ExtKt.jumpH5(url, getContext());
            });
            userText.setOnLinkLongClickListener(url -> {
                showTextPopMenu(userText);
            });

            userText.setOnLongClickListener(view -> {
                showTextPopMenu(userText);
                return true;
            });
        }
    }

    public static String getLogTag() {
        return TAG;
    }

    private void showTextPopMenu(TextView textView) {
        textView.setSelected(true);
        int m = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getHeight();
        int[] location = new int[2];
        textView.getLocationOnScreen(location);
        // rh is the space from the bottom of the text to the bottom of the screen: screen height
        // minus the text's top on screen minus its height.
        int rh = m - location[1] - textView.getHeight();
        Logger2.log(TAG, "heightToBottom = " + rh);
        // up is true only when rh is at least 60dp; for example, density 3 gives a 180px
        // threshold, and a 2400px screen with text at 2000px and 300px tall leaves 100px, so up is
        // false.
        boolean up = rh < mContext.getResources().getDisplayMetrics().density * 60 ? false : true;
        // Copies from userText's original text rather than the possibly shortened display,
        // whichever textView was passed in.
        getPopupMenu().showCopyPopup(textView, userText.getOriginalText().toString(), up);
    }

    private void updatePraiseCommentDetail() {
        if (mFeed != null) {
            // Comments are always added; addComments sets the comment layout's visibility, which
            // is checked at the end.
            commentLayout.addComments(mFeed.getCommentList(), true);

            // likeNum decides whether the praise row appears, but only likers found in the contact
            // cache are listed.
            if (mFeed.getLikeNum() > 0) {
                int validPraiseCount = 0;
                StringBuilder praiseListBuilder = new StringBuilder();

                if (!CollectionUtils.isEmpty(mFeed.getLikesList())) {
                    for (Comment item : mFeed.getLikesList()) {
                        ContactInfoItem contactInfoItem = Global.getAppManager().getContact().getContactFromCache(item.getFromUid());
                        if (contactInfoItem != null) {
                            validPraiseCount++;
                            // The counter increments before this check, so it reaches 16 when more
                            // than 15 cached likers exist, and only the first 15 names are added.
                            if (validPraiseCount > 15) {
                                break;
                            }
                            // The first name is preceded by the six-character [Icon] placeholder
                            // and each later one by a separator.
                            if (praiseListBuilder.length() > 0) {
                                praiseListBuilder.append("、");
                            } else {
                                praiseListBuilder.append("[Icon]");//方便后续替换
                            }
                            // Each name is HTML-encoded and linked with the liker's uid as its
                            // href, which the click span later reads back.
                            praiseListBuilder.append("<a href='" + contactInfoItem.getUid() + "'>" + TextUtils.htmlEncode(String.valueOf(contactInfoItem.getNameForShow())) + "</a>");
                        }
                    }
                }
                android.text.Spanned spd;
                // More than 15 cached likers puts the list into the moments_praise_list format
                // string; otherwise the list is used as is.
                if (validPraiseCount > 15) {
                    spd = Html.fromHtml(this.getContext().getResources().getString(R.string.moments_praise_list, praiseListBuilder.toString()));
                } else {
                    spd = Html.fromHtml(praiseListBuilder.toString());
                }
                SpannableStringBuilder style = new SpannableStringBuilder(spd);
                try {
                    // Each URLSpan from the HTML is swapped for a LinkClickableSpan over the same
                    // range with the same flags, which opens the user detail for the href uid and
                    // draws the name in the uikit color without underline.
                    URLSpan[] urlSpans = style.getSpans(0, spd.length(), URLSpan.class);
                    for (final URLSpan urlSpan : urlSpans) {
                        int start = style.getSpanStart(urlSpan);
                        int end = style.getSpanEnd(urlSpan);
                        int flags = style.getSpanFlags(urlSpan);
                        // Casts mContext to Activity, so the holder's context has to be one.
                        style.setSpan(new LinkClickableSpan((Activity) mContext) {
                            @Override
                            public void onClick(View view) {
                                if (getHolderContext(MomentsBaseViewHolder.this) != null) {
                                    if (urlSpan.getURL() != null) {
                                        String url = urlSpan.getURL();
                                        Logger2.log(getLogTag(), "URL-click:" + url);
                                        ChatNavigator.getInstance().openUserDetail(getActivity(), url, null);
                                    }
                                }
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                Logger2.log(getLogTag(), "updateDrawState");
                                ds.setColor(getActivity().getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F1));
                                ds.setUnderlineText(false);
                            }
                        }, start, end, flags);
                        style.removeSpan(urlSpan);
                    }
                    //将[Icon]替换成点赞图标
                    RoundedImageSpan imageSpan = new RoundedImageSpan(mContext, R.drawable.ic_moment_detail_paise, 1);
                    // Covers characters 0 to 6, the [Icon] placeholder, with the praise image; on
                    // text shorter than six characters, as when no liker is cached, setSpan throws
                    // and the catch leaves the text without the icon.
                    style.setSpan(imageSpan, 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } catch (Exception r) {
                    r.printStackTrace();
                }
                praiseList.setText(style);
                // LinkMovementMethod is needed for the clickable spans to receive taps.
                praiseList.setMovementMethod(LinkMovementMethod.getInstance());
                praiseList.setVisibility(View.VISIBLE);
                praiseLayout.setVisibility(View.VISIBLE);
            } else {
                praiseList.setVisibility(View.GONE);
                praiseLayout.setVisibility(View.GONE);
            }

            // The shared container shows if either the comment list or the praise row is visible.
            praiseCommentLayout.setVisibility(commentLayout.getVisibility() == View.VISIBLE || praiseLayout.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        } else {
            praiseCommentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Recomputes the liked state from the like list and sets the count texts through the Feed
     * formatters; because it runs on every bind, it replaces the icon the like click set ahead of
     * the presenter's result.
     */
    private void updateState() {
        boolean isPraised = false;
        if (mFeed.getLikesList() != null) {
            for (Comment comment : mFeed.getLikesList()) {
                if (TextUtils.equals(comment.getFromUid(), Global.getAppManager().getAccount().getAccountUid())) {
                    isPraised = true;
                    break;
                }
            }
        }

        praiseCountView.setText(Feed.getPraiseCountShow(mFeed.getLikeNum()));
        praiseIconView.setImageResource(isPraised ? R.drawable.ic_feed_praised : R.drawable.ic_feed_no_praise);
        commentCountView.setText(Feed.getCommentCountShow(mFeed.getCommentNum()));
    }

    private OnCommentUserClickListener mOnCommentUserClickListener = new OnCommentUserClickListener() {
        @Override
        public void onCommentUserClick(@NonNull Comment comment, String url) {
            // A non-empty url opens that user's detail page; an empty one opens the feed's detail
            // page instead.
            if (!TextUtils.isEmpty(url)) {
                ChatNavigator.getInstance().openUserDetail(getContext(), url, null);
            } else {
                MomentsBaseViewHolder.this.gotoMomentsDetail();
            }
        }


    };

}

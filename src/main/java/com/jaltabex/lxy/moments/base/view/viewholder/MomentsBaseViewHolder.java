/*
 * Binds one moments feed item into a list row and turns taps on it into feed actions. The value of
 * pageType picks the layout: page type 29 fills a header (avatar, nickname, VIP tag, time, delete)
 * and a praise/comment panel, and any other page type fills a timeline header with year/month/day
 * and a placement marker. The constructor runs initView and then fills any still-null view fields
 * through findViewIfNull. onBindData stores the feed and position, attaches the listeners, calls
 * bindFeed and then the onBindViewType hook. Every listener reads the feed and position from the
 * last bind. The delete, like and comment listeners send their actions to feedActionHandler, so
 * pageType must be set before binding and the handler before any click.
 */
package com.jaltabex.lxy.moments.base.view.viewholder;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.moments.R;
import com.jaltabex.lxy.moments.base.view.adapter.MomentsBaseAdapter;
import com.jaltabex.lxy.moments.model.Comment;
import com.jaltabex.lxy.moments.model.Feed;
import com.jaltabex.lxy.moments.ui.widget.commentwidget.CommentContentsLayout;
import com.jaltabex.lxy.moments.ui.widget.common.ClickShowMoreLayout;
import com.jaltabex.lxy.monitor.EventId;
import com.jaltabex.lxy.monitor.EventReportType;
import com.jaltabex.lxy.router.IntentData;
import com.jaltabex.lxy.router.api.generate.app.PageLink;
import com.jaltabex.lxy.uikit.rv.BaseRecyclerViewHolder;
import com.jaltabex.lxy.uikit.widget.FrameAvatarView;
import com.jaltabex.lxy.uikit.widget.KxVipTagView;
import com.jaltabex.lxy.utils.CollectionUtils;
import com.jaltabex.lxy.utils.TimeFormatUtil;

import java.util.HashMap;

import unnamed.DebugLog;
import unnamed.FeedActionHandler;
import unnamed.ListMenuPopup;
import unnamed.ViewTypeBinder;
import unnamed.ToastHelper;
import unnamed.AnimUtils;
import unnamed.OnCommentUserClickListener;
import unnamed.FeedSource;
import unnamed.ViewUtils;
import unnamed.ActivityClickSpan;
import unnamed.StringUtil;
import unnamed.CommentEventCenter;
import unnamed.ClickGuard;
import unnamed.MomentsRouter;
import unnamed.DisplayUtil;

public class MomentsBaseViewHolder extends BaseRecyclerViewHolder<Feed> implements ViewTypeBinder<Feed> {
    /**
     * Log tag, read through getTagName by the span and comment listeners, and used directly when
     * onBindData gets a null feed.
     */
    public static String TAG = "MomentsBaseViewHolder";

    /**
     * Gets the delete, placement, like, cancel-like and comment-input actions; the listeners call
     * it without a null check.
     */
    public FeedActionHandler feedActionHandler;
    public MomentsBaseAdapter adapter;

    public Context context;
    /**
     * Feed from the last onBindData; openPostDetail, refreshPraiseAndComment, bindPraiseList and
     * all listeners read this field rather than a parameter.
     */
    public Feed feed;
    /**
     * List position from the last onBindData; it is added to text-field state keys and passed to
     * feedActionHandler on like and comment.
     */
    public int position;
    /**
     * Fixed contact given at construction; when it is non-null, getContactInfoOf returns it for
     * every feed instead of looking up the author.
     */
    public ContactInfoItem contactInfo;
    public int pageType;

    /**
     * The header and timeline views may stay null when the inflated layout has no matching id, so
     * only the layout that pageType selects should be touched.
     */
    public View header;
    public FrameAvatarView avatar;
    public TextView nickView;
    public KxVipTagView vipTag;
    public TextView timeView;
    public View deleteView;
    public ClickShowMoreLayout textField;

    public View timelineHeader, timelineHeadDot, timelineDelete;
    public TextView yearView, monthView, dayView;
    public View contentLine;
    public View placementView;

    public View praiseView;
    public ImageView praiseIcon;
    public TextView praiseCount;

    public View commentView;
    public TextView commentCount;
    public View bottomView, praiseCommentLayout;
    public CommentContentsLayout commentContents;
    public View praiseLayout;
    public TextView praiseListView;

    public LinearLayout contentLayout;

    public MomentsBaseViewHolder(Context context, ContactInfoItem contactInfo, ViewGroup parent, int itemViewType) {
        super(context, parent, itemViewType);
        this.context = context;
        this.contactInfo = contactInfo;
        // initView runs before the lookups so an overriding subclass can assign view fields
        // itself; findViewIfNull then leaves those fields as they are.
        initView(itemView);
        header = findViewIfNull(header, R.id.moments_header);
        avatar = (FrameAvatarView) findViewIfNull(avatar, R.id.avatar);
        nickView = (TextView) findViewIfNull(nickView, R.id.nick);
        vipTag = (KxVipTagView) findViewIfNull(vipTag, R.id.vip);
        timeView = (TextView) findViewIfNull(timeView, R.id.time);
        deleteView = (ImageView) findViewIfNull(deleteView, R.id.delete);
        textField = (ClickShowMoreLayout) findViewIfNull(textField, R.id.item_text_field);
        if (textField != null) {
            // The text field's state key is its generated number plus this holder's position, read
            // at call time; for example, 2 with position 5 gives 7.
            textField.setOnStateKeyGenerateListener(generatePosition -> offsetPosition(generatePosition));
        }
        timelineHeader = findViewIfNull(timelineHeader, R.id.timeline_header);
        timelineHeadDot = findViewIfNull(timelineHeadDot, R.id.timeline_head_dot);
        timelineDelete = findViewIfNull(timelineDelete, R.id.timeline_delete);
        yearView = (TextView) findViewIfNull(yearView, R.id.tv_year);
        monthView = (TextView) findViewIfNull(monthView, R.id.tv_month);
        dayView = (TextView) findViewIfNull(dayView, R.id.tv_day);
        contentLine = findViewIfNull(contentLine, R.id.content_line);
        placementView = findViewIfNull(placementView, R.id.tv_placement);
        // The praise and comment views are looked up with findViewById unconditionally, so any
        // value set in initView is replaced, and the listeners in onBindData assume they exist.
        praiseView = findViewById(R.id.praise);
        praiseIcon = (ImageView) findViewById(R.id.praise_icon);
        praiseCount = (TextView) findViewById(R.id.praise_count);
        commentView = findViewById(R.id.comment);
        commentCount = (TextView) findViewById(R.id.comment_count);
        bottomView = findViewIfNull(bottomView, R.id.moments_bottom);
        praiseCommentLayout = findViewIfNull(praiseCommentLayout, R.id.praise_comment_layout);
        commentContents = (CommentContentsLayout) findViewIfNull(commentContents, R.id.comment_layout);
        praiseLayout = findViewIfNull(praiseLayout, R.id.praise_layout);
        praiseListView = (TextView) findViewIfNull(praiseListView, R.id.praise_list);
        contentLayout = (LinearLayout) findViewIfNull(contentLayout, R.id.content);
    }

    public void setAdapter(MomentsBaseAdapter adapter) {
        this.adapter = adapter;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setFeedActionHandler(FeedActionHandler feedActionHandler) {
        this.feedActionHandler = feedActionHandler;
    }

    /**
     * Both the row and its text open the post detail; unlike the constructor, this assumes
     * textField was found.
     */
    public void bindClickListeners() {
        itemView.setOnClickListener(v -> onItemClick(v));
        textField.setTextClickListener(() -> onTextClick());
    }

    private void onItemClick(View v) {
        openPostDetail();
    }

    private void onTextClick() {
        openPostDetail();
    }

    private int offsetPosition(int position) {
        return position + this.position;
    }

    /**
     * Returns the given view unchanged unless it is null, the id is positive and itemView exists;
     * in that case it returns itemView's lookup, which is null when the id is absent.
     */
    public final View findViewIfNull(View view, int id) {
        if (id > 0 && itemView != null && view == null) {
            view = itemView.findViewById(id);
        }
        return view;
    }

    /**
     * The constructor's contact takes priority; otherwise the author is looked up in the contact
     * cache by feed uid, and with neither a fixed contact nor a feed the result is null.
     */
    public ContactInfoItem getContactInfoOf(Feed feed) {
        if (contactInfo != null) {
            return contactInfo;
        } else if (feed != null) {
            return Global.getAppManager().getContact().getContactFromCache(feed.getUid());
        } else {
            return null;
        }
    }

    /**
     * ClickGuard drops rapid repeat taps, and NO_DETAIL feeds never open; a feed must already be
     * bound because feed is dereferenced without a check.
     */
    public final void openPostDetail() {
        if (ClickGuard.isFastClick()) {
            return;
        }

        if (feed.getFeedSource() == FeedSource.NO_DETAIL) {
            return;
        }

        MomentsRouter.openFeedDetail(context, feed, feed.getFeedId(), feed.getUid(), null, pageType, feed.getFeedType());
        // The analytics event is reported only on page type 29, after navigation has started.
        if (pageType == 29) {
            Global.getAppManager().getMonitor().getEvent().onEvent(EventId.KX_POSTPAGE_POSTDETAIL_CLICK,
                    EventReportType.CLICK,
                    new HashMap<String, Object>() {
                        {
                            put("feedId", feed.getFeedId());
                            put("targetUid", feed.getUid());
                            put("feedType", feed.getFeedType());
                        }
                    });
        }
    }

    /**
     * A contact missing from the cache counts as a stranger, so the result is false.
     */
    public boolean isNotStranger(Feed feed) {
        ContactInfoItem item = getContactInfoOf(feed);
        if (item != null) {
            return !item.getIsStranger();
        }
        return false;
    }

    /**
     * Empty hook, called by onBindData after bindFeed with the holder's view type, where a
     * subclass can bind type-specific content.
     */
    @Override
    public void onBindViewType(@NonNull Feed data, int listPosition, int viewType) {

    }

    public void bindFeed(Feed feed, int position) {
        // page type 29 uses the header and bottom bar, other page types use the timeline layout
        if (pageType == 29) {
            ContactInfoItem contactInfo = getContactInfoOf(feed);
            if (contactInfo != null) {
                avatar.loadAvatarBorder(contactInfo.getIconURL(), contactInfo.getAvatarBorder());
                nickView.setText(contactInfo.getNameForShow());
                vipTag.updateVip(contactInfo.isVip(), contactInfo.getUid(), contactInfo.getExid());
            }
            // Time is hidden for items with no creation date and for ads.
            if (feed.getCreateDt() == null || feed.isFeedAd()) {
                timeView.setVisibility(View.GONE);
            } else {
                timeView.setVisibility(View.VISIBLE);
                String ms = TimeFormatUtil.formatFeedTime(feed.getCreateDt());
                timeView.setText(ms);
            }

            // The delete icon appears only when the feed's author uid equals the signed-in account
            // uid and the feed is a moment; the timeline branch applies the same rule to
            // timelineDelete.
            ViewUtils.setVisibility(TextUtils.equals(feed.getUid(),
                    Global.getAppManager().getAccount().getAccountUid()) && feed.isFeedMoment() ? View.VISIBLE : View.GONE, deleteView);
            header.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.VISIBLE);
            // The liker list and comment list are built only in this header layout.
            bindPraiseList();
        } else {
            if (feed.getCreateDt() == null || feed.isFeedAd()) {
                timelineHeader.setVisibility(View.GONE);
            } else {
                // Year is shown only when it is present, and month and day are shown only as a
                // pair; when either is empty, the dot marker is shown in their place.
                if (!TextUtils.isEmpty(feed.year)) {
                    yearView.setVisibility(View.VISIBLE);
                    yearView.setText(feed.year);
                } else {
                    yearView.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(feed.month) && !TextUtils.isEmpty(feed.day)) {
                    monthView.setText(feed.month);
                    dayView.setText(feed.day);
                    monthView.setVisibility(View.VISIBLE);
                    dayView.setVisibility(View.VISIBLE);
                    timelineHeadDot.setVisibility(View.GONE);
                } else {
                    monthView.setVisibility(View.GONE);
                    dayView.setVisibility(View.GONE);
                    timelineHeadDot.setVisibility(View.VISIBLE);
                }
                timelineHeader.setVisibility(View.VISIBLE);
            }

            // Bottom padding is 12dp only for the last feed when it is also NO_DETAIL, and 0
            // otherwise, so a reused row loses padding from an earlier bind.
            if (contentLine != null) {
                contentLine.setPadding(0, 0, 0, DisplayUtil.dp2px(getContext(), feed.lastFeed
                        && feed.getFeedSource() == FeedSource.NO_DETAIL ? 12.0F : 0.0F));
            }
            // A placed feed shows the placement label and hides the dot, overriding the dot choice
            // made above.
            if (this.feed.getFeedSource() == FeedSource.PLACEMENT) {
                placementView.setVisibility(View.VISIBLE);
                timelineHeadDot.setVisibility(View.GONE);
            } else {
                placementView.setVisibility(View.GONE);
            }

            // Praise and comment buttons are hidden when the contact is a stranger or the feed is
            // not a moment.
            praiseView.setVisibility(contactInfo.getIsStranger() || !feed.isFeedMoment() ? View.GONE : View.VISIBLE);
            commentView.setVisibility(contactInfo.getIsStranger() || !feed.isFeedMoment() ? View.GONE : View.VISIBLE);

            timelineDelete.setVisibility(TextUtils.equals(feed.getUid(),
                    Global.getAppManager().getAccount().getAccountUid()) && feed.isFeedMoment() ? View.VISIBLE : View.GONE);
        }

        // The text is keyed by feed id so the layout can tie its state to this feed; empty content
        // is passed as an empty string.
        if (textField != null) {
            if (StringUtil.hasText(feed.getContent())) {
                textField.setVisibility(View.VISIBLE);
                textField.setText(feed.getContent(), feed.getFeedId());
            } else {
                textField.setVisibility(View.VISIBLE);
                textField.setText("", feed.getFeedId());
            }
        }

        refreshPraiseAndComment();

    }

    /**
     * The feed counts as praised when any entry in its likes list has the signed-in account uid as
     * sender; with a null list it is not praised. That choice picks the icon, and both counts are
     * formatted by Feed's static helpers.
     */
    private void refreshPraiseAndComment() {
        boolean isPraised = false;
        if (feed.getLikesList() != null) {
            for (Comment comment : feed.getLikesList()) {
                if (TextUtils.equals(comment.getFromUid(), Global.getAppManager().getAccount().getAccountUid())) {
                    isPraised = true;
                    break;
                }
            }
        }

        praiseCount.setText(Feed.getPraiseCountShow(feed.getLikeNum()));

        praiseIcon.setImageResource(isPraised ? R.drawable.ic_feed_praised : R.drawable.ic_feed_no_praise);

        commentCount.setText(Feed.getCommentCountShow(feed.getCommentNum()));
    }

    /**
     * Adds the comment list, then builds the liker line as HTML anchors whose href is the liker's
     * uid; names are HTML-encoded so markup in a name shows as text. Only likers found in the
     * contact cache are counted. Finally, the shared container is shown when either part is
     * visible.
     */
    public final void bindPraiseList() {
        if (feed != null) {
            commentContents.addComments(feed.getCommentList(), true);
            if (feed.getLikeNum() > 0) {
                int length = 0;
                StringBuilder likeUserName = new StringBuilder();
                if (!CollectionUtils.isEmpty(feed.getLikesList())) {
                    for (Comment comment : feed.getLikesList()) {
                        ContactInfoItem contactInfo = Global.getAppManager().getContact().getContactFromCache(comment.getFromUid());
                        if (contactInfo != null) {
                            length++;
                            // length reaches 16 on the sixteenth cached liker, which ends the
                            // loop, so at most 15 names are added. For example, 20 cached likers
                            // give 15 names, length 16, and the moments_praise_list wrapper;
                            // exactly 15 give the plain list.
                            if (length > 15) {
                                break;
                            }
                            // The separator goes between names only, never before the first.
                            if (likeUserName.length() > 0)
                                likeUserName.append("\u3001");
                            likeUserName.append("<a href='" + contactInfo.getUid() + "'>"
                                    + TextUtils.htmlEncode(String.valueOf(contactInfo.getNameForShow())) + "</a>");
                        }
                    }
                }
                CharSequence likeUserNameSpanned;
                // length above 15 only happens after the cut-off, so the wrapper string is used
                // only when names were dropped.
                if (length > 15) {
                    likeUserNameSpanned = Html.fromHtml(getContext().getResources()
                            .getString(R.string.moments_praise_list, likeUserName.toString()));
                } else {
                    likeUserNameSpanned = Html.fromHtml(likeUserName.toString());
                }
                // Each URLSpan from Html.fromHtml is replaced by an ActivityClickSpan over the
                // same range with the same flags. Removing the original leaves only the custom
                // span to handle taps and colouring. If the Activity cast throws, the catch prints
                // the stack trace and the text is set with whatever spans remain.
                SpannableStringBuilder spannabler = new SpannableStringBuilder(likeUserNameSpanned);
                try {
                    URLSpan[] spans = spannabler.getSpans(0, likeUserNameSpanned.length(), URLSpan.class);
                    for (URLSpan span : spans) {
                        int start = spannabler.getSpanStart(span);
                        int end = spannabler.getSpanEnd(span);
                        int flags = spannabler.getSpanFlags(span);
                        spannabler.setSpan(new ActivityClickSpan((Activity) context) {

                            @Override
                            public void onClick(View widget) {
                                // A tap opens the user page for the anchor's href, which is the
                                // liker's uid.
                                Context context = getHostContext(MomentsBaseViewHolder.this);
                                if (context != null && span.getURL() != null) {
                                    String url = span.getURL();
                                    DebugLog.debug(getTagName(), "URL-click:" + url);
                                    CommentEventCenter.getInstance().openUserPage(getActivity(), url, null);
                                }
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                DebugLog.debug(getTagName(), "updateDrawState");
                                // Links take the uikit F1 colour without underline instead of the
                                // default link style.
                                ds.setColor(getActivity().getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F1));
                                ds.setUnderlineText(false);
                            }
                        }, start, end, flags);
                        spannabler.removeSpan(span);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                praiseListView.setText(spannabler);
                // LinkMovementMethod is what routes taps on the text to its clickable spans.
                praiseListView.setMovementMethod(LinkMovementMethod.getInstance());
                praiseListView.setVisibility(View.VISIBLE);
                praiseLayout.setVisibility(View.VISIBLE);
            } else {
                praiseListView.setVisibility(View.GONE);
                praiseLayout.setVisibility(View.GONE);
            }
            // The container stays visible if either the comments or the liker line is visible.
            praiseCommentLayout.setVisibility(commentContents.getVisibility() == View.VISIBLE || praiseLayout.getVisibility() == View.VISIBLE ?
                    View.VISIBLE : View.GONE);
        } else {
            praiseCommentLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Static accessors let the anonymous listeners below read holder state; each get...Context
     * method besides getHostContext returns the holder's getContext(), while getHostContext
     * returns the constructor's context.
     */
    static String getTagName() {
        return TAG;
    }

    public static Context getHostContext(MomentsBaseViewHolder viewHolder) {
        return viewHolder.context;
    }

    public static int getListPosition(MomentsBaseViewHolder viewHolder){
        return viewHolder.position;
    }

    public static Feed getFeedOf(MomentsBaseViewHolder viewHolder) {
        return viewHolder.feed;
    }

    public static Context getLinkContext(MomentsBaseViewHolder viewHolder) {
        return viewHolder.getContext();
    }

    public static Context getToastContext(MomentsBaseViewHolder viewHolder) {
        return viewHolder.getContext();
    }

    public static void openDetailOf(MomentsBaseViewHolder viewHolder) {
        viewHolder.openPostDetail();
    }

    public static Context getMenuContext(MomentsBaseViewHolder viewHolder) {
        return viewHolder.getContext();
    }

    public static Context getPraiseContext(MomentsBaseViewHolder viewHolder) {
        return viewHolder.getContext();
    }

    public static Context getDeleteContext(MomentsBaseViewHolder viewHolder) {
        return viewHolder.getContext();
    }

    public static Context getCommentContext(MomentsBaseViewHolder viewHolder) {
        return viewHolder.getContext();
    }

    public static Context getDeleteMenuContext(MomentsBaseViewHolder viewHolder) {
        return viewHolder.getContext();
    }

    @Override
    public void initView(@NonNull View itemView) {

    }

    /**
     * A null feed is logged and ignored, so the row keeps whatever it showed before.
     */
    @Override
    public void onBindData(Feed feed, int position) {
        if (feed == null) {
            Log.e(TAG, "data is null");
            return;
        }
        // feed and position are stored before bindFeed because refreshPraiseAndComment and
        // bindPraiseList read this.feed, not the parameter.
        this.feed = feed;
        this.position = position;
        // Listeners are reattached on every bind: page type 29 wires the header delete, avatar,
        // nickname and comment-user clicks; other page types wire only the timeline delete.
        if (pageType == 29) {
            deleteView.setOnClickListener(moreClickListener);
            avatar.setOnClickListener(avatarClickListener);
            nickView.setOnClickListener(avatarClickListener);
            commentContents.setOnCommentUserClickListener(commentUserClickListener);
        } else {
            timelineDelete.setOnClickListener(moreClickListener);
        }
        praiseView.setOnClickListener(likeClickListener);
        commentView.setOnClickListener(commentClickListener);
        bindFeed(feed, position);
        onBindViewType(feed, position, getViewType());
        // After the subclass hook runs, the text field gets the bound feed's id again, read from
        // this.feed.
        Feed currentFeed = this.feed;
        if (currentFeed != null) {
            ClickShowMoreLayout textField = this.textField;
            if (textField != null) {
                textField.setFeedId(currentFeed.getFeedId());
            }
        }
    }

    /**
     * Page type 20 offers a placement toggle followed by delete; every other page type offers only
     * delete. The chosen label is compared with the delete string, and any other label is treated
     * as the toggle, which asks for placement when the feed is not already placed and for removal
     * when it is.
     */
    public View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String[] arrMenu;
            if (pageType != 20) {
                arrMenu = new String[]{getDeleteMenuContext(MomentsBaseViewHolder.this).getResources()
                        .getString(R.string.delete)};
            } else {
                arrMenu = new String[2];
                arrMenu[0] = getFeedOf(MomentsBaseViewHolder.this).getFeedSource() == FeedSource.PLACEMENT
                        ? getPraiseContext(MomentsBaseViewHolder.this).getResources().getString(R.string.cancel_placement)
                        : getCommentContext(MomentsBaseViewHolder.this).getResources().getString(R.string.placement);
                arrMenu[1] = getMenuContext(MomentsBaseViewHolder.this).getResources().getString(R.string.delete);
            }
            new ListMenuPopup(v.getContext(), arrMenu, new ListMenuPopup.OnMenuClickListener() {
                @Override
                public void onMenuClick(String con) {
                    if (con.equals(getDeleteContext(MomentsBaseViewHolder.this).getResources().getString(R.string.delete))) {
                        feedActionHandler.deleteFeed(v.getContext(), getFeedOf(MomentsBaseViewHolder.this));
                    } else {
                        feedActionHandler.setPlacement(v.getContext(), getFeedOf(MomentsBaseViewHolder.this),
                                getFeedOf(MomentsBaseViewHolder.this).getFeedSource() != FeedSource.PLACEMENT);
                    }
                }
            }).show(v);
        }
    };

    /**
     * Without contact info, a fixed toast is shown and nothing opens; otherwise the router opens
     * the user detail page for the feed author with from value 13.
     */
    public View.OnClickListener avatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getContactInfoOf(getFeedOf(MomentsBaseViewHolder.this)) == null) {
                ToastHelper.makeText(getToastContext(MomentsBaseViewHolder.this),
                        "\u7533\u8bf7\u597d\u53cb\u67e5\u770b\u8be6\u60c5", Toast.LENGTH_LONG).show();
                return;
            }
            PageLink.UserDetailParam param = new PageLink.UserDetailParam();
            param.setUid(getFeedOf(MomentsBaseViewHolder.this).getUid());
            param.setFrom(13);
            IntentData intentData = new IntentData();
            intentData.setPageId(PageLink.PAGE_ID.USER_DETAIL.getValue());
            intentData.setModel(param);
            intentData.setContext(getHostContext(MomentsBaseViewHolder.this));
            Global.getAppManager().getRouter().open(intentData);
        }
    };

    /**
     * Decides praised the same way refreshPraiseAndComment does, reports the like or cancel event
     * on page type 29, and then calls cancelLike or like. The icon flips at once, before the
     * handler result.
     */
    public View.OnClickListener likeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AnimUtils.startAnim(praiseIcon, R.anim.moments_click_like_anim);

            boolean isPraised = false;
            if (feed.getLikesList() != null) {
                for (Comment comment : feed.getLikesList()) {
                    if (TextUtils.equals(comment.getFromUid(), Global.getAppManager().getAccount().getAccountUid())) {
                        isPraised = true;
                        break;
                    }
                }
            }

            if (pageType == 29) {
                if (isPraised) {
                    Global.getAppManager().getMonitor().getEvent().onEvent(EventId.KX_POSTPAGE_CANCELLIKE_CLICK,
                            EventReportType.CLICK,
                            new HashMap<String, Object>() {
                                {
                                    put("feedId", getFeedOf(MomentsBaseViewHolder.this).getFeedId());
                                    put("targetUid", getFeedOf(MomentsBaseViewHolder.this).getUid());
                                    put("feedType", getFeedOf(MomentsBaseViewHolder.this).getFeedType());
                                }
                            });
                } else {
                    Global.getAppManager().getMonitor().getEvent().onEvent(EventId.KX_POSTPAGE_LIKE_CLICK,
                            EventReportType.CLICK,
                            new HashMap<String, Object>() {
                                {
                                    put("feedId", getFeedOf(MomentsBaseViewHolder.this).getFeedId());
                                    put("targetUid", getFeedOf(MomentsBaseViewHolder.this).getUid());
                                    put("feedType", getFeedOf(MomentsBaseViewHolder.this).getFeedType());
                                }
                            });
                }
            }
            if (isPraised) {
                // The id of the signed-in user's own like is sent to cancelLike; it stays 0 when
                // no match is found.
                Long commentId = new Long(0);
                if (getFeedOf(MomentsBaseViewHolder.this) != null) {
                    for (Comment comment : feed.likes) {
                        if (TextUtils.equals(comment.getFromUid(), Global.getAppManager().getAccount().getAccountUid())) {
                            commentId = comment.getId();
                            break;
                        }
                    }
                }
                feedActionHandler.cancelLike(getListPosition(MomentsBaseViewHolder.this), getFeedOf(MomentsBaseViewHolder.this), commentId, pageType);

            } else {
                feedActionHandler.like(getListPosition(MomentsBaseViewHolder.this), getFeedOf(MomentsBaseViewHolder.this), pageType);
            }
            praiseIcon.setImageResource(isPraised ? R.drawable.ic_feed_no_praise : R.drawable.ic_feed_praised);
        }
    };

    /**
     * Reports the comment event on page type 29, then asks the handler for a comment input tied to
     * this row's view, position and feed id.
     */
    public View.OnClickListener commentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DebugLog.debug(getTagName(), "onCommentClickListener");
            if (pageType == 29) {
                Global.getAppManager().getMonitor().getEvent().onEvent(EventId.KX_POSTPAGE_COMMET_CLICK,
                        EventReportType.CLICK,
                        new HashMap<String, Object>() {
                            {
                                put("feedId", getFeedOf(MomentsBaseViewHolder.this).getFeedId());
                                put("targetUid", getFeedOf(MomentsBaseViewHolder.this).getUid());
                                put("feedType", getFeedOf(MomentsBaseViewHolder.this).getFeedType());
                            }
                        });
            }
            feedActionHandler.showCommentInput(MomentsBaseViewHolder.this.itemView, getListPosition(MomentsBaseViewHolder.this),
                    getFeedOf(MomentsBaseViewHolder.this).getFeedId(), null);
        }
    };

    /**
     * A non-empty uid opens that user's page; an empty one falls back to opening the post detail.
     */
    public OnCommentUserClickListener commentUserClickListener = new OnCommentUserClickListener() {
        @Override
        public void onUserClick(@NonNull Comment comment, String uId) {
            if (!TextUtils.isEmpty(uId)) {
                CommentEventCenter.getInstance().openUserPage(getLinkContext(MomentsBaseViewHolder.this), uId, null);
            } else {
                openDetailOf(MomentsBaseViewHolder.this);
            }
        }

    };

}

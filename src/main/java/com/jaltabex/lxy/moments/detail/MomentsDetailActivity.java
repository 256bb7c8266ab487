/*
 * Shows the detail page for one moments feed and its likes, comments and actions. onCreate reads
 * the intent before super.onCreate, then closes the page early if the author's contact is missing
 * or a stranger. Otherwise it builds the views, shows any feed that came with the intent, and
 * starts a network fetch whose result arrives in feedListener. Each successful fetch goes through
 * refreshViews, which puts the feed into the single-item list, sets the buttons, rebuilds the
 * comment presenter and redraws the praise line. Changes go out as MomentsDetailEvent posts on
 * EventBusHelper, type 2 for an update and type 3 for a deletion, and FeedEvent posts come back
 * through an EventReceiver that lives from onCreate to onDestroy.
 */
package com.jaltabex.lxy.moments.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.eventbus.EventBusHelper;
import com.jaltabex.lxy.moments.R;
import com.jaltabex.lxy.moments.adapter.AlbumSingleItemAdapter;
import com.jaltabex.lxy.moments.event.FeedEvent;
import com.jaltabex.lxy.moments.event.MomentsDetailEvent;
import com.jaltabex.lxy.moments.model.Comment;
import com.jaltabex.lxy.moments.model.Feed;
import com.jaltabex.lxy.moments.ui.widget.commentwidget.CommentWidget;
import com.jaltabex.lxy.uikit.activity.FrameworkBaseActivity;
import com.jaltabex.lxy.uikit.widget.OnCustomMenuItemClickListener;
import com.jaltabex.lxy.utils.CollectionUtils;
import com.jaltabex.tk.kernel.jvm.Codes;
import com.jaltabex.tk.kernel.jvm.CodesException;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClickGuard;
import unnamed.ChatNavigator;
import unnamed.EventReceiver;
import unnamed.FeedApi;
import unnamed.Logger2;
import unnamed.LinkClickableSpan;
import unnamed.MomentsCommentPresenter;
import unnamed.MomentsDetailView;
import unnamed.MomentsMenuHelper;
import unnamed.PublishType;
import unnamed.RoundedImageSpan;
import unnamed.ToastHelper;
import unnamed.ToastManager;

public class MomentsDetailActivity extends FrameworkBaseActivity implements MomentsDetailView, EventReceiver.Listener {
  /**
   * Taken from the intent feed when one was passed, otherwise from the id and uid extras; the id
   * is -1 when neither is present.
   */
  public long feedId;
  public String feedUid;
  public Feed feed;
  public AlbumSingleItemAdapter albumAdapter;
  public RecyclerView recyclerView;
  public TextView chatButton;
  public ImageView moreButton;
  public View titleBar, maskView;
  public EventReceiver eventReceiver;
  public MomentsMenuHelper menuHelper;
  /**
   * Backing list handed to the adapter; refreshViews empties it and puts back only the current
   * feed.
   */
  public List<Feed> feeds;
  /**
   * Set from extra_show_input and cleared by openRequestedInput once the comment input has been
   * opened.
   */
  public boolean showInput = false;
  /**
   * Defaults to 4 when the intent has no extra_from; the value 20 makes an avatar click close this
   * page.
   */
  public int fromType;
  public int feedType;
  public TextView praiseListView;
  public View praiseView;
  public ToastManager toastManager;
  public ContactInfoItem contactInfo;
  public MomentsCommentPresenter detailPresenter;


  /**
   * An empty or null message is replaced by a fixed network-error text, so callers can pass "" for
   * a generic failure.
   */
  private void showToast(String error) {
    if (TextUtils.isEmpty(error)) {
      toastManager.showMessage(MomentsDetailActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT);
    } else {
      toastManager.showMessage(MomentsDetailActivity.this, error, Toast.LENGTH_SHORT);
    }
  }

  private void initData() {
    feeds = new ArrayList<>();
    // A feed passed in the intent can be drawn at once, so the loading mask covers the page only
    // when there is nothing to show yet.
    if (this.feed == null) {
      showMask();
    }
    // The fetch runs even when the intent carried a feed, so the shown data is refreshed; the
    // result lands in feedListener.
    PublishType.getInstance().fetchFeed(this.feedId, this.feedUid, feedListener);
    menuHelper = new MomentsMenuHelper(this, this);

    // The adapter gets the same feeds list that refreshViews later clears and refills.
    albumAdapter = new AlbumSingleItemAdapter(this, feeds, menuHelper, fromType);
    albumAdapter.setAvatarClickListener(feed -> onAlbumItemClick(feed));
    recyclerView.setAdapter(albumAdapter);
  }

  private void initView() {
    moreButton = findViewById(R.id.btn_more);
    chatButton = findViewById(R.id.btn_chat);
    titleBar = findViewById(R.id.feed_detail_title_bar);
    maskView = findViewById(R.id.mask);

    praiseListView = findViewById(R.id.praise_list);
    praiseView = findViewById(R.id.praise_view);

    recyclerView = findViewById(R.id.recycler);
    recyclerView.setNestedScrollingEnabled(false);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
    recyclerView.setLayoutManager(layoutManager);
  }

  /**
   * Nothing happens until a feed is loaded. The parameter shadows the field, so the user page
   * opened is for the clicked feed's author.
   */
  public final void onAlbumItemClick(Feed feed) {
    if (this.feed == null) {
      return;
    }
    if (fromType == 20) {
      finish();
    } else {
      ChatNavigator.getInstance().openUserDetail(MomentsDetailActivity.this, feed.getUid(), null);
    }
  }

  /**
   * Index 0 is the only entry, since onMoreBtnClick builds a menu holding just the delete item.
   */
  public final void onMenuItemSelected(int index) {
    switch (index) {
      case 0: // delete
        menuHelper.deleteFeed(this, feed);
        break;
    }
  }

  public final FeedApi.FeedCallback<Feed> feedListener = new FeedApi.FeedCallback<Feed>() {

    @Override
    public void onSucceed(final Feed feed) {
      hideMask();
      Log.d("MomentsSIActivity", "FeedNetListener onSuccess");
      // The event carries the freshly fetched feed so other pages can replace their copy of it.
      MomentsDetailEvent event = new MomentsDetailEvent();
      event.eventType = 2;
      event.feed = feed;
      EventBusHelper.getInstance().post(event);
      MomentsDetailActivity.this.feed = feed;
      // Each success rebuilds the list, the buttons, the presenter and the praise line from the
      // new feed.
      refreshViews();
      // A page opened with only a feed id gets its presenter here, after its first resume, so a
      // requested comment input is opened now.
      if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
        openRequestedInput();
      }
    }

    @Override
    public void onFailed(CodesException code) {
      hideMask();
      // For a deleted feed, a type-3 event with the id is broadcast so other lists can drop it,
      // then the server's message is shown and the page closes.
      if (code.getCode() == Codes.MOMENTS_FEED_DELETED) {
        MomentsDetailEvent event = new MomentsDetailEvent();
        event.eventType = 3;
        event.feedId = feedId;
        EventBusHelper.getInstance().post(event);
        showToast(code.getMessage());
        finish();
        Log.d("MomentsSIActivity", "NetResponse is Error, resultCode is " + code.getCode());
      } else {
        Log.d("MomentsSIActivity", "FeedNetListener onFail,  error is " + code);
        // The empty string gives the generic network toast; the page stays open only when it
        // already shows a feed from the intent.
        showToast("");
        if (MomentsDetailActivity.this.feed == null) {
          finish();
        }
      }
    }
  };

  /**
   * Returns false when feed2 is null; otherwise compares feed1's getFeedId with feed2's getId, and
   * feed1 must not be null.
   */
  public boolean isSameFeed(Feed feed1, Feed feed2) {
    if (feed2 == null) return false;

    return feed1.getFeedId() == feed2.getId();
  }

  /**
   * The first click with no contact looks up the feed author in the contact cache and keeps the
   * result for later clicks; a cache miss shows a bottom toast.
   */
  public void onChatBtnClick(View view) {
    if (feed == null) {
      return;
    }

    if (contactInfo == null) {
      contactInfo = Global.getAppManager().getContact().getContactFromCache(feed.getUid());
      if (contactInfo != null) {
        openChat(contactInfo);
      } else {
        ToastHelper.makeBottomCharSequence(MomentsDetailActivity.this, getString(R.string.get_user_info_failed), Toast.LENGTH_SHORT).show();
      }
    } else {
      openChat(contactInfo);
    }
  }

  /**
   * The null check is on the argument, but the uid and exid are read from the contactInfo field;
   * both callers pass that field.
   */
  public final void openChat(ContactInfoItem friendInfo) {
    if (friendInfo == null) {
      return;
    }

    ChatNavigator.getInstance().openChat(this, contactInfo.getUid(), contactInfo.getExid());
  }

  public void onMoreBtnClick(View view) {
    if (feed == null) {
      return;
    }
    // Drops repeated taps within ClickGuard's window so the menu opens once.
    if (ClickGuard.isFastClick()) {
      return;
    }

    OnCustomMenuItemClickListener listener = (index) -> onMenuItemSelected(index);
    // The popup is anchored to the title bar and has one delete entry, whose index 0 reaches
    // onMenuItemSelected.
    showPopupMenu(this, titleBar, new String[]{
        getResources().getString(R.string.delete)
    }, new int[]{R.drawable.ic_pop_delete}, listener, null);
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    // The adapter is null when onCreate returned early. Otherwise the rows are rebound to the
    // current list on every resume.
    if (albumAdapter != null) {
      albumAdapter.updateData(feeds);
    }
    // When the feed came with the intent, the presenter already exists here, so a requested input
    // opens on the first resume.
    openRequestedInput();
  }

  /**
   * Opens the comment input once, when it was asked for and the presenter exists. Clearing the
   * flag stops later resumes from reopening it.
   */
  private void openRequestedInput() {
    if (showInput && detailPresenter != null) {
      detailPresenter.sendComment();
      showInput = false;
    }
  }

  @Override
  public void onReplyClick(@Nullable View v, int type, long data, CommentWidget commentWidget) {
    // All arguments are ignored; any reply tap just opens the presenter's comment input.
    detailPresenter.sendComment();
  }

  @Override
  public void onFeedEvent(FeedEvent event) {
    // Only type-2 events about the feed in adapter row 0 matter. The row is redrawn from the
    // adapter's own data, not from event.feed.
    if (this.feed == null) {
      return;
    }

    if (event.eventType != 2) {
      return;
    }

    Feed data = albumAdapter.findData(0);
    if (!isSameFeed(event.feed, data)) {
      return;
    }
    if (data != null) {
      albumAdapter.notifyItemChanged(0);
    }
  }

  @Override
  public int getPageType() {
    // Maps feed type 1 to page type 21 and 4 to 24; any other value is returned as it is, e.g. 0
    // stays 0.
    int feedPageType = feedType;
    if (feedPageType == 1) {
      feedPageType = 21;
    } else if (feedType == 4) {
      feedPageType = 24;
    }
    return feedPageType;
  }

  @Override
  public int getPageId() {
    return 1604;
  }

  @Override
  public void onLikesUpdated(int position, List<Comment> likesList) {
    // Replaces the likes on the adapter's feed at that position and rebinds the row with the
    // "like" payload. It then redraws the praise line and broadcasts the changed feed.
    Feed data = albumAdapter.findData(position);
    if (data != null) {
      data.setLikesList(likesList);
      albumAdapter.notifyItemChanged(position, "like");

      this.updatePraiseList();

      MomentsDetailEvent event = new MomentsDetailEvent();
      event.eventType = 2;
      event.feed = data;
      EventBusHelper.getInstance().post(event);
    }
  }

  @Override
  public void onFeedUpdated(@NonNull Feed feed) {

  }

  @Override
  public void onFeedDeleted(@NonNull Feed feed) {
    // The deletion is broadcast before the local lookup, so other pages update even if this
    // adapter no longer holds the feed. In that case the page stays open.
    MomentsDetailEvent event = new MomentsDetailEvent();
    event.eventType = 3;
    event.feedId = feed.getFeedId();
    EventBusHelper.getInstance().post(event);
    int index = albumAdapter.getDatas().indexOf(feed);
    if (index < 0) {
      return;
    }
    albumAdapter.deleteData(index);
    finish();
  }

  public final void hideMask() {
    maskView.setVisibility(View.GONE);
  }

  public final void showMask() {
    maskView.setVisibility(View.VISIBLE);
  }

  /**
   * Does nothing until a feed exists. It is called from onCreate and from each successful fetch,
   * so with an intent feed the presenter is created twice.
   */
  public final void refreshViews() {
    if (this.feed == null) {
      return;
    }
    this.feeds.clear();
    this.feeds.add(this.feed);
    this.albumAdapter.updateData(this.feeds);

    updateActionButtons(feed);

    initPresenter();
    updatePraiseList();
  }

  public final void updateActionButtons(Feed feed) {
    // The signed-in user's own feed hides chat and shows the more button, which offers delete;
    // INVISIBLE keeps the buttons' layout space.
    if (TextUtils.equals(feed.getUid(), Global.getAppManager().getAccount().getAccountUid())) {
      chatButton.setVisibility(View.INVISIBLE);
      moreButton.setVisibility(View.VISIBLE);
    } else {
      //模式开启 && 虚拟人
      if (Global.getAppManager().getTeenagerMode().isOpen() && ContactInfoItem.isAiVirtualUid(feed.getUid())) {
        // Both buttons are hidden for an AI virtual author while teenager mode is on.
        chatButton.setVisibility(View.INVISIBLE);
        moreButton.setVisibility(View.INVISIBLE);
      } else {
        chatButton.setText(R.string.moments_btn_go_normal_chat);
        chatButton.setVisibility(View.VISIBLE);
        moreButton.setVisibility(View.INVISIBLE);
      }
    }
  }

  public final void updatePraiseList() {
    // With no feed or a like count of zero or less, both the list and its container are hidden.
    if (feed == null || feed.getLikeNum() <= 0) {
      praiseListView.setVisibility(View.GONE);
      praiseView.setVisibility(View.GONE);
      return;
    }
    StringBuilder likedUserNames = new StringBuilder();
    int count = 0;
    boolean showMoreInfo = false;

    // Only likers found in the contact cache count. Finding a sixteenth sets showMoreInfo and
    // stops the loop, so at most 15 names are listed.
    if (!CollectionUtils.isEmpty(feed.getLikesList())) {
      for (Comment comment : feed.getLikesList()) {
        ContactInfoItem contactInfo = Global.getAppManager().getContact().getContactFromCache(comment.getFromUid());
        if (contactInfo != null) {
          count++;
          if (count > 15) {
            showMoreInfo = true;
            break;
          }
          if (likedUserNames.length() > 0) {
            likedUserNames.append("、");
          } else {
            // This six-character placeholder comes before the first name so the icon span set
            // later can cover characters 0 to 6.
            String strLiked = "[Icon]";
            likedUserNames.append(strLiked);
          }
          // names are escaped so they cannot inject markup into the link list
          String name = TextUtils.htmlEncode(String.valueOf(contactInfo.getNameForShow()));
          // Each name becomes an anchor whose href is the liker's uid, which the click handler
          // below opens as a user page.
          String str = "<a href='" + contactInfo.getUid() + "'>" + name + "</a>";
          likedUserNames.append(str);
        }
      }
    }

    // Past 15 likers, the name list is placed inside the moments_praise_list string format before
    // parsing.
    Spanned span = Html.fromHtml(showMoreInfo ? getResources().getString(R.string.moments_praise_list, likedUserNames.toString()) : likedUserNames.toString());
    SpannableStringBuilder stringBuilder = new SpannableStringBuilder(span);

    try {
      URLSpan[] urlSpans = stringBuilder.getSpans(0, span.length(), URLSpan.class);
      // Each URLSpan made by Html.fromHtml is swapped for a LinkClickableSpan over the same range
      // with the same flags. The new span draws in color F1 without underline and opens the user
      // page on tap.
      for (URLSpan b : urlSpans) {
        int start = stringBuilder.getSpanStart(b);
        int end = stringBuilder.getSpanEnd(b);
        int flags = stringBuilder.getSpanFlags(b);

        LinkClickableSpan clickableSpan = new LinkClickableSpan(this) {
          @Override
          public void onClick(@NonNull View widget) {
            if (getActivity() != null) {
              if (b.getURL() != null) {
                String url = b.getURL();
                Logger2.debug("MomentsSIActivity", "URL-click:" + url);
                ChatNavigator.getInstance().openUserDetail(MomentsDetailActivity.this, url, null);

              }
            }
          }

          @Override
          public void updateDrawState(@NonNull TextPaint ds) {
            Logger2.debug("MomentsSIActivity", "updateDrawState");
            ds.setColor(MomentsDetailActivity.this.getResources().getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_F1));
            ds.setUnderlineText(false);
          }


        };
        stringBuilder.setSpan(clickableSpan, start, end, flags);
        stringBuilder.removeSpan(b);
      }

      RoundedImageSpan drawableSpan = new RoundedImageSpan(this, R.drawable.ic_moment_detail_paise, ImageSpan.ALIGN_BASELINE);
      // Draws the praise icon over the placeholder characters at the start of the text.
      stringBuilder.setSpan(drawableSpan, 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    } catch (Exception e) {
      // span errors leave the text without links or icon
    }

    praiseListView.setText(stringBuilder);
    // Without LinkMovementMethod the clickable spans would not receive taps.
    praiseListView.setMovementMethod(LinkMovementMethod.getInstance());
    praiseListView.setVisibility(View.VISIBLE);
    praiseView.setVisibility(View.VISIBLE);
  }

  public final void initToolBar() {
    // Toolbar with the detail title and a back button, with its background set to transparent.
    initToolbar(R.id.toolbar, getResources().getString(R.string.friends_moment_detail_title), true).setBackgroundColor(getResources().getColor(com.jaltabex.lxy.uikit.R.color.transparent));
  }


  @Override
  public void onDestroy() {
    // The receiver is null when onCreate closed the page before registering it.
    if (eventReceiver != null) {
      EventBusHelper.getInstance().unregister(eventReceiver);
    }
    super.onDestroy();
  }

  public final void initPresenter() {
    // Falls back to the contact cache by the author uid. The new presenter is bound to the
    // inflated root view before load is called.
    if (contactInfo == null) {
      contactInfo = Global.getAppManager().getContact().getContactFromCache(feed.getUid());
    }
    detailPresenter = new MomentsCommentPresenter(this, feed);
    detailPresenter.initViews(rootView);
    detailPresenter.load(0, 4);
  }

  public void onArrowPress(View view) {
    finish();
  }

  public final void obtainIntent() {
    Intent intent = getIntent();
    if (intent == null) {
      return;
    }
    // Defaults: feed type 0, feed id -1, from type 4. A feed parcel in the intent wins over the
    // separate id and uid extras.
    feedType = intent.getIntExtra("extra_feed_type", 0);
    feed = intent.getParcelableExtra("extra_feed");
    if (feed != null) {
      feedId = feed.getFeedId();
      feedUid = feed.getUid();
    } else {
      feedId = intent.getLongExtra("extra_feed_id", -1L);
      feedUid = intent.getStringExtra("extra_feed_uid");
    }
    showInput = intent.getBooleanExtra("extra_show_input", false);
    contactInfo = intent.getParcelableExtra("user_detail_contact_info");
    if (contactInfo == null) {
      contactInfo = Global.getAppManager().getContact().getContactFromCache(feedUid);
    } else {
      // A contact passed in the intent overrides feedUid with that contact's uid.
      feedUid = contactInfo.getUid();
    }
    fromType = intent.getIntExtra("extra_from", 4);
  }

  public View rootView;

  @Override
  public void onCreate(Bundle bundle) {
    // Runs before super.onCreate, so feedType, which getPageType reads, is already set when the
    // base class's onCreate runs.
    obtainIntent();
    super.onCreate(bundle);
    toastManager = ToastManager.getInstance();
    // A missing or stranger contact shows a fixed notice and closes the page before the layout is
    // inflated, so adapter, presenter and receiver stay null.
    if (contactInfo == null || contactInfo.isStranger()) {
      showToast("申请好友查看详情");
      finish();
      return;
    }
    rootView = LayoutInflater.from(this).inflate(R.layout.layout_moments_detail_half, null);
    setContentView(rootView);
    initView();
    initToolBar();
    initData();
    // Draws an intent feed right away; with only an id this returns until feedListener gets the
    // feed.
    refreshViews();

    eventReceiver = new EventReceiver(this);
    EventBusHelper.getInstance().register(eventReceiver);
  }

  /**
   * Callback taking the feed whose avatar was clicked.
   */
  public interface OnAvatarClickListener {
    void onAvatarClick(Feed feed);
  }
}

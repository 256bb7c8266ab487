/*
 * Shows one user's moments album: a header with the cover photo above a pull-to-refresh list of
 * that user's feeds. Feed data always passes through the FeedManager singleton. A network refresh
 * or load-more saves the response there, and fetchFeeds then reloads the local copy. Each result
 * rebuilds the shared feeds list and hands it to the adapter. Broadcasts of removed feeds, publish
 * events, and cover uploads started from the header also update the same list and header. onCreate
 * must parse the intent before building views, and build views before loading data.
 */
package com.jaltabex.lxy.moments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jaltabex.lxy.moments.model.Comment;
import com.jaltabex.lxy.moments.model.Feed;
import com.jaltabex.lxy.moments.model.Media;
import com.jaltabex.lxy.moments.netdao.FeedNetApiWrapper;
import com.jaltabex.lxy.moments.netdao.NetResponseData;
import com.jaltabex.lxy.moments.photoview.FeedBean;
import com.jaltabex.lxy.moments.publish.PublishActivity;
import com.jaltabex.lxy.moments.ui.widget.commentwidget.CommentWidget;
import com.jaltabex.lxy.moments.ui.widget.pullrecyclerview.CircleRecyclerViewB;
import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.palmchat.fileupload.dao.UploadResultVo;
import com.jaltabex.palmchat.framework.BaseActivityPermissionDispatcher;
import com.jaltabex.lxy.uikit.activity.FrameworkBaseActivity;
import com.jaltabex.lxy.mediapick.MediaItem;
import com.jaltabex.palmchat.utils.log.LogUtil;
import com.jaltabex.tk.kernel.jvm.CodesException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UploadErrorHandler;
import unnamed.AlertDialogBuilder;
import unnamed.FileUploader;
import unnamed.ToastHelper;
import unnamed.FeedNavigator;
import unnamed.PublishFeedListener;
import unnamed.CoverResponse;
import unnamed.AccountUtil;
import unnamed.AppContext2;
import unnamed.MediaUploader;
import unnamed.FeedDataProvider;
import unnamed.ClickGuard;
import unnamed.FeedAdapter;
import unnamed.WindowUtil;
import unnamed.AlbumHeaderView;
import unnamed.BlurUtil;
import unnamed.FeedPublishManager;
import unnamed.LayoutUtil;
import unnamed.Router;
import unnamed.PageEventListener;
import unnamed.JsonConverter;
import unnamed.NetworkUtil;
import unnamed.ContactStore;
import unnamed.FeedActionCallback;
import unnamed.FeedDataLoader;
import unnamed.FeedManager;

/**
 * Acts as the callback target for the adapter's feed actions, page events and the recycler's
 * refresh and load-more events.
 */
public class MomentsPersonalAlbumActivity extends FrameworkBaseActivity implements FeedActionCallback, PageEventListener, CircleRecyclerViewB.PullRefreshListener {
    public  String coverUrl ;
    public  String uid;
    public  String groupId;
    /**
     * Set in parseIntent to true only when isBlurAllowed returns true and the album owner is not a
     * stranger. When true, feed clicks show a privacy dialog and the list is covered by a blurred
     * mask.
     */
    public boolean needBlur = false;
    /**
     * Counts the layout changes that have rebuilt the blur so far; the blur stops updating after
     * three.
     */
    public int layoutCount = 0;
    public boolean isStranger = false;
    public CircleRecyclerViewB pullRecycler;
    public AlbumHeaderView albumHeader;
    public ContactInfoItem contactInfo;
    public  FeedAdapter feedAdapter;
    public  FeedDataProvider feedPresenter;
    public ImageView maskImage;
    public TextView maskText;
    /**
     * The adapter is given this list. Every reload clears and refills it in place rather than
     * replacing it. Because it is copy-on-write, feedRemovedReceiver can remove an item while
     * iterating without a ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<Feed> feeds = new CopyOnWriteArrayList<>();
    /**
     * Defaults to true and stays true when the intent has no uid, because parseIntent only
     * compares a non-empty uid with the logged-in account.
     */
    public boolean isSelf = true;
    public Toolbar toolbar;
    @Override
    public int getPageId() {
        return 601;
    }

    /**
     * Decides what a tapped feed opens. Feed types 2 and 3 open the media viewer, and types 1, 4
     * and 7 open the detail page. Any other type does nothing.
     */
    public FeedClickListener feedClickListener = new FeedClickListener() {
        @Override
        public void onFeedClick(Feed feed) {
            // Drops repeated taps that ClickGuard counts as too fast, so a double tap does not
            // open two screens.
            if (ClickGuard.isFastClick()) {
                return;
            }
            // The blur check runs before the null check, so the privacy dialog appears even for a
            // null feed. Its positive button only closes the dialog.
            if (needBlur) {
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(MomentsPersonalAlbumActivity.this);
                alertDialogBuilder.content(R.string.feed_privacy_blur)
                        .positiveText(R.string.string_publish_text_overflow_dialog_positive)
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                            }
                        });
                alertDialogBuilder.build().show();
                return;
            }

            if (feed == null) {
                return;
            }

            if (feed.getFeedType() == 2 || feed.getFeedType() == 3) {
                // Keeps only the beans cached for this album's uid whose feed id matches the
                // tapped feed, so the viewer pages through that one feed's media.
                ArrayList<FeedBean> feedList = FeedManager.getInstance().getFeedBeans(uid);
                ArrayList<FeedBean> feedBeanList = new ArrayList<>();
                for (FeedBean feedBean : feedList) {
                    if (feedBean.getFeedId() == feed.getId()) {
                        feedBeanList.add(feedBean);
                    }
                }
                // With a list filtered to one feed id, the first bean matches. findFeedIndex
                // therefore usually returns 0, which is also its fallback.
                int index = findFeedIndex(feedBeanList, feed);
                FeedNavigator.startFeedMediaViewer(MomentsPersonalAlbumActivity.this, feedBeanList,
                        index, 0, feed, isSelf, 0);
            } else if (feed.getFeedType() == 1 || feed.getFeedType() == 7 || feed.getFeedType() == 4) {
                FeedNavigator.startFeedDetail(MomentsPersonalAlbumActivity.this,feed,feed.getFeedId(),feed.getUid(),contactInfo,-1,feed.getFeedType());
            }
        }
    };
    /**
     * The adapter calls this when publishing needs storage access. Once the permission is granted,
     * onPermissionGrant opens the photo picker.
     */
    public PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onPermissionRequest() {
            LogUtil.uploadInfoImmediate("M212", "1", null, null);
            BaseActivityPermissionDispatcher.requestPermission(MomentsPersonalAlbumActivity.this,
                    BaseActivityPermissionDispatcher.PermissionType.WRITE_SDCARD,
                    BaseActivityPermissionDispatcher.PermissionUsage.MOMENT_PUBLISH_STORAGE);
        }
    };
    /**
     * Handles FeedManager.ACTION_FEED_REMOVED broadcasts. A missing "feedId" extra reads as 0,
     * which only matches a feed whose id is 0.
     */
    public BroadcastReceiver feedRemovedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            long feedId = intent.getLongExtra("feedId", 0L);
            // Only the first feed with a matching id is removed; the break then stops the scan.
            for (Feed feed : feeds) {
                if (feed.getFeedId().longValue() == feedId) {
                    feeds.remove(feed);
                    feedAdapter.setData(feeds);
                    onFeedListUpdated();
                    break;
                }
            }
        }
    };
    /**
     * Shared by onRefresh and onLoadMore. Success or failure both end in fetchFeeds, so the list
     * always settles on the locally stored feeds.
     */
    public FeedNetApiWrapper.IRequestCallback<NetResponseData> feedCallback = new FeedNetApiWrapper.IRequestCallback<NetResponseData>() {
        @Override
        public void onSucceed(NetResponseData data) {
            pullRecycler.complete();
            if (data != null) {
                // The response is stored in FeedManager first, so the getFeeds call below already
                // includes the new items.
                FeedManager.getInstance().saveNetResponse(uid, data);
                feeds.clear();
                feeds.addAll(FeedManager.getInstance().getFeeds(uid));
                feedAdapter.setData(feeds);
                onFeedListUpdated();
                // Only the first cover entry is used. The header changes only when its url is
                // non-null and differs from the current coverUrl.
                if (data.cover != null && data.cover.size() > 0) {
                    String url = data.cover.get(0).url;
                    ContactInfoItem contactInfoItem = ContactStore.getContact(contactInfo.getUid());
                    if (url != null && !TextUtils.equals(url, coverUrl)) {
                        coverUrl = url;
                        albumHeader.setCoverUrl(coverUrl);
                        albumHeader.refresh();
                        try {
                            // The cached contact record is rewritten only for non-strangers whose
                            // stored cover differs. Any JSON or storage error is printed and
                            // ignored, so the header keeps the new url either way.
                            if (contactInfoItem != null) {
                                if (!contactInfoItem.getIsStranger()
                                        && !TextUtils.equals(url, contactInfoItem.getAlbum_cover())) {
                                    contactInfoItem.setAlbum_cover(new JSONObject(JsonConverter.JsonSerializer.toJson(data.cover.get(0))));
                                    ContactStore.updateContact(contactInfoItem);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                Log.d("MomentsPAActivity", "NetResponse data is null");
            }
            // Reloads from local storage at a cursor derived from the current list, after the
            // network response has been merged.
            long cursor = FeedManager.getInstance().getLoadCursor(feeds);
            fetchFeeds(cursor);
        }

        @Override
        public void onFailed(CodesException e) {
            long cursor = FeedManager.getInstance().getLoadCursor(feeds);
            fetchFeeds(cursor);
        }
    };

    /**
     * Requires initView to have run, because it attaches the adapter to pullRecycler. It shows the
     * cached feeds at once, starts a visible refresh, and loads local feeds from cursor 0. It also
     * subscribes to publish events and removal broadcasts, which onDestroy undoes.
     */
    public final void initData() {
        feeds.addAll(FeedManager.getInstance().getFeeds(uid));
        feedPresenter = new FeedDataProvider(this, this);
        feedAdapter = new FeedAdapter(this, feeds, feedPresenter, isSelf);

        feedAdapter.setOnFeedClickListener(feedClickListener);
        feedAdapter.setPermissionListener(permissionListener);
        pullRecycler.setAdapter(feedAdapter);
        // autoRefresh shows the pull indicator; the network request itself starts when the
        // recycler calls onRefresh.
        pullRecycler.autoRefresh(0);
        onFeedListUpdated();
        fetchFeeds(0);
        FeedPublishManager.getInstance().addListener(publishListener);
        registerLocalReceiver(feedRemovedReceiver, new IntentFilter(FeedManager.ACTION_FEED_REMOVED));
    }

    /**
     * Wires the recycler's refresh, load-more and touch callbacks to this activity. It also builds
     * the header from the uid, group id, cover url and contact parsed earlier.
     */
    public final void initView() {

        maskImage = findViewById(R.id.album_mask_image);
        maskText = findViewById(R.id.album_mask_text);

        pullRecycler = findViewById(R.id.recycler);
        pullRecycler.setOnRefreshListener(MomentsPersonalAlbumActivity.this);
        pullRecycler.setOnPreDispatchTouchListener(this);
        pullRecycler.hideIcon();
        pullRecycler.getRecyclerView().setBackgroundColor(Color.WHITE);
        pullRecycler.getFooterView().setBackgroundColor(Color.WHITE);

        albumHeader = new AlbumHeaderView(this, true);
        albumHeader.setUid(uid);
        albumHeader.setGroupId(groupId);
        albumHeader.setCoverUrl(coverUrl);
        albumHeader.setContactInfo(contactInfo);
        albumHeader.refresh();

        pullRecycler.addHeaderView(albumHeader.getView());
        albumHeader.setOnHeaderClickListener(new AlbumHeaderView.OnHeaderClickListener() {
            @Override
            public void onCoverClick() {
                // Request code 3 is the one onActivityResult routes to uploadCover.
                Router.startPickCoverPhoto(MomentsPersonalAlbumActivity.this, 3);
            }

        });
    }

    /**
     * Asks FeedManager for the next load-more cursor, which also advances it, so each call
     * requests the following page. Nothing is requested when uid is null.
     */
    @Override
    public void onLoadMore() {
        Log.d("MomentsPAActivity", "onLoadMore");
        if (uid != null) {
            long andIncreaseLoadMoreCursor = FeedManager.getInstance().nextLoadMoreCursor(uid);
            FeedManager.getInstance().loadMore(Long.valueOf(uid), andIncreaseLoadMoreCursor, feedCallback);
        }
    }

    /**
     * The refresh cursor is read before the uid check. Any exception from starting the request,
     * including NumberFormatException from Long.valueOf on a non-numeric uid, is caught and
     * dropped.
     */
    @Override
    public void onRefresh(int i) {
        Log.d("MomentsPAActivity", "onRefresh");
        long cursor = FeedManager.getInstance().getRefreshCursor(uid);
        if (!TextUtils.isEmpty(uid)) {
            try {
                FeedManager.getInstance().refresh(Long.valueOf(uid), cursor, feedCallback);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns the position of the first bean with the same feed id, or 0 when none matches. For
     * example, ids [5, 8, 8] searched for 8 give 1. The ids are compared with ==.
     */
    public final int findFeedIndex(ArrayList<FeedBean> list, Feed f) {
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            if (f.getFeedId() == list.get(i).getFeedId()) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Another user's album gets only a title: their nickname, or an empty string when no contact
     * is known. The owner's album gets a menu whose action view opens the unread-messages screen,
     * drawn over a transparent bar.
     */
    public final void setupToolbar() {
        toolbar = initToolbar(R.id.toolbar, "", true);
        if (!isSelf) {
            String title = "";
            if (contactInfo != null) {
                title = contactInfo.getNickName();
            }
            toolbar.setTitle(title);
        } else {
            toolbar.inflateMenu(R.menu.menu_personal_album);
            MenuItem item = toolbar.getMenu().findItem(R.id.menu_photo);
            item.setActionView(R.layout.layout_message_menu);
            item.getActionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(MomentsPersonalAlbumActivity.this, MomentsUnreadMessageActivity.class);
                    startActivity(intent);
                }
            });

            setStatusBarColor(Color.TRANSPARENT);
            toolbar.setBackgroundColor(Color.TRANSPARENT);
            toolbar.setNavigationIcon(R.drawable.moments_back);
            WindowUtil.setLightStatusBar(getWindow(), false);
            // The transparent-style icon is set here and set again by the style listener whenever
            // the header scrolls back into view.
            if (toolbar.getMenu().findItem(R.id.menu_photo) != null) {
                ImageView imgCamera = (ImageView) toolbar.getMenu().findItem(R.id.menu_photo)
                        .getActionView().findViewById(R.id.img_camera);
                imgCamera.setImageDrawable(getDrawable(R.drawable.ic_message_list_transparnet));
            }
        }
    }


    /**
     * Runs only when blurring is on. The list is hidden and the blurred snapshot is redrawn on
     * layout changes, because the first layouts change what the snapshot contains.
     */
    public final void setupLayoutListener() {
        if (!needBlur) {
            return;
        }
        if (pullRecycler == null) {
            return;
        }
        pullRecycler.setVisibility(View.INVISIBLE);
        pullRecycler.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // layoutCount stops after three updates. For example, the fourth and later layout
                // changes leave the mask image unchanged.
                if (layoutCount < 3 && pullRecycler != null) {
                    layoutCount++;
                    updateBlurBackground();
                }
            }
        });
    }

    /**
     * Lets content draw under the status bar and fades the toolbar in as the recycler scrolls.
     * isTransparentBarEnabled returns true, so this always applies.
     */
    public final void setupStyleListener() {
        if (isTransparentBarEnabled()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            setStatusBarColor(Color.TRANSPARENT);
            pullRecycler.setOnStyleStateListener(new CircleRecyclerViewB.StyleStateListener() {
                @Override
                public void onStyleStateChanged(CircleRecyclerViewB recycler, boolean transparent, float percent) {
                    // transparent is true while the header is on screen. The bar then stays
                    // see-through, with no title and the light icons.
                    if (transparent) {
                        setStatusBarColor(Color.TRANSPARENT);
                        toolbar.setBackgroundColor(Color.TRANSPARENT);
                        toolbar.setTitle("");
                        toolbar.setNavigationIcon(R.drawable.moments_back);
                        if (toolbar.getMenu().findItem(R.id.menu_photo) != null) {
                            ImageView imgCamera = (ImageView) toolbar.getMenu().findItem(R.id.menu_photo)
                                    .getActionView().findViewById(R.id.img_camera);
                            imgCamera.setImageDrawable(getDrawable(R.drawable.ic_message_list_transparnet));
                        }
                    } else {
                        int bkgColor = AppContext2.getAppTheme().getStatusBarColor();
                        // Scales the theme's status bar color by the scroll fraction. For example,
                        // a percent of 0.5 gives Math.round(127.5) = 128 as alpha. The toolbar
                        // background below uses the same alpha.
                        setStatusBarColor(ColorUtils.setAlphaComponent(bkgColor, Math.round(255 * percent)));
                        toolbar.setNavigationIcon(R.drawable.selector_arrow_back);
                        LayoutUtil.update();
                        findViewById(R.id.toolbar).setBackgroundResource(R.drawable.ic_top_bg);
                        findViewById(R.id.toolbar).getBackground().setAlpha(Math.round(255 * percent));
                        if (!isSelf) {
                            String title = "";
                            if (contactInfo != null) {
                                title = contactInfo.getNickName();
                            }
                            toolbar.setTitle(title);
                        } else {
                            // The owner always sees the fixed "my album" title once scrolled,
                            // while other users' albums show the nickname.
                            toolbar.setTitle(getResources().getString(R.string.string_moment_my_album));
                        }

                        if (toolbar.getMenu().findItem(R.id.menu_photo) != null) {
                            ImageView imgCamera = (ImageView) toolbar.getMenu().findItem(R.id.menu_photo)
                                    .getActionView().findViewById(R.id.img_camera);
                            imgCamera.setImageDrawable(getDrawable(R.drawable.ic_message_list));
                        }
                    }
                }
            });
        }
    }

    public final boolean isTransparentBarEnabled() {
        return true;
    }

    /**
     * Code 1 returns a list of picked media, code 2 a single recorded item, and code 3 a picked
     * cover path. The first two open PublishActivity, and the third uploads the cover.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            ArrayList<MediaItem> pictureArray = data.getParcelableArrayListExtra("select_picture");
            if (pictureArray != null && !pictureArray.isEmpty()) {
                boolean isVideo = false;
                // One item with mimeType 1 is enough to send the whole batch as publish type 3
                // under the videos key. Otherwise the batch goes as type 2 under the pictures key.
                for (MediaItem item : pictureArray) {
                    if (item.mimeType == 1) {
                        isVideo = true;
                    }
                }
                Intent intent = new Intent(this, PublishActivity.class);
                if (isVideo) {
                    intent.putExtra("key_publish_type", 3);
                    intent.putParcelableArrayListExtra("key_publish_videos", pictureArray);
                } else {
                    intent.putExtra("key_publish_type", 2);
                    intent.putParcelableArrayListExtra("key_publish_pictures", pictureArray);
                }
                intent.putExtra("key_from", 21);
                startActivity(intent);
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            // The recorded item is wrapped in a one-element list because PublishActivity reads the
            // same list extras as for picked media.
            MediaItem item = data.getParcelableExtra("EXTRA_RECORD_ITEM");
            if (item != null) {
                ArrayList<MediaItem> pictureArray = new ArrayList<>();
                pictureArray.add(item);
                Intent intent = new Intent(this, PublishActivity.class);
                if (item.mimeType == 1) {
                    intent.putExtra("key_publish_type", 3);
                    intent.putParcelableArrayListExtra("key_publish_videos", pictureArray);
                } else {
                    intent.putExtra("key_publish_type", 2);
                    intent.putParcelableArrayListExtra("key_publish_pictures", pictureArray);
                }
                intent.putParcelableArrayListExtra("key_publish_pictures", pictureArray);
                intent.putExtra("key_from", 22);
                startActivity(intent);
            }
        } else if (requestCode == 3 && resultCode == RESULT_OK && data != null) {
            // An empty or missing path is ignored, so cancelling the cover picker leaves the cover
            // unchanged.
            String coverPath = data.getStringExtra("media_pick_photo_key");
            if (!TextUtils.isEmpty(coverPath)) {
                uploadCover(coverPath);
            }
        }
    }

    /**
     * parseIntent must run first, because every later step reads uid, contactInfo and the flags.
     * Without a contact the activity finishes before any view or listener is set up.
     * setupLayoutListener and setupStyleListener come last, because they need pullRecycler and
     * toolbar.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_personal_album_main_b);
        parseIntent();
        if (contactInfo == null) {
            finish();
            return;
        }
        setupToolbar();
        initView();
        initData();
        reportPageInfo();

        setupLayoutListener();
        setupStyleListener();
    }

    /**
     * Undoes the two registrations made in initData and releases FeedManager's shared state for
     * the next screen that uses it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterLocalReceiver(feedRemovedReceiver);
        FeedPublishManager.getInstance().removeListener(publishListener);
        FeedManager.getInstance().release();
    }

    @Override
    public void onPermissionGrant(BaseActivityPermissionDispatcher.PermissionType permissionType, BaseActivityPermissionDispatcher.PermissionUsage permissionUsage, boolean z) {
        super.onPermissionGrant(permissionType, permissionUsage, z);
        if (permissionType == BaseActivityPermissionDispatcher.PermissionType.VIDEO_RECORD) {
            JSONObject extJsonObject = new JSONObject();
            try {
                extJsonObject.put("source", 2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogUtil.onImmediateClickEvent("M221", null, extJsonObject.toString());
            Router.startVideoRecord(this, 0, 2, 2);
        } else if (permissionType == BaseActivityPermissionDispatcher.PermissionType.WRITE_SDCARD) {
            JSONObject extJsonObject = new JSONObject();
            try {
                extJsonObject.put("source", 2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogUtil.onImmediateClickEvent("M222", null, extJsonObject.toString());
            Router.startPhotoPicker(this, 9, 0, 1, 2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sends the page-view event with isSelf as 1 or 0 plus the uid. JSON errors are ignored, so
     * the event is still sent, possibly with fewer fields.
     */
    public final void reportPageInfo() {
        JSONObject extJson = new JSONObject();
        try {
            extJson.put("isSelf", isSelf?1:0);
            extJson.put("uid", uid);
        }catch (Exception e){
            // ignore
        }
        LogUtil.uploadInfoImmediate("M16", null, null, extJson.toString());
    }

    /**
     * Reads the album owner from the intent. When the intent has no contact, it falls back to the
     * cached contact for that uid. A null intent leaves contactInfo null, which makes onCreate
     * finish.
     */
    public final void parseIntent() {

        Intent dataIntent = getIntent();
        if (dataIntent == null) {
            return;
        }
        uid = dataIntent.getStringExtra("user_detail_uid");
        groupId = dataIntent.getStringExtra("group_id");
        if (!TextUtils.isEmpty(uid)) {
            isSelf = uid.equals(AccountUtil.getUid(AppContext2.getContext()));
        }
        coverUrl = dataIntent.getStringExtra("user_detail_cover_url");
        contactInfo = dataIntent.getParcelableExtra("user_detail_contact_info");
        if (contactInfo == null && !TextUtils.isEmpty(uid)) {
            contactInfo = ContactStore.getContact(uid);
        }
        // The stranger check needs an id. When the intent has no uid, the contact's uid is used
        // instead, although the uid field itself stays empty.
        String uidFinal = uid;
        if (TextUtils.isEmpty(uidFinal)) {
            if (contactInfo != null) {
                uidFinal = contactInfo.getUid();
            }
        }
        needBlur = isBlurAllowed() && !ContactStore.isStranger(uidFinal);
        isStranger = ContactStore.isStranger(uidFinal);
        // Page info is reported only for non-strangers, with isMe set to 1 for the owner's own
        // album.
        if (!isStranger) {
            updateCurrentPageInfo(this, new HashMap<String, Object>() {
                {
                    put("isMe", isSelf ? 1 : 0);


                }
            });
        }
    }

    /**
     * Sends the uploaded file to the server as the new cover. The width and height are turned into
     * strings for Media. On success, the logged-in account's contact record (not the viewed
     * contact) gets the serialized media, and the header is refreshed.
     */
    public final void postCover(UploadResultVo vo) {
        final List<Media> list = new ArrayList<>();
        final Media media = new Media();
        media.url = vo.url;
        media.height = String.valueOf(vo.height);
        media.width = String.valueOf(vo.width);
        media.thumbUrl = vo.thumbUrl;
        list.add(media);
        FeedNetApiWrapper.postCover(list, new FeedNetApiWrapper.IRequestCallback<CoverResponse>() {
            @Override
            public void onSucceed(CoverResponse result) {
                hideBaseProgressBar();
                // The header refreshes only when that contact record exists, because the refresh
                // sits inside the null check.
                ContactInfoItem contactInfoItem = ContactStore.getContact(AccountUtil.getUid(AppContext2.getContext()));
                if (contactInfoItem != null) {
                    try {
                        contactInfoItem.setAlbum_cover(new JSONObject(JsonConverter.JsonSerializer.toJson(media)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ContactStore.updateContact(contactInfoItem);
                    if (albumHeader != null) {
                        albumHeader.refresh();
                    }
                }
            }

            @Override
            public void onFailed(CodesException e) {
                hideBaseProgressBar();
                if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                    ToastHelper.show(e.getMessage());
                } else {
                    ToastHelper.show("封面图上传失败");
                }
            }
        });
    }

    /**
     * First step of a cover change: show a progress bar, upload the local file, and pass the first
     * upload result to postCover. That call's callbacks hide the bar.
     */
    public final void uploadCover(String coverPath) {
        // The bar is shown before the network check, so the no-network branch must hide it again.
        showBaseProgressBar(getString(R.string.moment_cover_uploading), false);
        if (!NetworkUtil.isNetworkAvailable(this)) {
            hideBaseProgressBar();
            ToastHelper.show(getString(R.string.string_no_network_msg));
            return;
        }
        ArrayList<String> fileList = new ArrayList<>();
        fileList.add(coverPath);
        MediaUploader.upload(fileList, true, new FileUploader.UploadListener() {
            @Override
            public void onProgress(int count, int total) {
            }

            @Override
            public void onSuccess(ArrayList<UploadResultVo> multiUploadResult) {
                // Only one file is uploaded, so only the first result is used. An empty result
                // list leads to no postCover call.
                if (multiUploadResult != null && multiUploadResult.size() > 0) {
                    UploadResultVo vo = multiUploadResult.get(0);
                    postCover(vo);
                }
            }

            @Override
            public void onFailed(Exception e) {
                hideBaseProgressBar();
                UploadErrorHandler.handle(MomentsPersonalAlbumActivity.this);
                LogUtil.i("QiniuMultiFileUploader", "onFailed " + e);
            }

            @Override
            public void onFileUploaded(UploadResultVo uploadResultVo) {
            }
        });
    }

    /**
     * Takes a bitmap of the current list, blurs it into maskImage, and shows the privacy text over
     * it. If the snapshot fails or is null, the mask is still shown, without a new image.
     */
    public final void updateBlurBackground() {
        if (pullRecycler == null) {
            return;
        }
        LogUtil.d("logblur", "update blur");
        try {

            // The cache is destroyed before being rebuilt, so getDrawingCache returns the list as
            // laid out now and not an older snapshot.
            pullRecycler.setDrawingCacheEnabled(true);
            pullRecycler.destroyDrawingCache();
            pullRecycler.buildDrawingCache();
            Bitmap sourceBitmap = pullRecycler.getDrawingCache();
            if (sourceBitmap != null) {
                maskImage.setImageBitmap(BlurUtil.blur(sourceBitmap, 0.2f, 3));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        maskImage.setVisibility(View.VISIBLE);
        // Swallow clicks so the blurred content underneath cannot be tapped
        maskImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        maskText.setText(R.string.feed_privacy_blur);
        maskText.setVisibility(View.VISIBLE);
    }

    /**
     * Reads stored feeds for uid from cursor onward. The callback can arrive on another thread, so
     * merging and adapter updates are posted to the UI thread.
     */
    public final void fetchFeeds(long cursor) {
        FeedDataLoader.FeedLoadCallback callback = new FeedDataLoader.FeedLoadCallback() {
            @Override
            public void onFeedsLoaded(final List<Feed> feedList) {
                // updateFeeds runs before getFeeds, so the rebuilt list includes what was just
                // loaded. complete then stops the refresh or load-more indicator.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FeedManager.getInstance().updateFeeds(feedList);
                        feeds.clear();
                        feeds.addAll(FeedManager.getInstance().getFeeds(uid));
                        feedAdapter.setData(feeds);
                        onFeedListUpdated();
                        pullRecycler.complete();
                    }
                });
            }
        };
        FeedManager.getInstance().loadLocalFeeds(uid, cursor, callback);
    }



    /**
     * Always false here, which keeps needBlur false in parseIntent.
     */
    public static boolean isBlurAllowed() {
        return false;
    }

    /**
     * Implemented by feedClickListener and passed to the adapter.
     */
    public interface FeedClickListener {
        void onFeedClick(Feed feedBean);
    }

    /**
     * Implemented by permissionListener; the adapter calls it when storage permission is needed.
     */
    public interface PermissionListener {
        void onPermissionRequest();
    }

    /**
     * Finds the feed by equals in the adapter's data. A feed that is not shown is ignored, so
     * removeItem never gets -1.
     */
    @Override
    public void removeFeed(@NonNull Feed feed) {
        int index = feedAdapter.getData().indexOf(feed);
        if (index < 0) {
            return;
        }
        feedAdapter.removeItem(index);
    }

    @Override
    public void onLikesChanged(int position, List<Comment> likes) {
        Feed feed = feedAdapter.getItem(position);
        if (feed != null) {
            feed.setLikesList(likes);
            feedAdapter.notifyItemChanged(position);
        }
    }


    @Override
    public void onCommentClick(@Nullable View view, int position, long feedId, CommentWidget commentWidget) {
    }



    @Override
    public boolean onPreDispatchTouch(MotionEvent ev) {
        return false;
    }

    @Override
    public int getHeaderOffset() {
        return 0;
    }

    public final void onFeedListUpdated() {
    }

    /**
     * Gets publish events for all users, but ignores feeds whose uid is not this album's.
     */
    public PublishFeedListener publishListener = new PublishFeedListener() {
        @Override
        public void onPublishFailed(Feed feed) {
            LogUtil.i("MomentsPAActivity", "publishFeedListener onFail");
            if (feed.getUid().equals(uid)) {
                // The index is found before posting to the UI thread. A failed feed not in the
                // adapter is skipped, and a shown one has its row redrawn.
                final int index = feedAdapter.getData().indexOf(feed);
                if (index < 0) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        feedAdapter.notifyItemChanged(index);
                    }
                });
            }
        }

        @Override
        public void onPublishSucceeded(Feed feed) {
            LogUtil.i("MomentsPAActivity", "publishFeedListener onSuccess");
            // A successful publish reloads the whole list from FeedManager rather than inserting
            // one row, so the order matches the stored data.
            if (feed.getUid().equals(uid)) {
                feeds.clear();
                feeds.addAll(FeedManager.getInstance().getFeeds(uid));
                feedAdapter.setData(feeds);
                onFeedListUpdated();
            }
        }
    };
}

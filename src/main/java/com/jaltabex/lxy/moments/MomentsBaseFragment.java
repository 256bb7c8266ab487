package com.jaltabex.lxy.moments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltabex.lxy.adkit.config.AdConfigManager;
import com.jaltabex.lxy.adkit.config.KxAdBizType;
import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.eventbus.AppEventBus;
import com.jaltabex.lxy.eventbus.TeenagerModeChangeEvent;
import com.jaltabex.lxy.moments.base.MomentsBaseView;
import com.jaltabex.lxy.moments.adapter.MomentsBaseAdapter;
import com.jaltabex.lxy.moments.event.MomentsDetailEvent;
import com.jaltabex.lxy.moments.model.Comment;
import com.jaltabex.lxy.moments.model.Feed;
import com.jaltabex.lxy.moments.helper.MomentsCacheHelper;
import com.jaltabex.lxy.moments.netdao.FeedNetApiWrapper;
import com.jaltabex.lxy.moments.netdao.NetResponseData;
import com.jaltabex.lxy.moments.ui.widget.commentwidget.CommentWidget;
import com.jaltabex.lxy.moments.ui.widget.common.ClickShowMoreLayout;
import com.jaltabex.lxy.monitor.EventId;
import com.jaltabex.lxy.monitor.EventReportType;
import com.jaltabex.lxy.monitor.PageName;
import com.jaltabex.lxy.sp.SPUtil;
import com.jaltabex.lxy.uikit.fragment.BaseFragment;
import com.jaltabex.lxy.utils.CollectionUtils;
import com.jaltabex.tk.kernel.jvm.Codes;
import com.jaltabex.tk.kernel.jvm.CodesException;
import com.jaltabex.tk.kernel.jvm.CurrentTime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.CommentEventCenter;
import unnamed.DebugLog;
import unnamed.ExposureTracker;
import unnamed.FeedAdManager;
import unnamed.FeedActionListener;
import unnamed.FeedAdapterListener;
import unnamed.FeedLoadListener;
import unnamed.FeedListProcessor;
import unnamed.FeedSource;
import unnamed.FeedSyncManager;
import unnamed.IdGenerator;
import unnamed.MomentsAdManager;
import unnamed.MomentsDataManager;
import unnamed.SpKeyHelper;
import unnamed.ToastHelper;
import unnamed.UnreadInfo;
import unnamed.UnreadInfoCallback;
import unnamed.VisibilityTracker;

public abstract class MomentsBaseFragment<T extends MomentsBaseView> extends BaseFragment
        implements FeedActionListener {

    public static final String TAG = "MomentsBaseFragment";

    public T contentView;

    public VisibilityTracker visibilityTracker;

    public ExposureTracker impressionTracker;

    public FeedAdManager adManager;

    public MomentsCacheHelper cacheHelper;

    public MomentsBaseAdapter adapter;

    public List<Feed> feeds;

    public FeedAdapterListener adapterListener;

    public int reportedCount;

    /**
     * Set when a refresh request is sent, not when it returns, so the interval counts from the
     * request.
     */
    public long lastLoadTime = 0L;

    public static final String EXTRA_FROM_UID = "moment_from_uid";

    public static final String EXTRA_FROM_MID = "moment_from_mid";

    /**
     * Taken from each response, or computed from cached feeds. Only load-more sends it; refresh
     * always sends 0.
     */
    public long tipVersion = 0L;

    /**
     * Replaced on every refresh and load-more. RefreshCallback keeps the id it was created with,
     * but feedCallback reads this field when the response arrives. A refresh started before a
     * load-more reply therefore stamps that page with the newer id.
     */
    public String requestId;

    public int pageIndex = 1;

    public long refreshTime = 0L;

    public boolean needRefresh = false;

    public boolean userVisible = false;

    /**
     * 20 × 60 × 1000 = 1,200,000 ms. It is static, so it is shared by every instance.
     */
    public static long refreshIntervalMs = 20 * 60 * 1000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = createView(getActivity(), new MomentsBaseView.Listener() {
            @Override
            public void onRefresh() {
                if (adManager != null) {
                    adManager.loadAd();
                }
                DebugLog.warn(TAG, "onRefresh");
                requestId = IdGenerator.next();
                pageIndex = 1;
                // A refresh sends lastId 0 and tipVersion 0, so only refreshTime carries state
                // between refreshes.
                FeedNetApiWrapper.getInBox(0, refreshTime, 0, null,
                        new RefreshCallback(requestId));
                lastLoadTime = CurrentTime.getMillis();
            }

            @Override
            public void onLoadMore() {
                DebugLog.warn(TAG, "onLoadMore");
                requestId = IdGenerator.next();
                pageIndex++;
                // lastId comes from the currently loaded feeds, so paging continues after what is
                // shown.
                long lastId = FeedSyncManager.getInstance().computeLastId(feeds);
                long tv = tipVersion;
                FeedNetApiWrapper.getInBox(lastId, refreshTime, tv,
                        null, feedCallback);
            }
        });

        // Created before onCreateView, so initData hands the adapter a non-null manager.
        adManager = new MomentsAdManager(getActivity(), AdConfigManager.INSTANCE.getMomentsFeedConfig().getUnitId(), KxAdBizType.FOUND);
        adManager.loadAd();
        adManager.setActionListener(new FeedLoadListener() {
            @Override
            public void onDislikeOnClick(int position) {
                // Only positions below the current item count are looked up.
                if (adapter != null && adapter.getItemCount() > position) {
                    Feed feed = adapter.findData(position);
                    if (feed != null && feed.isFeedAd()) {
                        // A disliked ad stays in the list; it is only flagged and redrawn.
                        feed.feedAd.setDisLike(true);
                        adapter.notifyItemChanged(position);
                    }
                }
            }

            @Override
            public void onFeedLoaded() {
                if (adapter != null) {
                    adapter.addRealAdData();
                }
            }
        });
        cacheHelper = new MomentsCacheHelper();
        // Paired with unregister in onDestroy; the @Subscribe handlers run only in between.
        AppEventBus.getInstance().register(this);
        Global.getAppManager().getMonitor().getEvent().pageShowTime(this, PageName.SOCIAL, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // createView must run first, because initView and initData use getRecyclerView.
        // loadRefreshTime must run before any request reads refreshTime.
        View child = contentView.onCreateView(inflater);
        initView();
        // The cache is read here only to decide on ad preloading. The list itself is filled in
        // initLoad.
        preloadFromCache();
        loadRefreshTime();
        initData();
        Global.getAppManager().getChat().sendClearMsg(5);
        return child;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // TEXT is static, so this clears it for every instance.
        ClickShowMoreLayout.TEXT.clear();
        contentView.onDestroy();
        if (visibilityTracker != null) {
            visibilityTracker.release();
        }
        if (adManager != null) {
            adManager.destroy();
            adManager = null;
        }
        AppEventBus.getInstance().unregister(this);
    }

    public abstract T createView(Activity activity, MomentsBaseView.Listener listener);


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMomentsFeedEvent(MomentsDetailEvent event) {
        // Type 0 syncs and refreshes. Type 2 copies likes and comments into the matching item.
        // Type 3 removes the item with that id. The event feed id must be non-null.
        if (event.eventType == 0) {
            MomentsDataManager.getInstance().startSync(getContext());
            contentView.autoRefresh();
        } else if (event.eventType == 2 && event.feed != null && adapter != null) {
            List<Feed> list = adapter.getDatas();
            for (int i = 0; i < list.size(); i++) {
                Feed to = list.get(i);
                if (event.feed.getFeedId().equals(to.getFeedId())) {
                    to.setLikesList(event.feed.getLikesList());
                    to.setShowComments(event.feed.getShowComments());
                    to.setComments(event.feed.getComments());
                    adapter.notifyItemChanged(i);
                    DebugLog.debug("logmoments", "update feed: like = " + event.feed.getLikeNum() + ", pos = " + i);
                    break;
                }
            }
        } else if (event.eventType == 3 && event.feedId != null && adapter != null) {
            List<Feed> list = adapter.getDatas();
            for (int i = 0; i < list.size(); i++) {
                Feed to = list.get(i);
                if (event.feedId.equals(to.getFeedId())) {
                    // Removes from both feeds and the adapter to keep them in step.
                    feeds.remove(to);
                    adapter.deleteData(i);
                    updateLoadMoreState(false);
                    DebugLog.debug("logmoments", "delete feed: id = " + to.getFeedId() + ", pos = " + i);
                    break;
                }
            }
        }
    }

    @Override
    public void onPause() {
        DebugLog.warn(TAG, "onPause");
        super.onPause();
        // Paired with registration in onResume, so broadcasts are handled only while resumed.
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(requireContext());
        instance.unregisterReceiver(refreshReceiver);
        if (visibilityTracker != null) {
            visibilityTracker.pause();
        }
        if (adManager != null) {
            adManager.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MomentsDataManager.getInstance().startSync(getContext());
        MomentsDataManager.getInstance().registerInfoCallback(infoCallback);
        if (contentView != null) {
            contentView.onResume();
        }
        // Math.abs makes a clock set backwards also count as elapsed time. With a load at 10:00
        // and a clock now reading 09:30, the difference is -30 min; its absolute value of 30 min
        // exceeds 20 min, so a refresh starts. While lastLoadTime is still 0, the check always
        // passes.
        if (needRefresh || Math.abs(CurrentTime.getMillis() - lastLoadTime) > refreshIntervalMs) {
            contentView.autoRefresh();
        }
        IntentFilter filter = new IntentFilter("com.valnora.mobile.ACTION_NOTIFY_DIALOG_MESSAGE_RECEIVED");
        filter.addAction("com.valnora.mobile.new_moments_message_received");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(refreshReceiver, filter);
        if (visibilityTracker != null) {
            visibilityTracker.resume();
        }
        if (adManager != null) {
            // If the ad is no longer available, stale ad rows are cleared and a new load starts;
            // otherwise the existing ad resumes.
            if (!adManager.isAdAvailable() && adapter != null) {
                adapter.clearAd();
                adManager.loadAd();
            } else {
                adManager.resume();
            }
        }
    }

    @Override
    public void onUserVisibleChange(boolean isVisibleToUser) {
        super.onUserVisibleChange(isVisibleToUser);
        userVisible = isVisibleToUser;
        DebugLog.warn(TAG, "onUserVisibleChange" + isVisibleToUser);
        // The 200 ms delay lets the list settle before visible items are reported.
        if (isVisibleToUser && impressionTracker != null && contentView.rootView != null) {
            contentView.rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    impressionTracker.reportVisible(contentView.getRecyclerView());
                }
            }, 200);
        }
        if (visibilityTracker != null) {
            // The tracker starts disabled in initData and is enabled only while visible to the
            // user.
            visibilityTracker.setEnabled(isVisibleToUser);
        }
    }

    /**
     * One-shot. The first scroll callback reports once; later reports happen only when scrolling
     * goes idle.
     */
    public boolean shouldReport = true;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveTeenagerModeChangeEvent(TeenagerModeChangeEvent event) {
        // Only the switch to off acts: the current list is pushed again when ad data is ready.
        if (!Global.getAppManager().getTeenagerMode().isOpen() && adapter != null) {
            if (adManager != null && adManager.isAdAvailable() && adManager.hasAdData()) {
                adapter.updateData(feeds);
            }
        }
    }

    public void scrollToTop() {
        contentView.scrollToTop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCommentListUpdated(int position, List<Comment> comments) {
        Feed feed = adapter.findData(position);
        if (feed != null) {
            feed.setCommentList(comments);
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onLikesUpdated(int position, List<Comment> likes) {
        Feed feed = adapter.findData(position);
        if (feed != null) {
            feed.setLikesList(likes);
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Counts items of type 100 or below as posts. If there are none, a trailing 201 placeholder is
     * removed from both feeds and the adapter's last row. Either way, needRefresh is stored even
     * when feeds is null.
     */
    public final void updateLoadMoreState(boolean needRefresh) {
        if (feeds != null) {
            int postCount = 0;
            for (int i = 0; i < feeds.size(); i++) {
                if (feeds.get(i).getFeedType() <= 100) {
                    postCount++;
                }
            }
            if (postCount == 0) {
                if (feeds.size() > 0) {
                    if (feeds.get(feeds.size() - 1).getFeedType() == 201) {
                        feeds.remove(feeds.size() - 1);
                        // Assumes the adapter's last row is the same placeholder as the last
                        // element of feeds.
                        adapter.deleteData(adapter.getItemCount() - 1);
                    }
                }
                contentView.showNoContentView(true, needRefresh);
            } else {
                contentView.showNoContentView(false, false);
            }
        }
        this.needRefresh = needRefresh;
    }

    public class RefreshCallback implements FeedNetApiWrapper.IRequestCallback<NetResponseData> {

        public String requestId;

        public RefreshCallback(String id) {
            requestId = id;
        }

        @Override
        public void onSucceed(NetResponseData data) {
            if (data != null && data.feeds != null) {
                Iterator<Feed> it = data.feeds.iterator();
                while (it.hasNext()) {
                    Feed f = it.next();
                    // Refresh drops items whose canShow is false, while load-more drops only
                    // STATUS_DELETED items. The two filters differ.
                    if (!f.canShow()) {
                        it.remove();
                    } else {
                        f.reqId = requestId;
                    }
                }
                // The cache gets the filtered server list before processing and before the
                // carried-over items are merged in.
                cacheHelper.saveCache(data.feeds);
                tipVersion = data.tipVersion;
                // keep the non-post items (types 101..199) at the top
                List<Feed> adFeeds = new ArrayList<>();
                for (Feed feed : adapter.getDatas()) {
                    if (feed.getFeedType() > 100 && feed.getFeedType() < 200) {
                        adFeeds.add(feed);
                    }
                }
                // process must return a mutable list, because items are inserted at index 0 next.
                feeds = FeedListProcessor.getInstance().process(data.feeds);
                feeds.addAll(0, adFeeds);
                adapter.updateData(feeds);
                postTrackerFlush();
                if (userVisible) {
                    MomentsDataManager.getInstance().startSync(getContext());
                }
                // Updated and persisted only on success. A failed refresh keeps the previous value
                // for later requests.
                refreshTime = CurrentTime.getMillis();
                SPUtil.INSTANCE.saveValue(SPUtil.SCENE.MOMENTS, SpKeyHelper.keyOf("sp_moments_refresh_time"), refreshTime);
                contentView.onRefreshComplete(true);
                updateLoadMoreState(false);
            } else {
                DebugLog.warn(TAG, "NetResponse data is null");
                contentView.onRefreshComplete(false);
                // A failed or empty refresh sets needRefresh, so the next onResume refreshes
                // regardless of the interval.
                updateLoadMoreState(true);
            }
        }

        @Override
        public void onFailed(CodesException e) {
            contentView.onRefreshComplete(false);
            updateLoadMoreState(true);
        }
    }

    public FeedNetApiWrapper.IRequestCallback<NetResponseData> feedCallback = new FeedNetApiWrapper.IRequestCallback<NetResponseData>() {
        @Override
        public void onSucceed(NetResponseData data) {
            // hasFeed is decided before deleted items are filtered out. A page whose items are all
            // deleted still counts as having feeds, so no 201 placeholder is added and
            // finishLoadMore reports more data.
            boolean hasFeed = false;
            if (data != null && data.feeds != null && data.feeds.size() > 0) {
                hasFeed = true;
            }
            if (data != null) {
                if (data.feeds != null) {
                    Iterator<Feed> it = data.feeds.iterator();
                    while (it.hasNext()) {
                        Feed f = it.next();
                        if (f.getStatus() == FeedSyncManager.STATUS_DELETED) {
                            it.remove();
                        } else {
                            f.reqId = requestId;
                        }
                    }
                }

                tipVersion = data.tipVersion;
                // delete noResult item
                if (feeds.size() > 0) {
                    if (feeds.get(feeds.size() - 1).getFeedType() == 201) {
                        feeds.remove(feeds.size() - 1);
                        adapter.deleteData(adapter.getItemCount() - 1);
                    }
                }
                // delete noResult item end
                List<Feed> cleaned = FeedListProcessor.getInstance().process(data.feeds);
                // 已经没有新数据需要加载时补一个加载不出来的item
                if (!hasFeed) {
                    Feed noResultItem = new Feed();
                    noResultItem.setFeedType(201);
                    cleaned.add(noResultItem);
                }
                // 已经没有新数据需要加载时补一个加载不出来的item end
                feeds.addAll(cleaned);
                adapter.addMore(cleaned);
            } else {
                DebugLog.warn(TAG, "NetResponse data is null");
            }
            contentView.onLoadMoreComplete(true, hasFeed);
            updateLoadMoreState(false);
        }

        @Override
        public void onFailed(CodesException e) {
            DebugLog.warn(TAG, "FeedNetListener onFail,  error is " + e);
            contentView.onLoadMoreComplete(false, true);
            // A load-more failure leaves needRefresh false, unlike a refresh failure, and passes
            // hasMore as true.
            updateLoadMoreState(false);
        }
    };

    public UnreadInfoCallback infoCallback = info -> onContactInfoGot(info);

    private void onLocalFeedsLoaded(List<Feed> cached) {
        // An empty cache leaves feeds as the empty list from initData, so setHasData gets false.
        if (cached != null && cached.size() > 0) {
            DebugLog.debug("logmoments", "loadLocalFeeds: end, size=" + cached.size());
            feeds = cached;
            adapter.updateData(feeds);
            updateLoadMoreState(false);
            // Derived from the cache so a load-more before any refresh still sends a version.
            tipVersion = FeedSyncManager.getInstance().computeTipVersion(feeds);
        } else {
            DebugLog.debug("logmoments", "loadLocalFeeds: end, size=0");
        }
        contentView.onFeedLoaded(feeds != null && feeds.size() > 0);
    }

    private void onContactInfoGot(UnreadInfo unreadInfo) {
        if (unreadInfo != null) {
            DebugLog.debug("logmoments", "onInfoGot: count = " + unreadInfo.getCount());
            String uid = unreadInfo.getUserId();
            // A contact missing from the cache still shows the count, just without an avatar.
            ContactInfoItem contact = Global.getAppManager().getContact().getContactFromCache(uid);
            if (contact != null) {
                updateUnreadInfo(contact.getIconURL(), unreadInfo.getCount());
            } else {
                updateUnreadInfo(null, unreadInfo.getCount());
            }
        }
    }

    private void preloadAds(List<Feed> cached) {
        int count = AdConfigManager.INSTANCE.getMomentsFeedConfig().getPreloadCount();
        // Preloading needs a positive configured count and a non-empty cache.
        if (adManager != null && count > 0 && !CollectionUtils.isEmpty(cached)) {
            adManager.preload(contentView.getRecyclerView(), count);
        }
    }

    private void flushTracker() {
        if (visibilityTracker != null) {
            visibilityTracker.flush();
        }
    }

    public void updateUnreadInfo(String headUrl, int count) {
        // A count of zero or less removes the header item.
        if (count > 0) {
            Feed.UnreadMsg um = new Feed.UnreadMsg();
            um.count = count;
            um.url = headUrl;
            Feed feed = new Feed();
            feed.unreadMsg = um;
            feed.setFeedSource(FeedSource.DEFAULT);
            // This header is the only place type 101 is created here.
            feed.setFeedType(101); // unread msg
            adapter.setUnreadFeed(feed);
        } else {
            adapter.setUnreadFeed(null);
        }
    }

    public final void loadLocalFeeds() {
        DebugLog.debug("logmoments", "loadLocalFeeds: begin");
        cacheHelper.loadCache(cached -> onLocalFeedsLoaded(cached));
    }

    public final void loadRefreshTime() {
        refreshTime = SPUtil.INSTANCE.getLong(SPUtil.SCENE.MOMENTS, SpKeyHelper.keyOf("sp_moments_refresh_time"), 0);
    }

    /**
     * Recreates feeds and the adapter each time the view is created, but reportedCount and
     * tipVersion survive.
     */
    public final void initData() {
        feeds = new ArrayList<>();
        adapterListener = new FeedAdapterListener(this, getContext());
        adapter = new MomentsBaseAdapter(getActivity(), contentView.getRecyclerView(),
                feeds, adapterListener, getPageType(), adManager);
        adapter.setHasStableIds(true);
        contentView.setAdapter(adapter);

        visibilityTracker = new VisibilityTracker(contentView.getRecyclerView());
        visibilityTracker.setEnabled(false);
        contentView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportExposure();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (shouldReport) {
                    shouldReport = false;
                    reportExposure();
                }
            }
        });
    }

    @Override
    public void initLoad() {
        // The cached list shows first; the refresh result then replaces it.
        super.initLoad();
        loadLocalFeeds();
        contentView.autoRefresh();
    }

    public final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast only re-registers infoCallback.
            MomentsDataManager.getInstance().registerInfoCallback(infoCallback);
        }
    };

    public final void initView() {
        impressionTracker = new ExposureTracker();
        impressionTracker.attach(contentView.getRecyclerView());
    }

    public final void preloadFromCache() {
        cacheHelper.loadCache(cached -> preloadAds(cached));
    }

    public final void postTrackerFlush() {
        if (contentView != null) {
            // Posted so the flush runs after the current adapter update, not inside it.
            contentView.getRecyclerView().post(() -> flushTracker());
        }
    }

    /**
     * Counts items with type below 100 at list indices 0 through the last visible position. For
     * example, lastVisible 3 over types 150, 1, 1, 201, 1 looks at four items and counts 2. A
     * non-linear layout manager leaves lastVisible at 0, so only the first item is checked. A
     * result of -1 checks nothing.
     */
    public final void reportExposure() {
        RecyclerView.LayoutManager lm = contentView.getRecyclerView().getLayoutManager();
        int lastVisible = 0;
        if (lm instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        }
        int postCount = 0;
        if (feeds != null) {
            ListIterator<Feed> it = feeds.listIterator();
            int pos = 0;
            while (it.hasNext() && pos <= lastVisible) {
                pos++;
                Feed to = it.next();
                if (to.getFeedType() < 100) {
                    postCount++;
                }
            }
        }
        // reportedCount only ever grows, even after a refresh replaces the list, so the event
        // fires only for a new maximum.
        if (postCount > reportedCount) {
            reportedCount = postCount;
            Global.getAppManager().getMonitor().getEvent().onEvent(EventId.KX_POSTPAGE_POSTDNUMBER_VIEW, EventReportType.VIEW, new HashMap<String, Object>() {
                {
                    put("count", reportedCount);
                }
            });
        }
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    @Override
    public void onCommentClicked(@Nullable View view, int position, long feedId, CommentWidget commentWidget) {
        Feed feed = adapter.findData(position);
        if (feed == null) {
            return;
        }
        // With no comments yet, the input opens directly; otherwise the detail page opens.
        if (feed.getCommentNum() == 0) {
            sendComment(feed);
        } else {
            CommentEventCenter.getInstance().openCommentDetail(getContext(), feed, getPageType(), 0);
        }
    }

    @Override
    public void onFeedDismissed(@NonNull Feed feed) {

    }

    @Override
    public void onFeedExposed(@NonNull Feed feed) {

    }

    @Override
    public void onFeedDeleted(Feed feed) {
        // A feed not in the adapter returns early, so no delete event is posted.
        int idx = adapter.getDatas().indexOf(feed);
        if (idx < 0) {
            return;
        }
        adapter.deleteData(idx);
        feeds.remove(feed);
        contentView.onDeleteMoments();
        postTrackerFlush();
        updateLoadMoreState(false);
        // Posts type 3 after removing locally. This fragment receives it too and acts only if the
        // id still matches an item.
        if (feed != null) {
            MomentsDetailEvent event = new MomentsDetailEvent();
            event.eventType = 3;
            event.feedId = feed.getFeedId();
            AppEventBus.getInstance().post(event);
        }
    }


    public final void sendComment(Feed feed) {
        CommentEventCenter.getInstance().showCommentInput(getActivity(), feed, getPageType(), 0, new CommentEventCenter.CommentEventCallback() {
            @Override
            public void onCommentResult(int status, Object ret, int emotion) {
                if (status == 1) {
                    ToastHelper.makeText(getContext(), R.string.moments_comment_send_success, Toast.LENGTH_LONG).show();
                } else if (status == 2 && ret instanceof CodesException) {
                    CodesException error = (CodesException) ret;
                    // A server message wins over code-based text.
                    if (!TextUtils.isEmpty(error.getMessage())) {
                        ToastHelper.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                    } else if (error.getCode() == Codes.MOMENTS_FEED_DELETED || error.getCode() == Codes.MOMENTS_COMMENT_DELETED) {
                        if (error.getCode() == Codes.MOMENTS_COMMENT_DELETED) {
                            ToastHelper.makeText(getContext(), R.string.feed_comment_delete_error, Toast.LENGTH_LONG).show();
                        } else {
                            ToastHelper.makeText(getContext(), R.string.feed_content_delete_error, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        ToastHelper.makeText(getContext(), R.string.moments_http_error, Toast.LENGTH_LONG).show();
                    }
                }
                Global.getAppManager().getMonitor().getEvent().onEvent(EventId.KX_POSTPAGE_COMMET_STATUS, EventReportType.STATUS, new HashMap<String, Object>() {
                    {
                        // Reports 0 only for status 1; any other status, including unhandled ones,
                        // reports 1.
                        put("status", status == 1 ? 0 : 1);
                        put("feedId", feed.getFeedId());
                        put("targetUid", feed.getUid());
                        put("feedType", feed.getFeedType());
                    }
                });
            }
        });
    }
}

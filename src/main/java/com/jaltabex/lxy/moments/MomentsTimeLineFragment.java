/*
 * Shows one contact's moments timeline, with optional feed ads and an inline publish entry.
 * onCreate reads the arguments, builds the MomentsMainView, and registers with EventBus. The
 * view's listener pages through the PublishType singleton, and results come back in a
 * FeedCallback. onCreateView must come next: it inflates the view and calls initData, which wraps
 * the shared feeds list in the adapter. Each change to feeds is passed through sortFeeds, which
 * fills in the date-header fields, and then handed to adapter.updateData. updateNoContentView then
 * adds or removes the placeholder feed of type 102. MomentsDetailEvent types 0, 2 and 3 insert,
 * update and delete rows coming from other pages.
 */
package com.jaltabex.lxy.moments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltabex.lxy.adkit.config.AdConfigManager;
import com.jaltabex.lxy.adkit.config.KxAdBizType;
import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.eventbus.EventBusHelper;
import com.jaltabex.lxy.moments.adapter.MomentsAutoPlayAdapter;
import com.jaltabex.lxy.moments.base.MomentsBaseView;
import com.jaltabex.lxy.moments.event.MomentsDetailEvent;
import com.jaltabex.lxy.moments.helper.MomentsFeedHelper;
import com.jaltabex.lxy.moments.model.Comment;
import com.jaltabex.lxy.moments.model.Feed;
import com.jaltabex.lxy.moments.ui.widget.commentwidget.CommentWidget;
import com.jaltabex.lxy.moments.video.AutoPlayScroller;
import com.jaltabex.lxy.monitor.EventId;
import com.jaltabex.lxy.uikit.fragment.BaseFragment;
import com.jaltabex.lxy.utils.CollectionUtils;
import com.jaltabex.lxy.utils.TimeFormatUtil;
import com.jaltabex.tk.kernel.jvm.CodesException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BaseFeedAdRenderer;
import unnamed.FeedApi;
import unnamed.FeedHelper;
import unnamed.FeedListUtil;
import unnamed.FeedLoadListener;
import unnamed.FeedPage;
import unnamed.FeedSource;
import unnamed.Logger2;
import unnamed.MomentsActionListener;
import unnamed.MomentsDataManager;
import unnamed.PersonalFeedAdController;
import unnamed.PublishType;

public class MomentsTimeLineFragment extends BaseFragment implements MomentsActionListener {
    public MomentsMainView mainView;
    public MomentsAutoPlayAdapter adapter;
    /**
     * Backing list for the adapter. It is rebuilt in place by sortFeeds and reassigned in
     * FeedCallback.onSucceed to the result of mergeFeeds.
     */
    public List<Feed> feeds;
    public FeedHelper helper;
    /**
     * Set from the last successful page. It is read by updateNoContentView to choose between the
     * plain empty state and the access-restricted tip.
     */
    public boolean hasMore;
    public BaseFeedAdRenderer adLoader;
    public ContactInfoItem contactInfo;
    /**
     * One-shot guard, so reportContent sends its monitor event at most once per fragment instance.
     */
    public boolean contentReported;
    public AutoPlayScroller autoPlayScroller;
    public int stateViewCenterAreaHeight = 0;
    public boolean hideSelfPublishEntry = false;

    /**
     * Needs mainView from onCreate and its inflated RecyclerView. adLoader may be null here when
     * ads are disabled.
     */
    private void initData() {
        feeds = new ArrayList<>();
        helper = new FeedHelper(this, getContext());
        adapter = new MomentsAutoPlayAdapter(getChildFragmentManager(), getLifecycle(), getActivity(), this.mainView.getRecyclerView(), feeds, helper, getPageType(), this.adLoader, this.contactInfo);
        adapter.setHasStableIds(true);
        autoPlayScroller = new AutoPlayScroller(adapter);
        mainView.getRecyclerView().addOnScrollListener(autoPlayScroller);
        // Only a full-dataset change (onChanged) re-runs autoplay. Item-range notifications such
        // as notifyItemChanged do not.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                autoPlayScroller.forceAutoPlay(mainView.getRecyclerView());
            }
        });
        mainView.setAdapter(adapter);
        // Pull-to-refresh by the user is switched off. autoRefresh() then starts the first fetch
        // from code.
        mainView.setEnableRefresh(false);
        mainView.autoRefresh();
    }

    @Override
    public void onCommentClicked(@Nullable View view, int position, long uid, CommentWidget commentWidget) {
        Feed feed = adapter.findData(position);
        // A position with no matching feed in the adapter is ignored.
        if (feed == null) {
            return;
        }

        MomentsFeedHelper.startMomentsDetail(getContext(), feed, feed.getFeedId(), feed.getUid(), null, getPageType(), feed.getFeedType(), true);
    }

    @Override
    public void onFeedChanged(@NonNull Feed feed) {
        //Need update data
        FeedListUtil.updateFeedList(feeds);
        adapter.updateData(sortFeeds());
    }

    @Override
    public int getPageType() {
        return 20;
    }

    /**
     * 从列表中删除动态，并通知其他页面
     *
     * @param feed 消息体
     */
    @Override
    public void deleteFeed(Feed feed) {
        // A feed absent from the adapter's data is ignored, so no delete event is posted for it.
        if (adapter.getDatas().indexOf(feed) < 0) return;
        feeds.remove(feed);
        adapter.updateData(sortFeeds());
        mainView.onDeleteMoments();

        updateNoContentView(false);

        // The type-3 event carries only the feed id. Other pages listening on EventBus use it to
        // drop the same moment.
        if (null != feed) {
            MomentsDetailEvent e = new MomentsDetailEvent();
            e.eventType = 3;
            e.feedId = feed.getFeedId();
            EventBusHelper.getInstance().post(e);
        }
    }

    /**
     * 同一天的合并掉和避免每一条重复显示年月日
     */
    public final List<Feed> sortFeeds() {
        //取得当前年份
        Calendar clndr = Calendar.getInstance();
        Date dt = new Date(System.currentTimeMillis());
        clndr.setTime(dt);
        int thisYear = clndr.get(Calendar.YEAR);

        long lastTime = 0;
        if (!CollectionUtils.isEmpty(feeds)) {
            boolean needInitFeedFlag = true;
            for (Feed f : feeds) {
                // Pinned TOP feeds never carry date headers or the firstFeed mark. Because of the
                // continue, they do not update lastTime either.
                if(f.getFeedSource() == FeedSource.TOP){
                    f.year = null;
                    f.day = null;
                    f.month = null;
                    f.firstFeed = false;
                    continue;
                }
                // Only the first non-TOP feed with type below 100 gets firstFeed. Entries of type
                // 100 or above, such as the 102 publish placeholder, never take it.
                if (needInitFeedFlag && f.getFeedType() < 100) {
                    f.firstFeed = true;
                    needInitFeedFlag = false;
                } else {
                    f.firstFeed = false;
                }
                // indexOf finds the first equal element, so lastFeed is true only for the element
                // at the final index.
                f.lastFeed = feeds.indexOf(f) == (feeds.size() - 1);
                long dateValue = f.getCreateDt();
                if (dateValue > 0) {
                    dt.setTime(dateValue);
                    clndr.setTime(dt);
                    int year = clndr.get(Calendar.YEAR);
                    // A year label appears only for feeds outside the current year whose year
                    // differs from that of the previous feed.
                    if (year != thisYear && !TimeFormatUtil.isSameYear(lastTime, f.getCreateDt())) {
                        f.year = year + "年";
                    } else {
                        f.year = null;
                    }
                    if(TimeFormatUtil.isSameDay(lastTime, f.getCreateDt())){
                        f.month = null;
                        f.day = null;
                    }else {
                        f.month = (clndr.get(Calendar.MONTH) + 1) + "月";
                        // Pads the day to two digits, so day 5 becomes "05".
                        f.day = String.format("%02d", clndr.get(Calendar.DAY_OF_MONTH));
                    }
                } else {
                    f.year = null;
                    f.month = null;
                    f.day = null;
                }
                // lastTime also takes a zero or negative createDt. The next feed is then compared
                // against that value.
                lastTime = dateValue;
            }
        }
        return feeds;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // contactInfo may remain null with no arguments; getContactUid then yields "".
            contactInfo = bundle.getParcelable("key_user_item_info");
            stateViewCenterAreaHeight = bundle.getInt("key_state_view_center_area_height", 0);
            hideSelfPublishEntry = bundle.getBoolean("extra_hide_self_publish_entry", false);
        }
        mainView = new MomentsMainView(getActivity(), R.layout.layout_fragment_moment_timeline, new MomentsBaseView.Listener() {
            @Override
            public void onLoadMore() {
                Logger2.info("MomentsBaseFragment", "onLoadMore");
                // The cursor comes from the feeds already loaded. FeedCallback(false) appends the
                // next page instead of clearing.
                long cursor = PublishType.getInstance().getLoadMoreCursor(feeds);
                PublishType.getInstance().loadMore(getContactUid(), cursor, new FeedCallback(false));
            }

            @Override
            public void onRefresh() {
                Logger2.info("MomentsBaseFragment", "onRefresh");
                // The refresh cursor depends only on the contact uid. FeedCallback(true) clears
                // feeds once the response succeeds.
                long cursor = PublishType.getInstance().getRefreshCursor(getContactUid());
                PublishType.getInstance().refresh(getContactUid(), cursor, new FeedCallback(true));
            }
        }, false);

        // The ad controller exists only when the personal-feed ad config is enabled. Otherwise
        // adLoader stays null, and every ad call below is guarded.
        if (AdConfigManager.INSTANCE.getPersonalFeedConfig().isAdEnable()){
            //创建pos位信息广告
            adLoader = new PersonalFeedAdController(getActivity(), AdConfigManager.INSTANCE.getPersonalFeedConfig().getUnitId(), KxAdBizType.PERSONAL_PAGE);
            adLoader.destroyAds();
            adLoader.setListener(new FeedLoadListener() {
                @Override
                public void onFeedLoaded() {
                    // The adapter is created later, in onCreateView, so an ad load that finishes
                    // earlier is dropped here.
                    if(adapter != null){
                        adapter.addRealAdData();
                    }
                }

                @Override
                public void onDislikeOnClick(int adPosition) {
                    // The bounds check keeps findData within the adapter's count. Only that one
                    // row is redrawn to show the dislike state.
                    if (adapter != null && adapter.getItemCount() > adPosition) {
                        Feed feed = adapter.findData(adPosition);
                        if (feed != null && feed.isFeedAd()) {
                            //标记广告为不感兴趣，并及时刷新界面
                            feed.feedAd.setDisLike(true);
                            adapter.notifyItemChanged(adPosition);
                        }
                    }
                }
            });
        }

        /** 注册监听EventBus总线 */
        EventBusHelper.getInstance().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view must be inflated before the setters and initData, which read its RecyclerView.
        View rootView = mainView.onCreateView(inflater);
        mainView.setStateViewCenterAreaHeight(stateViewCenterAreaHeight);
        mainView.setSaveHierarchyStateEnabled(false);
        initData();

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Releases the shared PublishType singleton before the view and ads are torn down.
        PublishType.getInstance().release();
        super.onDestroy();
        if (null != mainView) {
            mainView.onDestroy();
        }
        if (adLoader != null) {
            adLoader.destroyAds();
            adLoader = null;
        }
        // 解绑监听
        EventBusHelper.getInstance().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMomentsFeedEvent(MomentsDetailEvent e) {
        // Type 0 is a newly published feed. It is added only when the logged-in user is the
        // contact shown, so moments appear on the user's own page only.
        if (e.eventType == 0) {
            try {
                //确保是自己的页面才进行添加
                if (Global.getAppManager().getUser().getUid().equals(getContactUid())) {
                    MomentsDataManager.getInstance().startSync(getContext());

                    // An empty list first hides the no-content view, since a row is about to be
                    // added.
                    if (CollectionUtils.isEmpty(feeds)) {
                        mainView.showNoContentView(false, false);
                    }
                    // Keeps a pinned TOP feed at index 0 by inserting the new feed just below it.
                    if(!feeds.isEmpty() && feeds.get(0).getFeedSource() == FeedSource.TOP){
                        feeds.add(1, e.feed);
                    }else {
                        feeds.add(0, e.feed);
                    }
                    adapter.updateData(sortFeeds());
                    mainView.scrollToTop();

                    updateNoContentView(false);
                }
            } catch (Exception ex) {
                Log.e("MomentsBaseFragment", "insert published feed failed", ex);

            }
        }

        /** 更新点赞信息 */
        if (e.eventType == 2 && null != e.feed && null != adapter) {
            List<Feed> datas = adapter.getDatas();
            for (int i = 0; i < datas.size(); i++) {
                Feed feed = datas.get(i);
                if (e.feed.getFeedId().equals(feed.getFeedId())) {
                    feed.setLikesList(e.feed.getLikesList());
                    feed.setShowComments(e.feed.getShowComments());
                    feed.setComments(e.feed.getComments());
                    adapter.notifyItemChanged(i);
                    Logger2.debug("logmoments", "update feed: like = " + e.feed.getLikeNum() + ", pos = " + i);
                    break;
                }
            }
        }

        /** 收到删除动态的消息，在列表中删除这一条 */
        if (e.eventType == 3 && null != e.feedId && null != adapter) {
            List<Feed> datas = adapter.getDatas();
            for (int i = 0; i < datas.size(); i++) {
                Feed feed = datas.get(i);
                if (e.feedId.equals(feed.getFeedId())) {
                    feeds.remove(feed);
                    adapter.deleteData(i);

                    updateNoContentView(false);
                    Logger2.debug("logmoments", "delete feed: id = " + feed.getFeedId() + ", pos = " + i);
                    break;
                }
            }
        }
    }

    @Override
    public void onPause() {
        Logger2.info("MomentsBaseFragment", "onPause");
        super.onPause();
        if (adLoader != null) {
            adLoader.pause2();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != mainView) {
            mainView.onResume();
        }
        if (adLoader != null) {
            // When custom rendering is no longer allowed, ad rows are cleared and the controller
            // is discarded, but only once an adapter exists to clear. Without an adapter, the ads
            // are just resumed.
            if (adLoader.shouldRenderCustom()) {
                adLoader.resume2();
            } else {
                if (adapter != null) {
                    adapter.clearAd();
                    adLoader.destroyAds();
                    adLoader = null;
                } else {
                    adLoader.resume2();
                }
            }
        }
        // Re-triggers autoplay for the visible items after returning to the page.
        if (null != mainView) {
            autoPlayScroller.forceAutoPlay(mainView.getRecyclerView());
        }
    }

    /**
     * 如果列表没有数据，显示“暂无动态”
     */
    public final void updateNoContentView(boolean isRefresh) {
        if(feeds == null){
            return;
        }
        int feedCount = 0;
        boolean hasPostEntry = false;
        // Types above 100 are not moments. Of these, only 102 is checked, as the publish
        // placeholder.
        for (Feed feed : feeds) {
            if(feed.getFeedType() > 100){
                if(feed.getFeedType() == 102){
                    hasPostEntry = true;
                }
                continue;
            }
            if (feed.isFeedMoment()) {
                feedCount++;
            }
        }
        String uid = Global.getAppManager().getAccount().getAccountUid();
        boolean isCurrentUser = uid != null && uid.equals(getContactUid());

        boolean showPublishEntry = isCurrentUser && !hideSelfPublishEntry && (feedCount == 0);

        if(showPublishEntry && !hasPostEntry){
            if(!isRefresh){
                Feed feed = new Feed();
                feed.setFeedType(102);
                feeds.add(0, feed);
                adapter.updateData(sortFeeds());
            }
        }else if(!showPublishEntry && hasPostEntry){
            for (Feed feed : feeds) {
                if (feed.getFeedType() == 102) {
                    feeds.remove(feed);
                    break;
                }
            }
            adapter.updateData(sortFeeds());
        }

        MomentsDetailEvent e = new MomentsDetailEvent();
        e.eventType = 4;
        // The type-4 event's publish button is shown only on the user's own unhidden page while
        // the inline entry is absent, so the two never appear together. For example, on an own
        // page with zero moments the placeholder is inserted and showPublishBtn is false.
        e.showPublishBtn = isCurrentUser && !hideSelfPublishEntry && !showPublishEntry;
        EventBusHelper.getInstance().post(e);

        // After a placeholder insert, feeds holds one entry, so the no-content view is hidden.
        if(feeds.size() == 0){
            if(isRefresh){
                mainView.showNoContentView(true, true);
            }else {
                String tip = null;
                String action = null;
                // Worked case: hasMore false and a stranger contact give the access-restricted
                // tip. Any other case shows the default empty view.
                boolean canOpenDynamic = hasMore || !contactInfo.isStranger();
                if (!canOpenDynamic) {
                    tip = "TA设置了动态访问权限";
                    action = "申请加好友即可查看";
                }
                mainView.showNoContentView(true, false, tip, action);
            }
        }else {
            mainView.showNoContentView(false, false);
        }
    }

    @Override
    public void onLikesLoaded(int position, List<Comment> likeList) {
        Feed feed = adapter.findData(position);
        if (feed != null) {
            feed.setLikesList(likeList);
            // The type-2 event lets detail pages pick up the freshly loaded likes.
            MomentsDetailEvent e = new MomentsDetailEvent();
            e.eventType = 2;
            e.feed = feed;
            EventBusHelper.getInstance().post(e);
        }
    }

    /**
     * One instance per request. isRefresh chooses between clearing and appending, and selects
     * which completion callback the view receives.
     */
    public class FeedCallback implements FeedApi.FeedCallback<FeedPage> {
        public boolean isRefresh;

        public FeedCallback(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }

        @Override
        public void onSucceed(FeedPage data) {
            boolean hasData = false;

            // A null page is only logged. The completion callback and the empty-state check still
            // run.
            if (data != null) {
                hasData = data.feeds != null && !data.feeds.isEmpty();
                hasMore = data.hasMore;
                if (isRefresh) {
                    feeds.clear();
                }

                PublishType.getInstance().onPageLoaded(data);
                // feeds is reassigned to the merge result. The adapter receives the new list
                // through updateData.
                feeds = FeedListUtil.getInstance().mergeFeeds(feeds, data.feeds);
                adapter.updateData(sortFeeds());
                reportContent();
            } else {
                Log.d("MomentsBaseFragment", "NetResponse data is null");
            }

            if (isRefresh) {
                mainView.onRefreshComplete(true);
            } else {
                // hasData false tells the view that the page returned no feeds.
                mainView.onLoadMoreComplete(true, hasData);
            }

            updateNoContentView(false);
        }

        @Override
        public void onFailed(CodesException e) {
            if (isRefresh) {
                mainView.onRefreshComplete(false);
            } else {
                mainView.onLoadMoreComplete(false, true);
            }

            // Passing true skips inserting the placeholder and, on an empty list, shows the
            // refresh-style no-content view.
            updateNoContentView(true);
        }
    }

    public void refreshFeeds() {
        if (null != mainView) {
            mainView.autoRefresh();
        }
    }

    public final void reportContent() {
        if (contentReported) {
            return;
        }
        // cnt is the size of feeds at the first successful page, counting every entry in the list
        // at that moment.
        Global.getAppManager().getMonitor().getEvent().onEvent(EventId.KX_CLIENT_USERDETAIL_CONTENT, null, new HashMap<String, Object>() {{
            put("tab", 0);
            put("fuid", contactInfo != null ? contactInfo.getUid() : "");
            put("cnt", feeds != null ? feeds.size() : 0);
        }});
        contentReported = true;
    }

    /**
     * Never returns null. It returns "" when there is no contact or no uid, so the equality checks
     * against the user's uid fail.
     */
    public final String getContactUid() {
        String uid = null;
        if (null != contactInfo) {
            uid = contactInfo.getUid();
        }
        return uid == null ? "" : uid;
    }

    /**
     * Before onCreateView, the value is only stored and applied when the view is built. After
     * that, it is also forwarded at once.
     */
    public void setStateViewCenterAreaHeight(int stateViewCenterAreaHeight) {
        this.stateViewCenterAreaHeight = stateViewCenterAreaHeight;
        if (null != mainView) {
            mainView.setStateViewCenterAreaHeight(stateViewCenterAreaHeight);
        }
    }
}

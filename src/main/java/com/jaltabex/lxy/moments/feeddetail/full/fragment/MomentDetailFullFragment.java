/*
 * Shows one moments feed full screen as a swipeable pager of its photos or videos, with like,
 * comment, delete, profile and chat actions. The pager host hands over the feed through
 * setPagerBean, and readArguments takes its id and owner uid from it. onCreateView then loads the
 * detail from the network when the feed is missing or empty, while a mask view covers the screen.
 * Whenever a non-empty feed is present, refreshUi turns each media into a FeedBean and wires up
 * the binding, pager and tap handling. selectedIndex is shared state: it indexes mediaBeans and
 * the adapter's item views, and the pager listener keeps it current. Changes go out as
 * MomentsDetailEvent posts, and FeedEvent updates arriving from elsewhere are merged into the
 * shown feed.
 */
package com.jaltabex.lxy.moments.feeddetail.full.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BindingAdapter;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.eventbus.AppEventBus;
import com.jaltabex.lxy.mediapick.MediaItem;
import com.jaltabex.lxy.moments.R;
import com.jaltabex.lxy.moments.databinding.LayoutFragmentMomentsDetailFullBinding;
import com.jaltabex.lxy.moments.event.FeedEvent;
import com.jaltabex.lxy.moments.event.MomentsDetailEvent;
import com.jaltabex.lxy.moments.feeddetail.full.adapter.MomentsDetailPageAdapter;
import com.jaltabex.lxy.moments.feeddetail.full.model.MediaFriendViewModel;
import com.jaltabex.lxy.moments.model.Feed;
import com.jaltabex.lxy.moments.model.Media;
import com.jaltabex.lxy.moments.netdao.FeedNetApiWrapper;
import com.jaltabex.lxy.moments.photoview.FeedBean;
import com.jaltabex.lxy.moments.ui.widget.common.ClickShowMoreLayout;
import com.jaltabex.lxy.moments.ui.widget.detail.DetailVideoView;
import com.jaltabex.lxy.moments.ui.widget.detail.DoubleClickView;
import com.jaltabex.lxy.moments.ui.widget.detail.HackyViewPager;
import com.jaltabex.lxy.moments.ui.widget.detail.PageIndicatorView;
import com.jaltabex.lxy.pager2.BasePagerBean;
import com.jaltabex.lxy.pager2.PagerFragment;
import com.jaltabex.lxy.uikit.activity.FrameworkBaseActivity;
import com.jaltabex.lxy.uikit.widget.EffectiveShapeView;
import com.jaltabex.lxy.uikit.widget.photoview.PhotoView;
import com.jaltabex.lxy.utils.TimeFormatUtil;
import com.jaltabex.tk.kernel.jvm.Codes;
import com.jaltabex.tk.kernel.jvm.CodesException;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.LikeHelper;
import unnamed.DisplayUtils;
import unnamed.FeedRequester;
import unnamed.AvatarImageLoader;
import unnamed.ToastHelper;
import unnamed.UiUtils;
import unnamed.ImageOptionsFactory;
import unnamed.FeedEventReceiver;
import unnamed.CommentUiUtils;
import unnamed.CommentAdapterCallbacks;
import unnamed.PopupMenuDialog;
import unnamed.CommentEventCenter;
import unnamed.ClickGuard;
import unnamed.TransitionHelper;
import unnamed.AvatarUrlUtils;

/**
 * Also receives feed event callbacks, such as onFeedEvent, through the FeedEventReceiver
 * registered in onCreateView.
 */
public class MomentDetailFullFragment extends PagerFragment implements FeedEventReceiver.Callback {

    public static final String TAG = "MomentDetailFragment";

    /**
     * Bundle argument keys. readArguments reads KEY_FROM, KEY_SHOW_COMMENT and KEY_SELECT_INDEX,
     * plus a literal key for the contact info.
     */
    public static final String KEY_FROM = "KEY_FROM";
    public static final String KEY_FEED_ID = "extra_feed_id";
    public static final String KEY_SELECT_INDEX = "selectIndex";
    public static final String KEY_LONG_CLICK = "long_click";
    public static final String KEY_SHOW_COMMENT = "key_show_comment";

    /**
     * The mask view found by R.id.mask, not a requester. showMaskView and hideMaskView toggle it
     * around the detail request.
     */
    public View feedRequester;

    /**
     * Stays null until refreshUi runs with a non-empty feed, so the click handlers check it before
     * use.
     */
    public LayoutFragmentMomentsDetailFullBinding binding;
    public MomentsDetailPageAdapter pageAdapter;

    /**
     * Set by setPagerBean. It may be null or empty until requestFeedDetail succeeds, and after
     * that the instance is updated in place.
     */
    public Feed feed;
    public MediaFriendViewModel mediaFriendViewModel;

    public View titleBar;
    public View rootView;
    public HackyViewPager viewPager;
    public PageIndicatorView pageIndicator;
    /**
     * Both are taken from feed in readArguments and passed to the detail request.
     */
    public Long feedId;
    public String uid;
    /**
     * One bean per media of the feed, in media order, rebuilt by buildMediaBeans on each refresh.
     */
    public ArrayList<FeedBean> mediaBeans = new ArrayList<>();

    public boolean isPendingLoad = false;

    /**
     * 标识是否为第一次绑定
     */
    public boolean isFirstBind = true;

    /**
     * Guards requestFeedDetail so only one request runs at a time. Both callbacks clear it.
     */
    public boolean isRequesting;
    /**
     * Set when the initial load starts, so a delete-driven close can keep the mask up for at least
     * 500 ms.
     */
    public long startTime;
    public ContactInfoItem contactInfo;
    /**
     * Created in initData and used for the like, unlike, delete and detail requests.
     */
    public FeedRequester feedRequester2;
    public FeedEventReceiver feedEventHandler;
    /**
     * initialIndex is the page requested by the arguments. selectedIndex starts from it and then
     * follows the pager.
     */
    public int initialIndex;
    public String fromSource;
    /**
     * Consumed once in setupViewPager, which clears it after opening the comment list.
     */
    public boolean showComment;
    public int selectedIndex;
    public DoubleClickView doubleClickView;
    public View infoLayout;
    public View pageIndicatorLayout;
    public boolean isAutoRefresh = true;

    /**
     * 网络请求回调
     */
    public FeedNetApiWrapper.IRequestCallback<Feed> feedCallback = new FeedNetApiWrapper.IRequestCallback<Feed>() {
        // Clears the busy flag and the mask before the detach check, so both are reset even when
        // no UI work follows.
        @Override
        public void onSucceed(Feed bean) {
            isRequesting = false;
            hideMaskView();
            // Skips all UI work once the fragment is detached or the host activity is finishing.
            if (isDetached() || getActivity() == null || getActivity().isFinishing())
                return;

            // Broadcasts the fresh feed as a type-2 MomentsDetailEvent so other listeners can
            // update their copy.
            MomentsDetailEvent event = new MomentsDetailEvent();
            event.eventType = 2;
            event.feed = bean;
            AppEventBus.getDefault().post(event);
            // The data is copied into the existing instance instead of replacing the reference, so
            // the same object received in setPagerBean stays current. Without a feed, the result
            // becomes the feed.
            if (feed == null) {
                feed = bean;
            } else {
                feed.copyFrom(bean);
            }
            // Once this is cleared, a later deleted-feed error removes only this page instead of
            // closing the screen (see onFailed).
            feed.isFirstRefresh = false;
            // Pushes the updated feed to the pager holder, then refreshUi rebuilds the media beans
            // and the binding.
            viewHolder.updateBean(feed);
            refreshUi();
        }

        @Override
        public void onFailed(CodesException error) {
            isRequesting = false;
            hideMaskView();
            if (isDetached() || getActivity() == null || getActivity().isFinishing())
                return;
            Log.d("MomentDetailFragment", "FeedNetListener onFail,  error is " + error);
            // A deleted feed is broadcast as a type-3 event carrying feedId, and the mask is shown
            // again before closing or removing the page.
            if (error.getCode() == Codes.MOMENTS_FEED_DELETED) {
                MomentsDetailEvent event = new MomentsDetailEvent();
                event.eventType = 3;
                event.feedId = feedId;
                AppEventBus.getDefault().post(event);
                String message = error.getMessage();
                showMaskView();
                // Keeps the mask visible for at least 500 ms after startTime. If the request began
                // 200 ms ago, the delay is 300 ms. Past 500 ms the value is negative and the
                // delayed post runs at once.
                long delayMills = 500L - (System.currentTimeMillis() - startTime);
                // Closes the whole screen when there is nothing to show, or when this is the
                // target feed's first refresh. Otherwise only this feed's page is removed from the
                // pager.
                if (feed == null || (feed.isTargetPosition && feed.isFirstRefresh)) {
                    finishWithDelay(delayMills, message);
                } else {
                    viewHolder.removeBean(feed);
                }
            } else {
                // Any other error shows the default toast text. The screen closes only if no feed
                // is held.
                showMessage("");
                if (feed == null) {
                    finishActivity();
                }
            }
        }
    };

    /**
     * Data-binding adapter for the momentAvatarUrl layout attribute. It draws a white border and
     * loads the formatted avatar URL with the avatar image options.
     */
    @BindingAdapter("momentAvatarUrl")
    public static void bindMomentAvatar(EffectiveShapeView avatarImage
            , String avatarUrl) {
        avatarImage.setBorderColor(Color.parseColor("#ffffff"));
        AvatarImageLoader.getInstance().display(AvatarUrlUtils.formatAvatarUrl(avatarUrl), avatarImage, ImageOptionsFactory.avatarOptions());
    }

    @BindingAdapter("setMomentBottomString")
    public static void bindMomentBottomString(TextView textView, String string) {
        // The text comes from CommentUiUtils for the view's context, not from the bound string.
        textView.setText(CommentUiUtils.getBottomString(textView.getContext()));
    }

    @BindingAdapter("setMomentPublishTime")
    public static void bindMomentPublishTime(TextView textView, long time) {
        textView.setText(TimeFormatUtil.formatMomentTime(time));
    }

    /**
     * Binds the already inflated rootView, so it must run after onCreateView. The view model gets
     * the current page bean before the binding sees it. refreshUi calls this on every refresh,
     * which is why observeContactInfo and setupViewPager guard against repeated setup.
     */
    public final void initBinding() {
        binding = DataBindingUtil.bind(rootView);
        mediaFriendViewModel.setFeedBean(getCurrentMediaBean());
        binding.setMediaFriendViewModel(mediaFriendViewModel);
        binding.setLifecycleOwner(this);
        binding.setMomentDetailFragment(this);
        observeContactInfo();
        mediaFriendViewModel.setContactInfo(contactInfo);
        setupViewPager();
        setupDoubleTap();
        isFirstBind = isFirstBind ? false : isFirstBind;
    }

    /**
     * Click handler reached through the binding's fragment variable. Nothing happens until a feed
     * exists. Otherwise it plays the like animation and then toggles the like.
     */
    public void onLikeClick(View v) {
        if (feed == null) {
            return;
        }
        UiUtils.startAnimation(v, R.anim.moments_click_like_anim);
        doLike();
    }

    /**
     * 单击处理
     */
    public GestureDetector.OnDoubleTapListener doubleTapListener = new GestureDetector.OnDoubleTapListener() {
        // A confirmed single tap closes the host activity. With no current bean it returns false
        // so the tap is not consumed.
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (getCurrentMediaBean() == null) {
                return false;
            }
            finishActivity();
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (getCurrentMediaBean() == null) {
                return false;
            }
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }
    };

    /**
     * Builds one FeedBean per media, each carrying the whole feed, its id, the media size and the
     * mid-size URL as thumbnail. The file path prefers localPath, used only if that file still
     * exists. Otherwise it is videoUrl for feed type 3, or url for other types. For example, a
     * type-3 media without localPath gets mimeType 1 and its videoUrl; a photo keeps MediaItem's
     * default mimeType.
     */
    public final void buildMediaBeans(Feed bean) {
        mediaBeans.clear();
        mediaBeans = new ArrayList<>();
        for (Media media : bean.getMediaList()) {
            FeedBean feedBean = new FeedBean();
            MediaItem mediaItem = new MediaItem();
            if (bean.getFeedType() == 3) {
                mediaItem.mimeType = 1;
            }
            if (media.localPath != null) {
                if (new File(media.localPath).exists()) {
                    mediaItem.fileFullPath = media.localPath;
                }
            } else if (bean.getFeedType() == 3) {
                mediaItem.fileFullPath = media.videoUrl;
            } else {
                mediaItem.fileFullPath = media.url;
            }

            mediaItem.thumbnailPath = media.midUrl;
            feedBean.putFeed(bean);
            feedBean.setFeedId(bean.getId());
            feedBean.setMediaItem(mediaItem);
            feedBean.setWidth(media.width);
            feedBean.setHeight(media.height);
            mediaBeans.add(feedBean);
        }
    }

    /**
     * The host activity is captured now, so the delayed runnable can still finish it after the
     * fragment detaches. Without a root view, the mask, toast and finish happen at once.
     */
    public final void finishWithDelay(long toEndDelay, final String message) {
        if (rootView != null) {
            final Activity hostActivity = getHostActivity();
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideMaskView();
                    showMessage(message);
                    if (hostActivity != null) {
                        hostActivity.finish();
                    }
                }
            }, toEndDelay);
        } else {
            hideMaskView();
            showMessage(message);
            finishActivity();
        }
    }

    public final void hideMaskView() {
        feedRequester.setVisibility(View.GONE);
    }

    /**
     * An empty or null tip falls back to a fixed default text.
     */
    public final void showMessage(String tip) {
        if (TextUtils.isEmpty(tip)) {
            ToastHelper.showToast("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
        } else {
            ToastHelper.showToast(tip);
        }
    }

    /**
     * 如果没有赞过则赞朋友圈
     */
    public final void likeIfNotLiked() {
        if (getCurrentMediaBean() == null) {
            return;
        }
        if (getCurrentMediaBean().isIfLike()) {
            return;
        }
        doLike();
    }

    /**
     * 赞朋友圈
     */
    public final void doLike() {
        // Toggles the like. If LikeHelper says the feed is already liked, it cancels using the
        // stored like id; otherwise it likes. Nothing happens while no page bean exists.
        if (getCurrentMediaBean() == null) {
            return;
        }
        if (LikeHelper.hasLiked(feed)) {
            feedRequester2.cancelLike(getCurrentMediaBean(), LikeHelper.getLikeId(feed), feed, 4);
        } else {
            feedRequester2.like(getCurrentMediaBean(), feed, 4);
        }
    }

    /**
     * Ignored while the fragment is being removed. Otherwise it broadcasts a type-3 event with the
     * received id and drops this feed's page from the pager.
     */
    public void onFeedDeleted(Long feedId) {
        if (isRemoving()) {
            //界面正在移除
            return;
        }
        MomentsDetailEvent event = new MomentsDetailEvent();
        event.eventType = 3;
        event.feedId = feedId;
        AppEventBus.getDefault().post(event);
        viewHolder.removeBean(feed);
    }

    public final void finishActivity() {
        Activity hostActivity = getHostActivity();
        if (hostActivity != null) {
            hostActivity.finish();
        }
    }

    @Nullable
    public FrameworkBaseActivity getHostActivity() {
        FragmentActivity activity = getActivity();
        if (activity instanceof FrameworkBaseActivity) {
            return (FrameworkBaseActivity) activity;
        }
        return null;
    }

    /**
     * Returns null when selectedIndex is past the end, e.g. before buildMediaBeans has run and the
     * list is empty. Many handlers read null as "nothing loaded yet".
     */
    public final FeedBean getCurrentMediaBean() {
        if (selectedIndex < mediaBeans.size()) {
            return mediaBeans.get(selectedIndex);
        }
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();

        //判断是否是陌生人
        if (contactInfo != null && !contactInfo.getIsStranger()) {
            return;
        }
        showMessage("\u7533\u8bf7\u597d\u53cb\u67e5\u770b\u8be6\u60c5");
        finishActivity();
    }

    /**
     * feedId and uid come from feed, so setPagerBean must run before onCreate. When no contact
     * info was passed, it is looked up in the contact cache by uid.
     */
    public final void readArguments() {
        Bundle args = getArguments();
        fromSource = args.getString(KEY_FROM);
        showComment = args.getBoolean(KEY_SHOW_COMMENT, false);
        initialIndex = args.getInt(KEY_SELECT_INDEX, 0);
        selectedIndex = initialIndex;
        contactInfo = args.getParcelable("user_detail_contact_info");
        if (feed != null) {
            feedId = feed.getFeedId();
            uid = feed.getUid();
        }
        if (contactInfo == null) {
            contactInfo = Global.getAppManager().getContact().getContactFromCache(uid);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are looked up before initData, which may show the mask at once. refreshUi then
        // needs rootView to create the binding.
        rootView = inflater.inflate(R.layout.layout_fragment_moments_detail_full, container, false);
        feedRequester = rootView.findViewById(R.id.mask);
        titleBar = rootView.findViewById(R.id.feed_detail_title_bar);
        infoLayout = rootView.findViewById(R.id.infoLayout);
        doubleClickView = rootView.findViewById(R.id.v_feed_detail_cover);
        pageIndicatorLayout = rootView.findViewById(R.id.page_indicator_layout);
        initData();
        refreshUi();

        feedEventHandler = new FeedEventReceiver(this);
        AppEventBus.getDefault().register(feedEventHandler);
        titleBar.setPadding(0, UiUtils.getStatusBarHeight(getContext()), 0, 0);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Undoes the event-bus registration made in onCreateView.
        if (feedEventHandler != null) {
            AppEventBus.getDefault().unregister(feedEventHandler);
        }
        super.onDestroy();
    }

    /**
     * Fast repeated clicks are dropped. The popup has a single delete entry, so position 0 is the
     * only action, and it deletes the feed through the requester.
     */
    public void onMoreBtnClick(View view) {
        if (feed == null) {
            return;
        }

        //避免快速点击
        if (ClickGuard.isFastClick()) {
            return;
        }

        if (binding == null) {
            return;
        }
        final PopupMenuDialog.OnItemClickListener listener = new PopupMenuDialog.OnItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                if (position == 0) {//按删除
                    if (getCurrentMediaBean() != null) {
                        feedRequester2.deleteFeed(feed);
                    }
                }
            }
        };
        final String[] stringItems = {getResources().getString(R.string.delete)};
        final int[] resources = {R.drawable.ic_pop_delete};
        FrameworkBaseActivity hostActivity = getHostActivity();
        hostActivity.showPopupMenu(hostActivity, titleBar, stringItems, resources, listener, null);
    }

    public void onCommentBtnClick(View view) {
        // When the screen was opened from publishing a comment, it closes instead of opening the
        // author's profile.
        if ("from_publish_comment".equals(fromSource)) {
            finishActivity();
        } else {
            openUserProfile();
        }
    }

    /**
     * A non-null binding implies a loaded feed, because the binding is only created once a
     * non-empty feed is present.
     */
    public final void openUserProfile() {
        if (binding == null) {
            return;
        }
        CommentEventCenter.getInstance().openUserDetail(getContext(), feed.getUid(), null);
    }

    public void onArrowPress(View view) {
        finishActivity();
    }

    public void onChatBtnClick(View view) {
        if (feed == null) {
            return;
        }
        jumpToChat();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (feed != null && (feed.isTargetPosition || feed.isEmptyFeed())) {
            requestFeedDetail();
        }

        if (feed != null && feed.getFeedType() == 3 && getCurrentVideoView() != null) {
            getCurrentVideoView().startPlay();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the current video when the fragment leaves the foreground.
        if (feed != null && feed.getFeedType() == 3 && getCurrentVideoView() != null) {
            getCurrentVideoView().pausePlayer();
        }
    }


    /**
     * Drops the call while a request is in flight. The flag is cleared in both callback paths.
     */
    public final void requestFeedDetail() {
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        feedRequester2.requestFeedDetail(feedId, uid, feedCallback);
    }


    /**
     * <p>
     * 相同对象的合并
     *
     * @param upFeed
     * @param currentFeed
     * @return true：合并成功
     */
    public boolean mergeFeedUpdate(Feed upFeed, Feed currentFeed) {
        // Merges only when the update refers to the shown feed, and copies just its comment and
        // like lists. The current bean is then re-pointed at the merged feed and pushed to the
        // view model. It returns true on an id match even when no bean exists yet.
        if (currentFeed == null) {
            return false;
        }

        //  key 不同，不合并
        boolean sameObject = upFeed.getFeedId().longValue() == currentFeed.getId();
        if (!sameObject) {
            return false;
        }

        FeedBean feedBean = getCurrentMediaBean();
        if (feedBean != null) {
            currentFeed.setCommentList(upFeed.getCommentList());
            currentFeed.setLikesList(upFeed.getLikesList());
            feedBean.putFeed(currentFeed);
            mediaFriendViewModel.setFeedBean(feedBean);
        }
        return true;
    }

    /**
     * 初始化数据
     */
    public final void initData() {
        // The requester reports back to this fragment, and the view model is scoped to the
        // fragment. A missing or empty feed starts the load under the mask and records startTime
        // for the minimum mask duration.
        feedRequester2 = new FeedRequester(getContext());
        feedRequester2.setListener(this);
        mediaFriendViewModel = new ViewModelProvider(this).get(MediaFriendViewModel.class);
        if (feed == null || feed.isEmptyFeed()) {
            showMaskView();
            startTime = System.currentTimeMillis();
            requestFeedDetail();
        }
    }

    public final void showMaskView() {
        feedRequester.setVisibility(View.VISIBLE);
    }

    /**
     * Pushes the updated bean into the view model and forces an immediate rebind. It then
     * rebroadcasts the whole feed as a type-2 event.
     */
    public void onBeanUpdated(FeedBean updateBean) {
        mediaFriendViewModel.setFeedBean(updateBean);
        binding.invalidateAll();
        binding.executePendingBindings();

        MomentsDetailEvent event = new MomentsDetailEvent();
        event.eventType = 2;
        event.feed = feed;
        AppEventBus.getDefault().post(event);
    }

    @Override
    public void onFeedEvent(FeedEvent event) {
        Feed feed = this.feed;
        if (feed == null) {
            return;
        }
        if (event.eventType != 2) {
            return;
        }
        if (mergeFeedUpdate(event.feed, feed) && binding != null) {
            binding.invalidateAll();
            binding.executePendingBindings();
        }
    }

    /**
     * Runs once, because a later refresh finds pageAdapter set and returns. The pager starts at
     * initialIndex, and the indicator is sized to the feed's media count. Each page change updates
     * selectedIndex and the adapter. With more than one media the name text shows
     * "position/total", e.g. the second of 3 pages shows "2/3".
     */
    public final void setupViewPager() {
        if (pageAdapter != null) {
            return;
        }

        if (getContext() == null) {
            return;
        }

        pageAdapter = new MomentsDetailPageAdapter(getContext(), feed, isResumed());
        pageAdapter.setSelectedPosition(initialIndex);
        viewPager = rootView.findViewById(R.id.viewpager);
        setupPageIndicator(feed.getMediaList().size());
        viewPager.setAdapter(pageAdapter);
        viewPager.setCurrentItem(initialIndex, true);
        // 17 dp of margin between pages.
        viewPager.setPageMargin(DisplayUtils.dip2px(getContext(), 17));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d("MFull", "onPageScrolled position:" + position + ",positionOffset:" + positionOffset + ",positionOffsetPixels:" + positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                setCurrentPosition(position);
                if (mediaBeans.size() > 1) {
                    binding.nameText.setText((position + 1) + "/" + mediaBeans.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        if (mediaBeans.size() > 1) {
            binding.nameText.setText((selectedIndex + 1) + "/" + mediaBeans.size());
        }
        binding.descriptionLayout.setTextSize(16);
        binding.descriptionLayout.setText(mediaFriendViewModel.getFeedInfo().content, feed.getId());
        binding.descriptionLayout.setClickListener(new ClickShowMoreLayout.OnTextClickListener() {
            @Override
            public void onTextClick(String originContent) {
                binding.descriptionLayout.gotoTextActivity(originContent);
            }
        });
        // Opens the comment list once if the arguments asked for it.
        if (showComment) {
            showComment = false;
            CommentAdapterCallbacks.getInstance().showCommentList(getContext(), feed, 4, 0);
        }
    }

    /**
     * Needs viewPager assigned first, because the indicator is attached to it. Dots are spaced 8
     * dp apart.
     */
    public final void setupPageIndicator(int itemCount) {
        pageIndicator = rootView.findViewById(R.id.page_indicator);
        PageIndicatorView.Config config = new PageIndicatorView.Config();
        config.setCount(itemCount)
                .setSpacing(UiUtils.dp2px(getContext(), 8.0F));
        pageIndicator.initConfig(config, viewPager);
    }

    /**
     * The choice depends on the currently selected page. If it is a photo, every photo item gets
     * the tap listener and double-click scaling, and the cover view is hidden. Otherwise the cover
     * view takes the taps instead.
     */
    public final void setupDoubleTap() {
        if (getCurrentPhotoView() != null) {
            for (View view : pageAdapter.getItemViews()) {
                if (view instanceof com.jaltabex.lxy.moments.ui.widget.detail.PhotoView) {
                    com.jaltabex.lxy.moments.ui.widget.detail.PhotoView pV = (com.jaltabex.lxy.moments.ui.widget.detail.PhotoView) view;
                    if (pV.getPhotoView() != null) {
                        pV.getPhotoView().setOnDoubleTapListener(doubleTapListener);
                        pV.getPhotoView().setEnableDoubleClickScale(true);
                    }
                }
            }
            doubleClickView.setVisibility(View.GONE);
        } else {
            doubleClickView.setOnDoubleTabListener(doubleTapListener);
            doubleClickView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The pager item is the moments PhotoView widget, which wraps the uikit PhotoView returned
     * here. Null before the adapter exists or for a non-photo page.
     */
    public final PhotoView getCurrentPhotoView() {
        if (pageAdapter == null) {
            return null;
        }
        View currentView = pageAdapter.getItemView(selectedIndex);
        if (currentView instanceof com.jaltabex.lxy.moments.ui.widget.detail.PhotoView) {
            return ((com.jaltabex.lxy.moments.ui.widget.detail.PhotoView) currentView).getPhotoView();
        }
        return null;
    }

    public final DetailVideoView getCurrentVideoView() {
        if (pageAdapter == null) {
            return null;
        }
        View currentView = pageAdapter.getItemView(selectedIndex);
        if (currentView instanceof DetailVideoView) {
            return (DetailVideoView) currentView;
        }
        return null;
    }

    /**
     * Keeps the fragment's index and the adapter's selected position in step.
     */
    public final void setCurrentPosition(int position) {
        selectedIndex = position;
        pageAdapter.setSelectedPosition(position);
    }

    public final void observeContactInfo() {
        // Existing observers are removed first, because initBinding runs on every refresh and
        // would otherwise stack duplicates. Observing is tied to the view lifecycle.
        mediaFriendViewModel.getContactInfo().removeObservers(getViewLifecycleOwner());
        mediaFriendViewModel.getContactInfo().observe(getViewLifecycleOwner(), new Observer<ContactInfoItem>() {
            @Override
            public void onChanged(@Nullable ContactInfoItem contactInfoItem) {
                if (getCurrentMediaBean() == null) {
                    return;
                }
                if (contactInfo == null) {
                    contactInfo = contactInfoItem;
                }
                // On the user's own feed the title is hidden and the back icon shown. Otherwise
                // the title shows the chat label.
                if (contactInfoItem != null && TextUtils.equals(contactInfoItem.getUid(), Global.getAppManager().getAccount().getAccountUid())) {
                    binding.titleText.setVisibility(View.INVISIBLE);
                    binding.backIcon.setVisibility(View.VISIBLE);
                } else {
                    binding.titleText.setVisibility(View.VISIBLE);
                    binding.titleText.setText(R.string.moments_btn_go_normal_chat);
                }
            }
        });
    }

    /**
     * Opens the comment input for the feed. Result 1 shows a success toast. Result 2 carries a
     * CodesException: its message is shown when present; otherwise the toast is chosen by code
     * (comment deleted, feed deleted, or a generic network error).
     */
    public final void sendComment() {
        CommentAdapterCallbacks.getInstance().showCommentInput(getHostActivity(), feed, null, 4, 0,
                new CommentEventCenter.CommentEventCallback() {
                    @Override
                    public void onResult(int result, Object data, int code) {
                        if (result == 1) {
                            ToastHelper.makeResToast(getContext(), R.string.moments_comment_send_success, Toast.LENGTH_LONG).show();
                        } else if (result == 2) {
                            CodesException e = (CodesException) data;
                            if (!TextUtils.isEmpty(e.getMessage())) {
                                ToastHelper.makeTextToast(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                            } else {
                                if (e.getCode() == Codes.MOMENTS_FEED_DELETED || e.getCode() == Codes.MOMENTS_COMMENT_DELETED) {
                                    if (!TextUtils.isEmpty(e.getMessage())) {
                                        ToastHelper.makeTextToast(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                                    } else if (e.getCode() == Codes.MOMENTS_COMMENT_DELETED) {
                                        ToastHelper.makeResToast(getContext(), R.string.feed_comment_delete_error, Toast.LENGTH_LONG).show();
                                    } else {
                                        ToastHelper.makeResToast(getContext(), R.string.feed_content_delete_error, Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    ToastHelper.makeResToast(getContext(), R.string.moments_http_error, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }
                });
    }

    public void onCommentBarClick(View v) {
        if (feed == null) {
            return;
        }
        // The count text always opens the comment input, and only when media beans exist. Other
        // bar views open the input when there are no discussions yet, and the comment list
        // otherwise.
        if (v == binding.countText) {
            JSONObject json = new JSONObject();
            try {
                json.put("source", 3);
                json.put("type", 1);
            } catch (Exception e) {
            }
            if (mediaBeans == null || mediaBeans.size() == 0) {
                return;
            }
            sendComment();
        } else {
            if (mediaFriendViewModel.getFeedInfo().discussionNum == 0) {
                sendComment();
            } else {
                CommentAdapterCallbacks.getInstance().showCommentList(getContext(), feed, 4, 0);
            }
        }
    }


    @Override
    public boolean isMediaScaled() {
        FeedBean feedBean = getCurrentMediaBean();
        if (feedBean != null && feedBean.getMediaItem().mimeType == 0) {
            PhotoView photoView = getCurrentPhotoView();
            if (photoView != null) {
                return photoView.isScaled();
            }
        }
        return false;
    }

    @Override
    public void onOverScrollEnd() {
        if (feed == null || viewPager == null) {
            return;
        }
        if (isMediaScaled()) {
            return;
        }
        int currentIndex = viewPager.getCurrentItem();
        int imageSize = feed.getMediaList().size();
        if (currentIndex == imageSize - 1) {
            onCommentBtnClick(null);
        }
    }

    @Override
    public void onOverScrollStart() {
        if (feed == null || viewPager == null) {
            return;
        }
        if (isMediaScaled()) {
            return;
        }
        int currentIndex = viewPager.getCurrentItem();
        if (currentIndex == 0) {
            FrameworkBaseActivity hostActivity = getHostActivity();
            if (hostActivity != null) {
                hostActivity.onBackPressed();
            }
        }
    }

    @Override
    public void bindTransition(TransitionHelper renderTree) {
        if (rootView != null) {
            renderTree.bindViews(rootView, rootView.findViewById(R.id.layout_mediaview));
        }
    }

    @Override
    public View getIndicatorView() {
        return pageIndicatorLayout;
    }

    @Override
    public View getInfoView() {
        return infoLayout;
    }

    public final void toggleInfoLayout() {
        // INVISIBLE rather than GONE, so the info area keeps its layout space when hidden.
        if (infoLayout.getVisibility() != View.VISIBLE) {
            infoLayout.setVisibility(View.VISIBLE);
        } else {
            infoLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Does nothing until a non-empty feed exists. Then it rebuilds the media beans, sets up the
     * binding, and flushes the bindings at once.
     */
    public void refreshUi() {
        if (feed == null || feed.isEmptyFeed()) {
            return;
        }
        buildMediaBeans(feed);
        initBinding();
        binding.invalidateAll();
        binding.executePendingBindings();
    }

    public final void jumpToChat() {
        // Chat needs the contact's uid and exid. Without contact info, a failure toast is shown
        // instead.
        if (contactInfo == null) {
            ToastHelper.makeResToast(getContext(), R.string.get_user_info_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        CommentEventCenter.getInstance().startChat(getHostActivity(), contactInfo.getUid(), contactInfo.getExid());
    }

    @Override
    public void onPageShow() {
        super.onPageShow();

        if (feed != null && !feed.isEmptyFeed() && feed.getFeedType() == 3) {
            pageAdapter = new MomentsDetailPageAdapter(getContext(), feed, isResumed());
            pageAdapter.setSelectedPosition(0);
            viewPager.setAdapter(pageAdapter);
            viewPager.setCurrentItem(0, true);
            pageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setPagerBean(BasePagerBean pagerBean) {
        if (pagerBean instanceof Feed) {
            this.feed = (Feed) pagerBean;
        }
    }
}

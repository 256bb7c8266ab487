/*
 * Feeds a moments timeline list that mixes real posts, special rows with types above 100 (unread
 * tip, guide, profile header, footer) and ad placeholder feeds. When the ad renderer draws custom
 * ads, updateData and addMore first interleave placeholders at a configured first position and
 * gap, then addRealAdData fills the placeholders in list order with loaded ads, asking the
 * renderer to load more when it runs short. The unread tip row is kept at the top, just below a
 * profile header if one leads the list. Ad rows get view types offset by 1024 so they stay apart
 * from feed types, and a full-screen flag dims each row's background on bind.
 */
package com.jaltabex.lxy.moments.adapter;

import com.jaltabex.lxy.moments.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltabex.lxy.adkit.bean.FeedAdBean;
import com.jaltabex.lxy.adkit.config.AdConfigManager;
import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.moments.holder.EmptyHolder;
import com.jaltabex.lxy.moments.holder.MomentsBaseViewHolder;
import com.jaltabex.lxy.moments.holder.MomentsNoMoreHolder;
import com.jaltabex.lxy.moments.holder.MomentsProfileHeaderHolder;
import com.jaltabex.lxy.moments.holder.MomentsTimeLineGuideHolder;
import com.jaltabex.lxy.moments.holder.MomentsUnReadMsgHolder;
import com.jaltabex.lxy.moments.holder.MultiImageViewHolder;
import com.jaltabex.lxy.moments.holder.WebViewHolder;
import com.jaltabex.lxy.moments.model.Feed;
import com.jaltabex.lxy.uikit.rv.BaseRecyclerViewAdapter;
import com.jaltabex.lxy.uikit.rv.BaseRecyclerViewHolder;
import com.jaltabex.lxy.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import unnamed.BaseFeedAdRenderer;
import unnamed.FeedSource;
import unnamed.MomentsPresenter;

public class MomentsBaseAdapter extends BaseRecyclerViewAdapter<Feed> {

    /**
     * Ad view type = 1024 + renderer show type code; getViewHolder subtracts it again, so post and
     * special row types must stay below 1024.
     */
    private final static int AD_VIEW_TYPE_ADDITION = 1024;

    /**
     * Applied as (int)(0.85 * 255) = 216 when the full-screen background is on.
     */
    private final static float PHOTO_WALL_FULL_SCREEN_ALPHA = 0.85f;

    protected ContactInfoItem contactInfoItem;
    protected MomentsPresenter momentPresenter;

    /**
     * A value of 20 selects the personal feed ad config; any other value selects the moments feed
     * config.
     */
    protected int from;

    protected BaseFeedAdRenderer adFeedRecycleViewHelper;

    /**
     * Passed to the renderer's loadAd when ads run out.
     */
    private RecyclerView mRv;

    private boolean fullScreenBackground;

    /**
     * Kept so updateData can re-insert the tip row into each new list.
     */
    private Feed unreadFeed;

    public MomentsBaseAdapter(@NonNull Context context, RecyclerView rv, @NonNull List<Feed> datas, MomentsPresenter presenter, int from, BaseFeedAdRenderer adFeedRecycleViewHelper) {
        super(context, datas);
        mRv = rv;
        momentPresenter = presenter;
        this.from = from;
        this.adFeedRecycleViewHelper = adFeedRecycleViewHelper;
    }

    public MomentsBaseAdapter(@NonNull Context context, RecyclerView rv, ContactInfoItem user, @NonNull List<Feed> datas, MomentsPresenter presenter, int from, BaseFeedAdRenderer adFeedRecycleViewHelper) {
        super(context, datas);
        mRv = rv;
        momentPresenter = presenter;
        contactInfoItem = user;
        this.from = from;
        this.adFeedRecycleViewHelper = adFeedRecycleViewHelper;
    }

    /**
     * 加载更多
     * 在之前一段时间没有加广告，并且没有广告的情况下，以之前广告的间隔重新算
     * 已有数据为空时，从广告首位位置开始插入
     */
    private List<Feed> addAdDataOnLoadMore(List<Feed> newAdd) {

        // A null or empty page is returned unchanged, with no placeholders added.
        if (newAdd == null || newAdd.size() <= 0) {
            return newAdd;
        }
        List<Feed> datas = this.datas;

        // Number of new posts to pass before the first placeholder, so the spacing continues
        // across pages.
        int gap = 0;
        if (datas == null || datas.size() == 0) {
            //第一次显示广告
            gap  = getAdFirstItem() ;
        } else {
            // Reset on each ad, so the loop ends with the count of non-ad rows after the last ad.
            // With a gap of 5 and 3 such rows, gap becomes 2 and the first new ad follows two new
            // posts, five in all; if the count is already at or past the gap, gap stays 0 and an
            // ad goes before the first new post.
            int noFeedAd = 0;
            for (int i = 0; i < datas.size(); i++) {
                Feed feed = datas.get(i);
                if (feed.isFeedAd()) {
                    noFeedAd = 0;
                } else {
                    noFeedAd++;
                }
            }
            if (noFeedAd < getAdItemGap()) {
                gap = getAdItemGap() - noFeedAd;
            }
        }
        List<Feed> nextAdd = new ArrayList<>();
        int count = 0;
        int lastAdItem = -1;
        for (int i = 0; i < newAdd.size(); i++) {
            Feed feed = newAdd.get(i);
            // Special rows are copied through and do not count toward ad spacing.
            if (feed.getFeedType() > 100) {
                nextAdd.add(feed);
                continue;
            }
            // With gap 2 and item gap 5, placeholders go before the posts counted 2, 7, 12 and so
            // on.
            if (count == gap) {
                nextAdd.add(Feed.creatAdFeed());
                lastAdItem = count;
            } else if (lastAdItem != -1 && count == lastAdItem + getAdItemGap()) {
                nextAdd.add(Feed.creatAdFeed());
                lastAdItem = count;
            }
            nextAdd.add(feed);
            count++;
        }
        // If the next slot falls exactly at the end of the page, the placeholder is appended after
        // the last post.
        if (count == gap) {
            nextAdd.add(Feed.creatAdFeed());
        } else if (lastAdItem != -1 && count == lastAdItem + getAdItemGap()) {
            nextAdd.add(Feed.creatAdFeed());
        }
        return nextAdd;
    }

    /**
     * 刷新时
     * 从第 adFirstItem 个开始，按 itemGap 间隔计算广告
     */
    private List<Feed> addAdDataOnRefresh(List<Feed> newAdd) {

        if (newAdd == null || newAdd.size() == 0) {
            return newAdd;
        }
        // Same interleaving as load-more, but it always starts from the configured first position
        // and ignores rows already shown.
        List<Feed> nextAdd = new ArrayList<>();
        int count = 0;
        int lastAdItem = -1;
        for (int i = 0; i < newAdd.size(); i++) {
            Feed feed = newAdd.get(i);
            if (feed.getFeedType() > 100) {
                nextAdd.add(feed);
                continue;
            }
            // With first item 3 and gap 4, placeholders go before posts counted 3, 7, 11 and so
            // on.
            if (count == getAdFirstItem()) {
                nextAdd.add(Feed.creatAdFeed());
                lastAdItem = count;
            } else if (lastAdItem != -1 && count == lastAdItem + getAdItemGap()) {
                nextAdd.add(Feed.creatAdFeed());
                lastAdItem = count;
            }
            nextAdd.add(feed);
            count++;
        }
        // When no placeholder was placed, because the page had no more posts than the first
        // position, one is appended at the end.
        if (lastAdItem == -1 || count == lastAdItem + getAdItemGap()) {
            nextAdd.add(Feed.creatAdFeed());
        }
        return nextAdd;
    }

    private int getAdFirstItem() {
        if (from == 20) {
            return AdConfigManager.INSTANCE.getPersonalFeedConfig().getAdFirstItem();
        } else {
            return AdConfigManager.INSTANCE.getMomentsFeedConfig().getAdFirstItem();
        }
    }

    private int getAdItemGap() {
        if (from == 20) {
            return AdConfigManager.INSTANCE.getPersonalFeedConfig().getAdItemGap();
        } else {
            return AdConfigManager.INSTANCE.getMomentsFeedConfig().getAdItemGap();
        }
    }

    /**
     * Returns 1 when a profile header (103) leads the list, so the unread tip sits under it;
     * otherwise 0, including for an empty list.
     */
    public static int getUnreadInsertIndex(List<Feed> datas) {
        if (datas.isEmpty()) {
            return 0;
        }
        if (datas.get(0).getFeedType() == 103) {
            return 1;
        }
        return 0;
    }

    @Override
    public void addMore(List<Feed> datas) {
        // Without a renderer that draws custom ads, pages are added as they are, with no
        // placeholders.
        if (adFeedRecycleViewHelper != null && adFeedRecycleViewHelper.shouldRenderCustom()) {
            super.addMore(addAdDataOnLoadMore(datas));
            //加载更多的数据，也需要确认当前是不是已经有视图上显示的广告数据了
            addRealAdData();
        } else {
            super.addMore(datas);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void addRealAdData() {
        // Even when there is nothing to fill, the view is still refreshed.
        if (adFeedRecycleViewHelper == null || !adFeedRecycleViewHelper.shouldRenderCustom() || CollectionUtils.isEmpty(datas)) {
            notifyDataSetChanged();
            return;
        }
        //拿到广告
        List<FeedAdBean> ads = adFeedRecycleViewHelper.getFeedAds();
        // Starts an ad load and returns without notifying; placeholders keep their current content
        // until a later call.
        if (ads == null || ads.size() == 0) {
            //如果在这个时候，拿不到广告
            //进行广告加载，再拿
            adFeedRecycleViewHelper.loadAd(mRv);
            return;
        }

        //从前往后，把广告数据加进去
        Feed last = null;
        int currentAdIndex = 0;
        // Ads are handed out from index 0 on every call, so the same placeholder order receives
        // the same ads each time.
        for (Feed data : datas) {
            if (!data.isFeedAd()) {
                last = data;
                continue;
            }
            // Stops once loaded ads or the renderer's maximum count are used up, leaving later
            // placeholders as they are and requesting more ads.
            if (currentAdIndex >= ads.size() || currentAdIndex >= adFeedRecycleViewHelper.getMaxAdCount()) {
                //如果在这个时候，拿不到广告
                //进行广告加载，再拿
                adFeedRecycleViewHelper.loadAd(mRv);
                break;
            }
            data.feedAd = ads.get(currentAdIndex);
            // The ad heads a date group when nothing real precedes it, the previous row is a
            // special row, or the previous post is standalone; it then gets today's month and a
            // two-digit day, for example 7 March gives "3月" and "07".
            if (last == null || last.getFeedType() > 100 || last.getFeedSource() == FeedSource.STANDALONE) {
                data.feedAd.setFirstFeed(true);
                Calendar calendar = Calendar.getInstance();
                data.month = (calendar.get(Calendar.MONTH) + 1) + "月";
                data.day = String.format("%02d", calendar.get(Calendar.DATE));
            } else {
                data.feedAd.setFirstFeed(false);
                data.month = null;
                data.day = null;
                // The post before the ad no longer ends its group, because the ad now follows it.
                if (last.lastFeed) {
                    last.lastFeed = false;
                }
            }

            //重新设置月日期
            data.feedAd.setDay(data.day);
            data.feedAd.setMonth(data.month);

            currentAdIndex++;
            last = data;
        }
        notifyDataSetChanged();
    }

    public void clearAd() {
        if (datas == null) {
            return;
        }
        // Removing through the iterator avoids a ConcurrentModificationException while scanning.
        for (Iterator<Feed> iterator = datas.listIterator(); iterator.hasNext(); ) {
            if (iterator.next().isFeedAd()) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutResId(int viewType) {
        return 0;
    }

    @Override
    public BaseRecyclerViewHolder getViewHolder(ViewGroup parent, View itemView, int viewType) {
        // Special rows return early, without the presenter, adapter and source setup that post
        // holders get below.
        if (viewType == 101) {
            return new MomentsUnReadMsgHolder(context, parent, R.layout.moments_message_tips);
        }
        if (viewType == 103) {
            return new MomentsProfileHeaderHolder(context, parent, R.layout.layout_moments_profile_header);
        }
        if (viewType == 102) {
            return new MomentsTimeLineGuideHolder(context, parent, R.layout.layout_moment_time_line_guide_view);
        }
        if (viewType == 201) {
            return new MomentsNoMoreHolder(context, parent, R.layout.moments_footer);
        }
        MomentsBaseViewHolder holder;
        if (viewType == 2) {//multi image
            // A non-null contactInfoItem selects the timeline_ layouts; a null one selects the
            // moments_ layouts.
            holder = new MultiImageViewHolder(context, contactInfoItem, parent, contactInfoItem == null ? R.layout.moments_multi_image_right : R.layout.timeline_multi_image_right);
            holder.bindToHalf();
        } else if (viewType == 1) {//only text
            holder = new MomentsBaseViewHolder(context, contactInfoItem, parent, contactInfoItem == null ? R.layout.moments_only_text_right : R.layout.timeline_only_text_right);
            holder.bindToHalf();
        } else if (viewType == 4) {//url post
            holder = new WebViewHolder(context, contactInfoItem, parent, contactInfoItem == null ? R.layout.moments_web_right : R.layout.timeline_web_right);
            holder.bindToHalf();
        } else if (adFeedRecycleViewHelper != null && viewType >= AD_VIEW_TYPE_ADDITION) {
            int type = viewType - AD_VIEW_TYPE_ADDITION;
            if (adFeedRecycleViewHelper.isValidShowType(type)) {
                return adFeedRecycleViewHelper.createEmptyViewHolder(type, parent);
            } else {
                return new EmptyHolder(context, parent, R.layout.moments_empty_content);
            }
        } else {
            return new EmptyHolder(context, parent, R.layout.moments_empty_content);
        }
        // Only the three post holders reach this point.
        holder.setPresenter(momentPresenter);
        holder.setAdapter(this);
        holder.setFrom(from);
        return holder;
    }

    public void setFullScreenBackground(boolean fullScreen) {
        // Skips a full refresh when the flag does not change.
        if (fullScreenBackground == fullScreen) return;
        this.fullScreenBackground = fullScreen;
        notifyDataSetChanged();
    }

    public void setUnreadFeed(Feed unreadFeed) {
        // A refresh is needed only if there was a tip row before or there is one now.
        boolean needUpdate = unreadFeed != null || this.unreadFeed != null;
        this.unreadFeed = unreadFeed;
        if (datas != null) {
            // Walks backwards so each removal does not shift the indexes still to be checked.
            for (int i = datas.size() - 1; i >= 0; i--) {
                if (datas.get(i).getFeedType() == 101) {
                    datas.remove(i);
                }
            }
        }
        if (datas == null) {
            datas = new ArrayList<>();
        }
        // The stored tip row is inserted at the top, or below a leading profile header.
        if (this.unreadFeed != null) {
            datas.add(getUnreadInsertIndex(datas), this.unreadFeed);
        }
        if (needUpdate) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void updateData(List<Feed> datas) {
        // Inserts the tip row into the caller's list itself, and only if an equal item is not
        // already there.
        if (unreadFeed != null && !datas.contains(unreadFeed)) {
            datas.add(getUnreadInsertIndex(datas), unreadFeed);
        }
        // The view refresh comes from the base update or from addRealAdData.
        if (adFeedRecycleViewHelper != null && adFeedRecycleViewHelper.shouldRenderCustom()) {
            super.updateData(addAdDataOnRefresh(datas));
            //刷新后的数据，也需要确认当前是不是已经有视图上显示的广告数据了
            addRealAdData();
        } else {
            super.updateData(datas);
        }
    }

    @Override
    public int getViewType(int position, @NonNull Feed feed) {
        // Ad feeds are mapped to ad view types only when a renderer exists; otherwise they fall
        // back to their feed type.
        if (feed.isFeedAd() && adFeedRecycleViewHelper != null) {
            return AD_VIEW_TYPE_ADDITION + adFeedRecycleViewHelper.getShowTypeCode(feed.feedAd);
        }
        return feed.getFeedType();
    }

    @Override
    public void onBindData(BaseRecyclerViewHolder<Feed> holder, Feed item, int position) {
        Drawable drawable = holder.itemView.getBackground();
        if (drawable != null) {
            int alpha = fullScreenBackground ?
                    (int) (PHOTO_WALL_FULL_SCREEN_ALPHA * 255) : 255;

            // mutate() gives this view its own drawable state, so the alpha does not leak into
            // other views that share the same background.
            drawable.mutate().setAlpha(alpha);
        }
        // Ad rows are bound by the renderer and skip the base bind.
        if (item.isFeedAd() && adFeedRecycleViewHelper != null) {
            adFeedRecycleViewHelper.onBindEmptyHolder(holder, item.feedAd, position);
            return;
        }
        super.onBindData(holder, item, position);
    }
}

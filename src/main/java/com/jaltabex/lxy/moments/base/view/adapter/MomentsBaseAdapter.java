/*
 * Feed adapter that mixes ad rows into a moments or timeline list. `updateData` and `addMore`
 * first insert placeholder feeds from `Feed.creatAdFeed`, spaced by the first-item and gap
 * settings of `AdConfigManager` (the personal config when `feedSource` is 20). `insertAds` then
 * fills the placeholders in order with ads from `FeedAdManager` and sets their date labels. Rows
 * of type above 100, such as header 101, guide 102 and footer 201, are skipped when counting
 * spacing. Ad rows report their type plus 1024, and `getViewHolder` subtracts the offset again to
 * build ad holders.
 */
package com.jaltabex.lxy.moments.base.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltabex.lxy.adkit.bean.FeedAdBean;
import com.jaltabex.lxy.adkit.config.AdConfigManager;
import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.moments.R;
import com.jaltabex.lxy.moments.base.view.viewholder.EmptyHolder;
import com.jaltabex.lxy.moments.base.view.viewholder.MomentsBaseViewHolder;
import com.jaltabex.lxy.moments.base.view.viewholder.MomentsNoMoreHolder;
import com.jaltabex.lxy.moments.base.view.viewholder.MomentsTimeLineGuideHolder;
import com.jaltabex.lxy.moments.base.view.viewholder.MomentsUnReadMsgHolder;
import com.jaltabex.lxy.moments.base.view.viewholder.MultiImageViewHolder;
import com.jaltabex.lxy.moments.base.view.viewholder.VideoViewHolder;
import com.jaltabex.lxy.moments.base.view.viewholder.WebViewHolder;
import com.jaltabex.lxy.moments.model.Feed;
import com.jaltabex.lxy.uikit.rv.BaseRecyclerViewAdapter;
import com.jaltabex.lxy.uikit.rv.BaseRecyclerViewHolder;
import com.jaltabex.lxy.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import unnamed.FeedActionHandler;
import unnamed.FeedAdManager;
import unnamed.FeedSources;

public class MomentsBaseAdapter extends BaseRecyclerViewAdapter<Feed> {

    /**
     * Handed to `requestAds` whenever more ads must be loaded.
     */
    public RecyclerView recyclerView;
    public FeedActionHandler bindHelper;
    /**
     * Null selects the `moments_*` item layouts in `getViewHolder`; non-null selects the
     * `timeline_*` layouts and is passed to each holder.
     */
    public ContactInfoItem contact;
    public Feed headerFeed;
    public int feedSource;

    public FeedAdManager adManager;
    /**
     * Lifts ad view types above every feed type used here, the largest being 201, so the two
     * ranges cannot collide.
     */
    public static final int AD_VIEW_TYPE_OFFSET = 1024;

    public MomentsBaseAdapter(@NonNull Context context, RecyclerView recyclerView, @NonNull List<Feed> feeds, FeedActionHandler bindHelper, int feedSource, FeedAdManager adManager) {
        super(context, feeds);
        this.recyclerView = recyclerView;
        this.bindHelper = bindHelper;
        this.feedSource = feedSource;
        this.adManager = adManager;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void insertAds() {
        if (adManager == null || !adManager.isAdEnabled() || CollectionUtils.isEmpty(datas) ) {
            return;
        }
        List<FeedAdBean> adList = adManager.getAdList();
        if(adList == null || adList.size() == 0 ) {
            adManager.requestAds(recyclerView);
            return;
        }
        int realAdCount = 0;
        boolean needReLoadAd = false;
        Feed lastFeed = null;

        for (Feed feed : datas) {
            if (feed.isFeedAd()) {
                // Stops once placeholders outnumber loaded ads or the max count is reached.
                // Example: 3 ads loaded and 5 placeholders fill the first 3, then the loop breaks
                // at the 4th and a new request is made.
                if (realAdCount >= adList.size() || realAdCount >= adManager.getMaxAdCount()) {
                    needReLoadAd = true;
                    break;
                }

                feed.feedAd = adList.get(realAdCount);

                // 第一个广告要显示 Time
                if (lastFeed == null || lastFeed.getFeedType() > 100 || lastFeed.getFeedSource() == FeedSources.SHOW_AD_DATE) {

                    feed.feedAd.setFirstFeed(true);
                    Calendar calendar = Calendar.getInstance();
                    // Uses today's date, not the feed's. The month is its number followed by a
                    // month character, for example March gives "3月"; the day is zero-padded, for
                    // example "05".
                    feed.month = (calendar.get(Calendar.MONTH) + 1) + "\u6708";
                    feed.day = String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH));
                } else {
                    // 广告不显示 Time
                    feed.feedAd.setFirstFeed(false);
                   // 前一条的 lastFeed 标记为false
                    feed.month = null;
                    feed.day = null;
                    if (lastFeed.lastFeed) {
                        lastFeed.lastFeed = false;
                    }
                }

                // Non-first ads copy null here, so their bean carries no date.
                feed.feedAd.setDay(feed.day);
                feed.feedAd.setMonth(feed.month);

                realAdCount++;
            }
            lastFeed = feed;
        }
        if (needReLoadAd) {
            adManager.requestAds(recyclerView);
        }
        // Runs even when no ad was assigned, refreshing the whole list.
        notifyDataSetChanged();
    }

    @Override
    public int getViewType(int position, @NonNull Feed feed) {
        // Without an `adManager`, an ad row falls back to its plain feed type.
        if (feed.isFeedAd() && adManager != null) {
            int viewType = adManager.getAdViewType(feed.feedAd);
            return viewType + AD_VIEW_TYPE_OFFSET;
        }
        return feed.getFeedType();
    }

    @Override
    public void onBindData(BaseRecyclerViewHolder<Feed> holder, Feed model, int position) {
        if (model.isFeedAd() && adManager != null) {
            adManager.bindAdHolder(holder, model.feedAd, position);
        } else {
            super.onBindData(holder, model, position);
        }
    }

    /**
     * Only a type-101 row at index 0 is removed before the new header is inserted, so passing null
     * removes the current header.
     */
    public void setHeaderFeed(Feed feed){
        this.headerFeed = feed;
        if (datas != null && datas.size() > 0 && datas.get(0).getFeedType() == 101){
            datas.remove(0);
        }
        if (datas == null){
            datas = new ArrayList<>();
        }
        if (this.headerFeed != null){
            datas.add(0, this.headerFeed);
        }

        notifyDataSetChanged();
    }

    @Override
    public void addMore(List<Feed> moreList) {
        if (adManager == null || !adManager.isAdEnabled()) {
            super.addMore(moreList);
        } else {
            super.addMore(insertAdFeedsContinuing(moreList));
            insertAds();
        }
    }
    // 清除广告
    public void clearAd() {
        // Removes placeholders as well as filled ad rows, and notifies whenever `datas` is
        // non-null.
        if (datas != null) {
            Iterator iter = datas.listIterator();
            while (iter.hasNext()) {
                Feed feed = (Feed) iter.next();
                if (feed.isFeedAd()) {
                    iter.remove();
                }
            }
            notifyDataSetChanged();
        }
    }

    public final int getAdItemGap(){
        // Source 20 reads the personal feed config; every other source reads the moments config.
        if(feedSource == 20){
            return AdConfigManager.INSTANCE.getPersonalFeedConfig().getAdItemGap();
        }else {
            return AdConfigManager.INSTANCE.getMomentsFeedConfig().getAdItemGap();
        }
    }

    public final int getAdFirstItem(){
        if(feedSource == 20){
            return AdConfigManager.INSTANCE.getPersonalFeedConfig().getAdFirstItem();
        }else {
            return AdConfigManager.INSTANCE.getMomentsFeedConfig().getAdFirstItem();
        }
    }


    @Override
    public void updateData(List<Feed> feeds){
        // Mutates the caller's list: the header is put back at index 0 if missing, and `contains`
        // compares with `equals`.
        if (headerFeed != null && !feeds.contains(headerFeed)){
            feeds.add(0, headerFeed);
        }
        if (adManager == null || !adManager.isAdEnabled()) {
            super.updateData(feeds);
        } else {
            feeds = insertAdFeeds(feeds);
            super.updateData(feeds);
            insertAds();
        }
    }

    /**
     *  在已有数据之后继续按间隔插入广告位，
     *  第一个广告位置由已有数据中最后一个广告之后的条目数决定
     */
    public final List<Feed> insertAdFeedsContinuing(List<Feed> moreData) {
        if (moreData == null || moreData.size() <= 0) {
            return moreData;
        }

        // Counts feeds after the last ad in datas, skipping rows above 100. Example: gap 5 with
        // 3 entries since the last ad puts the first ad before the third new feed (count 2). A
        // count of 5 or more puts it first.
        int firstAdPosition = 0;
        // With nothing loaded yet, the first ad goes after `getAdFirstItem` feeds, as in a fresh
        // load.
        if (datas==null||datas.size() ==0){
            // 首次拉取数据
            firstAdPosition = getAdFirstItem();
        }else {
            int feedCount = 0;
            for (int i = 0; i < datas.size(); i++) {
                Feed feed = datas.get(i);
                if (feed.isFeedAd()) {
                    feedCount = 0;
                } else if (feed.getFeedType() <= 100) {
                    feedCount++;
                }
            }
            if (feedCount >= getAdItemGap()){
                firstAdPosition = 0;
            } else {
                firstAdPosition = getAdItemGap() - feedCount;
            }
        }

        List<Feed> result = new ArrayList<>();
        int feedCount = 0;
        int lastInsertAdPosition = -1;
        // Counting restarts at zero over the new feeds only; types above 100 are copied through
        // without counting.
        for (int i = 0; i < moreData.size(); i++) {
            Feed feed = moreData.get(i);
            if (feed.getFeedType() > 100) {
                result.add(feed);
            } else {
                // 第一次插入广告
                if (feedCount == firstAdPosition) {
                    Feed adFeed = Feed.creatAdFeed();
                    result.add(adFeed);
                    lastInsertAdPosition = feedCount;
                } else if (lastInsertAdPosition != -1 && feedCount == lastInsertAdPosition + getAdItemGap()) {
                    // 每隔 getAdItemGap() 个条目插入一个广告
                    Feed adFeed = Feed.creatAdFeed();
                    result.add(adFeed);
                    lastInsertAdPosition = feedCount;
                }
                result.add(feed);
                feedCount++;
            }
        }

        // Appends a trailing placeholder when the new feeds end exactly at a slot. Example:
        // `firstAdPosition` 2 and 2 new feeds place the ad after both.
        if (feedCount == firstAdPosition) {
            Feed adFeed = Feed.creatAdFeed();
            result.add(adFeed);
        } else if (lastInsertAdPosition != -1 && feedCount == lastInsertAdPosition + getAdItemGap()) {
            // 每隔 getAdItemGap() 个条目插入一个广告
            Feed adFeed = Feed.creatAdFeed();
            result.add(adFeed);
        }

        return result;
    }

    // 按首个广告位置和间隔插入广告位
    public final List<Feed> insertAdFeeds(List<Feed> originalData) {
        if (originalData == null || originalData.size() == 0) {
            return originalData;
        }

        List<Feed> result = new ArrayList<>();
        int feedCount = 0;
        int lastInsertAdPosition = -1;
        for (int i = 0; i < originalData.size(); i++) {
            Feed feed = originalData.get(i);
            if (feed.getFeedType() > 100) { // 大于100的类型不计入计算
                result.add(feed);
            } else {
                // 第一次插入广告
                if (feedCount == getAdFirstItem()) {
                    Feed adFeed = Feed.creatAdFeed();
                    result.add(adFeed);
                    lastInsertAdPosition = feedCount;
                } else if (lastInsertAdPosition != -1 && feedCount == lastInsertAdPosition + getAdItemGap()) {
                    // 每隔 getAdItemGap() 个条目插入一个广告
                    Feed adFeed = Feed.creatAdFeed();
                    result.add(adFeed);
                    lastInsertAdPosition = feedCount;
                }
                result.add(feed);
                feedCount++;
            }
        }

        if (lastInsertAdPosition == -1 || feedCount == lastInsertAdPosition + getAdItemGap()) {
            // 没有插入过广告或恰好到达间隔时，末尾补一个广告
            Feed adFeed = Feed.creatAdFeed();
            result.add(adFeed);
        }

        return result;
    }

    @Override
    public int getLayoutResId(int viewType) {
        return 0;
    }

    @Override
    public BaseRecyclerViewHolder getViewHolder(ViewGroup parent, View itemView, int viewType) {
        // The header, guide and footer types get their own holders, with no action handler,
        // adapter or page type wiring.
        if(viewType == 101){
            return new MomentsUnReadMsgHolder(context, parent, R.layout.moments_message_tips);
        } else if(viewType == 102){
            return new MomentsTimeLineGuideHolder(context, parent, R.layout.layout_moment_time_line_guide_view);
        } else if(viewType == 201){
            return new MomentsNoMoreHolder(context, parent, R.layout.moments_footer);
        }
        MomentsBaseViewHolder holder;
        if (viewType == 2){
            holder = new MultiImageViewHolder(context, contact, parent, (contact == null? R.layout.moments_multi_image_right:R.layout.timeline_multi_image_right));
            holder.bindClickListeners();
        } else if (viewType == 1){
            holder = new MomentsBaseViewHolder(context, contact, parent, (contact == null? R.layout.moments_only_text_right:R.layout.timeline_only_text_right));
            holder.bindClickListeners();
        } else if (viewType == 4){
            holder = new WebViewHolder(context, contact, parent, (contact == null? R.layout.moments_web_right:R.layout.timeline_web_right));
            holder.bindClickListeners();
        } else if (viewType == 3){
            holder = new VideoViewHolder(context, contact, parent, (contact == null? R.layout.moments_video_right:R.layout.timeline_video_right));
            holder.bindClickListeners();
        } else {
            // Ad types are decoded by removing the offset; unknown types, including ads when
            // `adManager` is null, fall back to the empty holder.
            if (adManager != null && viewType >= AD_VIEW_TYPE_OFFSET) {
                int itemType = viewType - AD_VIEW_TYPE_OFFSET;
                if (adManager.isAdViewType(itemType)) {
                    return adManager.createAdHolder(itemType, parent);
                }
            }
            return new EmptyHolder(context, parent, R.layout.moments_empty_content);
        }
        // Reached only for the four content types, whose holders need the handler, this adapter
        // and the page type.
        holder.setFeedActionHandler(bindHelper);
        holder.setAdapter(this);
        holder.setPageType(feedSource);
        return holder;
    }

    /**
     * Same as the first constructor but keeps a contact, which switches the content layouts to the
     * timeline variants.
     */
    public MomentsBaseAdapter(@NonNull Context context, RecyclerView recyclerView, ContactInfoItem contact, @NonNull List<Feed> feeds, FeedActionHandler bindHelper, int feedSource, FeedAdManager adManager) {
        super(context, feeds);
        this.recyclerView = recyclerView;
        this.bindHelper = bindHelper;
        this.contact = contact;
        this.feedSource = feedSource;
        this.adManager = adManager;
    }
}

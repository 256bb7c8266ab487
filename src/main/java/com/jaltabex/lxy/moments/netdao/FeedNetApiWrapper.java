/*
 * Wraps the moments feed server calls. Each public static method takes a generated HttpApi from
 * MomentsKt, casts its model to the matching Request type and fills it, then sends it through
 * JavaKt.Request on the app's network gateway. The generated response is converted into an app
 * model before it reaches the caller's IRequestCallback. Timeline and inbox queries deliver a
 * NetResponseData; posting, commenting and detail calls deliver a converted Feed; delete, pin and
 * unpin deliver null. Each network failure's CodesException is handed to the caller unchanged, and
 * every method returns before its result arrives.
 */
package com.jaltabex.lxy.moments.netdao;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jaltabex.lxy.api.generate.all.api.feeds.feed.ApiCommentDelete;
import com.jaltabex.lxy.api.generate.all.api.feeds.feed.ApiCommentPost;
import com.jaltabex.lxy.api.generate.all.api.feeds.feed.ApiFeedDelete;
import com.jaltabex.lxy.api.generate.all.api.feeds.feed.ApiFeedPin;
import com.jaltabex.lxy.api.generate.all.api.feeds.feed.ApiFeedPost;
import com.jaltabex.lxy.api.generate.all.api.feeds.feed.ApiFeedUnpin;
import com.jaltabex.lxy.api.generate.all.api.feeds.feed.ApiFeedWebGet;
import com.jaltabex.lxy.api.generate.all.api.feeds.feed.ApiInboxQuery;
import com.jaltabex.lxy.api.generate.all.api.feeds.feed.ApiTimelineQuery;
import com.jaltabex.lxy.api.generate.all.api.feeds.feed.FeedResponse;
import com.jaltabex.lxy.api.generate.all.api.feeds.feed.Timeline;
import com.jaltabex.lxy.api.moments.MomentsKt;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.moments.model.Feed;
import com.jaltabex.lxy.moments.model.Media;
import com.jaltabex.lxy.permission.HttpApi;
import com.jaltabex.lxy.permission.IHttpResponse;
import com.jaltabex.lxy.permission.JavaKt;
import com.jaltabex.tk.kernel.jvm.CodesException;
import com.jaltabex.tk.kernel.jvm.Nil;

import java.util.Calendar;
import java.util.List;

/**
 * 朋友圈网络请求api调用封装层
 */
public class FeedNetApiWrapper {

    /**
     * Callback for callers of this class. Each wrapper passes the network layer's failure cause to
     * onFailed as it is, and passes a converted model to onSucceed, or null where the type is Nil.
     */
    public interface IRequestCallback<T> {
        void onFailed(CodesException e);
        void onSucceed(T response);
    }


    /**
     * 发布朋友圈feed
     */
    public static void publishFeed(int type,  long clientId, String content,
                                   List<Media> mediaList, Feed.Location location, Feed.Source source,
                                   int privateStatus, String privateUids, IRequestCallback<Feed> listener) {
        // Every field is written onto the api's ApiFeedPost.Request model before JavaKt.Request
        // sends it. The poster uid comes from getAccountUid, so an account uid that is not a
        // decimal long throws before anything is sent.
        HttpApi api = MomentsKt.apiFeedPost();
        ((ApiFeedPost.Request) api.getModel()).setUid(String.valueOf(getAccountUid()));
        ((ApiFeedPost.Request) api.getModel()).setClientId(clientId);
        ((ApiFeedPost.Request) api.getModel()).setType(type);
        ((ApiFeedPost.Request) api.getModel()).setContent(TextUtils.isEmpty(content)? content : content.trim()); //content去掉首尾空格
        ((ApiFeedPost.Request) api.getModel()).setMediaList(Media.revertList(mediaList));
        ((ApiFeedPost.Request) api.getModel()).setLocation(Feed.Location.revert(location));
        ((ApiFeedPost.Request) api.getModel()).setSource(Feed.Source.revert(source));
        ((ApiFeedPost.Request) api.getModel()).setPrivateStatus(privateStatus);
        ((ApiFeedPost.Request) api.getModel()).setPrivateUids(privateUids);
        ((ApiFeedPost.Request) api.getModel()).setSdid(Global.getAppManager().getDeviceInfo().getSzlmId());
        // The random value is the current time in milliseconds as a decimal string. Two posts
        // built in the same millisecond therefore carry the same value.
        String randomId = Long.toString(Calendar.getInstance().getTimeInMillis());
        ((ApiFeedPost.Request) api.getModel()).setRandom(randomId);
        //网络请求
        JavaKt.Request(Global.getAppManager().getNetwork().getGateway(), api,
                com.jaltabex.lxy.api.generate.all.api.feeds.feed.Feed.class,
                new com.jaltabex.lxy.permission.IRequestCallback<com.jaltabex.lxy.api.generate.all.api.feeds.feed.Feed>() {
            // Failures reach the caller with the same CodesException instance.
            @Override
            public void onFailed(@NonNull CodesException cause) {
                listener.onFailed(cause);
            }

            @Override
            public void onSucceed(@NonNull IHttpResponse<com.jaltabex.lxy.api.generate.all.api.feeds.feed.Feed> response) {
                // The generated Feed is turned into the app's Feed model by Feed.convertFeed
                // before delivery.
                listener.onSucceed(Feed.convertFeed(response.getModel()));
            }
        });
    }


    /**
     * 删除朋友圈feed
     */
    public static void deleteFeed(long id, int feedSource, IRequestCallback<Nil> listener) {
        // The delete request carries the current account uid, the feed id and the caller's
        // feedSource value unchanged.
        HttpApi api = MomentsKt.apiFeedDelete();
        ((ApiFeedDelete.Request) api.getModel()).setUid(String.valueOf(getAccountUid()));
        ((ApiFeedDelete.Request) api.getModel()).setId(id);
        ((ApiFeedDelete.Request) api.getModel()).setFeedSource(feedSource);
        //网络请求
        JavaKt.Request(Global.getAppManager().getNetwork().getGateway(), api, ApiFeedDelete.Response.class, new com.jaltabex.lxy.permission.IRequestCallback<ApiFeedDelete.Response>() {
            @Override
            public void onFailed(@NonNull CodesException cause) {
                listener.onFailed(cause);
            }

            @Override
            public void onSucceed(@NonNull IHttpResponse<ApiFeedDelete.Response> response) {
                // The response body is not read; the caller gets null in place of a Nil instance.
                listener.onSucceed(null);
            }
        });
    }

    /**
     * 获取登陆用户uid
     */
    private static long getAccountUid() {
        // Reads the logged-in account's uid as a string each time it is called; nothing is cached.
        String accountUid = Global.getAppManager().getAccount().getAccountUid();
        // Long.parseLong throws NumberFormatException for null, empty or non-numeric text. The
        // calling wrapper then fails synchronously instead of reporting through the callback.
        return Long.parseLong(accountUid);
    }

    /**
     * 发布朋友圈评论或回复
     */
    public static void publishComment(
            long feedId, int type, @NonNull String feedUid,
            @NonNull String toUid, long toCommentId,
            @NonNull String content, int feedSource,
            String advId, int commentSource, IRequestCallback<Feed> listener) {
        // feedUid is normalised by parsing and reprinting it, so "007" is sent as "7" and "abc"
        // throws before sending. Content that is null or empty is sent as "", and any other
        // content is trimmed.
        HttpApi api = MomentsKt.apiCommentPost();
        ((ApiCommentPost.Request) api.getModel()).setFeedId(feedId);
        ((ApiCommentPost.Request) api.getModel()).setType(type);
        ((ApiCommentPost.Request) api.getModel()).setFeedUid(String.valueOf(Long.parseLong(feedUid)));
        ((ApiCommentPost.Request) api.getModel()).setFromUid(String.valueOf(getAccountUid()));

        // A null or empty toUid leaves the target uid unset on the request. Any other value is
        // normalised like feedUid and must parse as a long.
        if (!TextUtils.isEmpty(toUid)) {
            ((ApiCommentPost.Request) api.getModel()).setToUid(String.valueOf(Long.parseLong(toUid)));
        }
        ((ApiCommentPost.Request) api.getModel()).setToCommentId(toCommentId);
        ((ApiCommentPost.Request) api.getModel()).setContent(TextUtils.isEmpty(content) ? "" : content.trim());
        ((ApiCommentPost.Request) api.getModel()).setRandom(Long.toString(Calendar.getInstance().getTimeInMillis()));
        ((ApiCommentPost.Request) api.getModel()).setFeedSource(feedSource);
        // Only a null advId is skipped; an empty string is still set and sent.
        if (advId != null) {
            ((ApiCommentPost.Request) api.getModel()).setAdvId(advId);
        }
        ((ApiCommentPost.Request) api.getModel()).setFrom(commentSource);
        //网络请求
        JavaKt.Request(Global.getAppManager().getNetwork().getGateway(), api,
                com.jaltabex.lxy.api.generate.all.api.feeds.feed.Feed.class,
                new com.jaltabex.lxy.permission.IRequestCallback<com.jaltabex.lxy.api.generate.all.api.feeds.feed.Feed>() {
            @Override
            public void onFailed(@NonNull CodesException cause) {
                listener.onFailed(cause);
            }

            @Override
            public void onSucceed(@NonNull IHttpResponse<com.jaltabex.lxy.api.generate.all.api.feeds.feed.Feed> response) {
                // On success the server's updated feed is converted and delivered, not just an
                // acknowledgement.
                listener.onSucceed(Feed.convertFeed(response.getModel()));
            }
        });

    }

    /**
     * 删除朋友圈评论
     */
    public static void deleteComment(long commentId, long feedId, @NonNull String feedUid, int type,
                                     int feedSource, String advId,IRequestCallback<Feed> listener) {
        // The commenter is always the current account. feedUid must parse as a long, or the call
        // throws before the request is built.
        HttpApi api = MomentsKt.apiCommentDelete();
        ((ApiCommentDelete.Request) api.getModel()).setId(commentId);
        ((ApiCommentDelete.Request) api.getModel()).setFromUid(String.valueOf(getAccountUid()));
        ((ApiCommentDelete.Request) api.getModel()).setFeedId(feedId);
        ((ApiCommentDelete.Request) api.getModel()).setFeedUid(String.valueOf(Long.parseLong(feedUid)));
        ((ApiCommentDelete.Request) api.getModel()).setType(type);
        ((ApiCommentDelete.Request) api.getModel()).setFeedSource(feedSource);
        // As in publishComment, advId is set only when it is non-null.
        if (advId != null) {
            ((ApiCommentDelete.Request) api.getModel()).setAdvId(advId);
        }
        //网络请求
        JavaKt.Request(Global.getAppManager().getNetwork().getGateway(), api,
                com.jaltabex.lxy.api.generate.all.api.feeds.feed.Feed.class,
                new com.jaltabex.lxy.permission.IRequestCallback<com.jaltabex.lxy.api.generate.all.api.feeds.feed.Feed>() {
            @Override
            public void onFailed(@NonNull CodesException cause) {
                listener.onFailed(cause);
            }

            @Override
            public void onSucceed(@NonNull IHttpResponse<com.jaltabex.lxy.api.generate.all.api.feeds.feed.Feed> response) {
                // The caller receives the feed returned by the server after the deletion,
                // converted by Feed.convertFeed.
                listener.onSucceed(Feed.convertFeed(response.getModel()));
            }
        });
    }

    /**
     * 朋友圈信息流相关数据拉取
     */
    public static void getInBox(long timestamp,
                                long lastTime,
                                long tipVersion,
                                Integer source,
                                IRequestCallback<NetResponseData> listener) {
        // Queries the inbox using the caller's paging values. Unlike the timeline request, no uid
        // is set here.
        HttpApi api = MomentsKt.apiInBox();
        ((ApiInboxQuery.Request) api.getModel()).setTimestamp(timestamp);
        ((ApiInboxQuery.Request) api.getModel()).setLastTime(lastTime);
        ((ApiInboxQuery.Request) api.getModel()).setTipVersion(tipVersion);
        // source is boxed, so null means the request field is left at its default instead of being
        // sent.
        if(source != null) {
            ((ApiInboxQuery.Request) api.getModel()).setSource(source);
        }
        //网络请求
        JavaKt.Request(Global.getAppManager().getNetwork().getGateway(), api, ApiInboxQuery.Response.Data.class,
                new com.jaltabex.lxy.permission.IRequestCallback<ApiInboxQuery.Response.Data>() {
            @Override
            public void onFailed(@NonNull CodesException cause) {
                listener.onFailed(cause);
            }

            @Override
            public void onSucceed(@NonNull IHttpResponse<ApiInboxQuery.Response.Data> response) {
                // The inbox overload of NetResponseData.covert fills the result's timestamp from
                // the response's lastTime.
                listener.onSucceed(NetResponseData.covert(response.getModel()));
            }
        });
    }

    /**
     * 拉取动态，lastTime 与 source 均取 0
     */
    public static void getTimeLine(int action,
                                   int type,
                                   long uid,
                                   long timestamp,
                                   long tipVersion,
                                   IRequestCallback<NetResponseData> callback) {

        getTimeLine(action,type,uid,timestamp,0,tipVersion,0,callback);
    }

    /**
     * 网络请求获取动态
     */
    public static void getTimeLine(int action,
                                   int type,
                                   long uid,
                                   long timestamp,
                                   long lastTime,
                                   long tipVersion,
                                   int source,
                                   IRequestCallback<NetResponseData> listener) {
        // uid is sent as its decimal string. source is always set here, even when it is 0, unlike
        // getInBox where null leaves it unset.
        HttpApi api = MomentsKt.apiTimeLine();
        ((ApiTimelineQuery.Request) api.getModel()).setAction(action);
        ((ApiTimelineQuery.Request) api.getModel()).setType(type);
        ((ApiTimelineQuery.Request) api.getModel()).setUid(String.valueOf(uid));
        ((ApiTimelineQuery.Request) api.getModel()).setSource(source);
        ((ApiTimelineQuery.Request) api.getModel()).setLastTime(lastTime);
        ((ApiTimelineQuery.Request) api.getModel()).setTimestamp(timestamp);
        ((ApiTimelineQuery.Request) api.getModel()).setTipVersion(tipVersion);
        //网络请求
        JavaKt.Request(Global.getAppManager().getNetwork().getGateway(), api, Timeline.class, new com.jaltabex.lxy.permission.IRequestCallback<Timeline>() {
            @Override
            public void onFailed(@NonNull CodesException cause) {
                listener.onFailed(cause);
            }

            @Override
            public void onSucceed(@NonNull IHttpResponse<Timeline> response) {
                // The Timeline overload of covert also prepends any pinned feed, so the first feed
                // may be tagged as PINNED.
                listener.onSucceed(NetResponseData.covert(response.getModel()));
            }
        });

    }

    /**
     * Fetches one feed by id and source. fromUid is sent as the feed owner uid after normalising
     * through Long.parseLong, so non-numeric text throws before sending. The FeedResponse is
     * converted with Feed.convertFeedResponse.
     */
    public static void getFeedDetail(long id, int feedSource, @NonNull String fromUid, IRequestCallback<Feed> listener) {
        HttpApi api = MomentsKt.apiFeedDetail();
        ((ApiFeedWebGet.Request) api.getModel()).setFeedId(id);
        ((ApiFeedWebGet.Request) api.getModel()).setFeedSource(feedSource);
        ((ApiFeedWebGet.Request) api.getModel()).setFeedUid(String.valueOf(Long.parseLong(fromUid)));
        //网络请求
        JavaKt.Request(Global.getAppManager().getNetwork().getGateway(), api,FeedResponse.class, new com.jaltabex.lxy.permission.IRequestCallback<FeedResponse>() {
            @Override
            public void onFailed(@NonNull CodesException cause) {
                listener.onFailed(cause);
            }

            @Override
            public void onSucceed(@NonNull IHttpResponse<FeedResponse> response) {
                listener.onSucceed(Feed.convertFeedResponse(response.getModel()));
            }
        });
    }

    /**
     * 置顶朋友圈动态
     */
    public static void placementFeed(long id, IRequestCallback<Nil> listener) {
        // Only the feed id is set on the pin request; no uid is added here, unlike deleteFeed.
        HttpApi api = MomentsKt.apiFeedPin();
        ((ApiFeedPin.Request) api.getModel()).setId(id);
        //网络请求
        JavaKt.Request(Global.getAppManager().getNetwork().getGateway(), api, ApiFeedPin.Response.class, new com.jaltabex.lxy.permission.IRequestCallback<ApiFeedPin.Response>() {
            @Override
            public void onFailed(@NonNull CodesException cause) {
                listener.onFailed(cause);
            }

            @Override
            public void onSucceed(@NonNull IHttpResponse<ApiFeedPin.Response> response) {
                // Success carries no data; the caller gets null.
                listener.onSucceed(null);
            }
        });
    }

    /**
     * 取消置顶朋友圈动态
     */
    public static void unPlacementFeed(long id, IRequestCallback<Nil> listener) {
        // Mirrors placementFeed with the unpin api; only the feed id is sent.
        HttpApi api = MomentsKt.apiFeedUnPin();
        ((ApiFeedUnpin.Request) api.getModel()).setId(id);
        //网络请求
        JavaKt.Request(Global.getAppManager().getNetwork().getGateway(), api, ApiFeedUnpin.Response.class, new com.jaltabex.lxy.permission.IRequestCallback<ApiFeedUnpin.Response>() {
            @Override
            public void onFailed(@NonNull CodesException cause) {
                listener.onFailed(cause);
            }

            @Override
            public void onSucceed(@NonNull IHttpResponse<ApiFeedUnpin.Response> response) {
                // The unpin response body is ignored and null is delivered.
                listener.onSucceed(null);
            }
        });
    }
}

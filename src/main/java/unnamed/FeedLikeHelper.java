/*
 * Sends like and unlike requests for a feed through FeedApi and turns the asynchronous outcome
 * into either a LikeCallback call or a bottom toast shown on the stored context. Each request is
 * sent only when the callback, the feed and the feed's uid are all non-null; otherwise nothing is
 * sent and no callback runs. For likes only, when i is 29 the outcome is also reported to the
 * monitor, with status 0 on success and 1 on failure. Failures of either request show the server
 * message when it is non-empty, and otherwise a fallback text that depends on whether the error
 * code is MOMENTS_FEED_DELETED.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.moments.R;
import com.jaltabex.lxy.moments.model.Feed;
import com.jaltabex.lxy.monitor.EventId;
import com.jaltabex.lxy.monitor.EventReportType;
import com.jaltabex.tk.kernel.jvm.Codes;
import com.jaltabex.tk.kernel.jvm.CodesException;

import java.util.HashMap;

public class FeedLikeHelper {
    public Context context;
    public final String tag = "likeImpl";

    public FeedLikeHelper(Context context) {
        this.context = context;
    }

    public void like(final Feed feed, final int i, final LikeCallback likeCallback) {
        if (likeCallback != null && feed != null && feed.getUid() != null) {
            // The feed's id, uid, source and advert id are sent with PublishType.DEFAULT, and the
            // remaining arguments are fixed empty or zero values.
            FeedApi.like(feed.getFeedId(), PublishType.DEFAULT, feed.getUid(), "", 0L, "", feed.getFeedSource(), feed.getAdvId(), 0, new FeedApi.FeedCallback<Feed>() {
                @Override
                public void onSucceed(Feed likedFeed) {
                    // The callback runs before the monitor report, so an exception thrown from
                    // onLiked stops the report from being sent.
                    likeCallback.onLiked(likedFeed);
                    if (i == 29) {
                        // The report map is an anonymous HashMap subclass filled in its
                        // initializer, and it reads the captured feed at the moment the request
                        // completes.
                        Global.getAppManager().getMonitor().getEvent().onEvent(EventId.KX_POSTPAGE_LIKE_STATUS, EventReportType.STATUS, new HashMap<String, Object>() {
                            {
                                put("status", 0);
                                put("feedId", feed.getFeedId());
                                put("targetUid", feed.getUid());
                                put("feedType", feed.getFeedType());
                            }
                        });
                    }
                }

                @Override
                public void onFailed(CodesException codesException) {
                    if (i == 29) {
                        Global.getAppManager().getMonitor().getEvent().onEvent(EventId.KX_POSTPAGE_LIKE_STATUS, EventReportType.STATUS, new HashMap<String, Object>() {
                            {
                                put("status", 1);
                                put("feedId", feed.getFeedId());
                                put("targetUid", feed.getUid());
                                put("feedType", feed.getFeedType());
                            }
                        });
                    }
                    // The deleted-feed case returns early so the generic fallback below is never
                    // shown; when the server message is non-empty, the same message is shown on
                    // both paths.
                    if (codesException.getCode() == Codes.MOMENTS_FEED_DELETED) {
                        if (!TextUtils.isEmpty(codesException.getMessage())) {
                            ToastHelper.makeBottomCharSequence(FeedLikeHelper.this.context, codesException.getMessage(), 1).show();
                            return;
                        } else {
                            ToastHelper.makeBottomText(FeedLikeHelper.this.context, R.string.feed_content_delete_error, 1).show();
                            return;
                        }
                    }
                    if (!TextUtils.isEmpty(codesException.getMessage())) {
                        ToastHelper.makeBottomCharSequence(FeedLikeHelper.this.context, codesException.getMessage(), 1).show();
                    } else {
                        ToastHelper.makeBottomText(FeedLikeHelper.this.context, R.string.moments_http_error, 1).show();
                    }
                }
            });
        }
    }

    public void unlike(final Feed feed, Long l, int i, final LikeCallback likeCallback) {
        // l is unboxed before the zero check, so it must be non-null; a value of 0 sends nothing.
        if (likeCallback != null && feed != null && l.longValue() != 0 && feed.getUid() != null) {
            FeedApi.unlike(l, feed.getFeedId(), feed.getUid(), PublishType.DEFAULT, feed.getFeedSource(), feed.getAdvId(), new FeedApi.FeedCallback<Feed>() {
                @Override
                public void onSucceed(Feed unlikedFeed) {
                    // Unlike has no monitor report, so the i parameter plays no part in this
                    // method.
                    likeCallback.onUnliked(unlikedFeed);
                }

                @Override
                public void onFailed(CodesException codesException) {
                    // This error handling matches like: a non-empty server message wins, and
                    // otherwise the text depends on whether the feed was deleted.
                    if (codesException.getCode() == Codes.MOMENTS_FEED_DELETED) {
                        if (!TextUtils.isEmpty(codesException.getMessage())) {
                            ToastHelper.makeBottomCharSequence(FeedLikeHelper.this.context, codesException.getMessage(), 1).show();
                            return;
                        } else {
                            ToastHelper.makeBottomText(FeedLikeHelper.this.context, R.string.feed_content_delete_error, 1).show();
                            return;
                        }
                    }
                    if (!TextUtils.isEmpty(codesException.getMessage())) {
                        ToastHelper.makeBottomCharSequence(FeedLikeHelper.this.context, codesException.getMessage(), 1).show();
                    } else {
                        ToastHelper.makeBottomText(FeedLikeHelper.this.context, R.string.moments_http_error, 1).show();
                    }
                }
            });
        }
    }
}

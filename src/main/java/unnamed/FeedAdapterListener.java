package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.eventbus.AppEventBus;
import com.jaltabex.lxy.moments.R;
import com.jaltabex.lxy.moments.event.MomentsDetailEvent;
import com.jaltabex.lxy.moments.model.Comment;
import com.jaltabex.lxy.moments.model.Feed;
import com.jaltabex.lxy.moments.netdao.FeedNetApiWrapper;
import com.jaltabex.lxy.monitor.EventId;
import com.jaltabex.lxy.monitor.EventReportType;
import com.jaltabex.tk.kernel.jvm.CodesException;
import com.jaltabex.tk.kernel.jvm.Nil;

import java.util.HashMap;

/**
 * Carries out what the rows of a moments feed list ask for (delete or pin the user's own feed,
 * like or take back a like, comment) with the server, and tells the list page the result through
 * its {@link FeedActionListener}. A failed request shows the server's message, or the generic
 * network error.
 */
public class FeedAdapterListener implements MomentsPresenter {

    private final FeedActionListener listener;

    private final Context context;

    public FeedAdapterListener(FeedActionListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    protected void showError(CodesException e) {
        if (e != null && !TextUtils.isEmpty(e.getMessage())) {
            ToastHelper.makeText(context, e.getMessage(), 1).show();
        } else {
            ToastHelper.makeText(context, R.string.moments_http_error, 1).show();
        }
    }

    private static void reportStatus(EventId eventId, boolean success, Feed feed) {
        Global.getAppManager().getMonitor().getEvent().onEvent(eventId, EventReportType.STATUS, new HashMap<String, Object>() {
            {
                put("status", success ? 0 : 1);
                put("feedId", feed.getFeedId());
                put("targetUid", feed.getUid());
                put("feedType", feed.getFeedType());
            }
        });
    }

    @Override
    public void deleteMoment(Context context, Feed feed) {
        FeedNetApiWrapper.deleteFeed(feed.getFeedId(), feed.getFeedSource(), new FeedNetApiWrapper.IRequestCallback<Nil>() {
            @Override
            public void onFailed(CodesException e) {
                showError(e);
                reportStatus(EventId.KX_POSTPAGE_POSTDELETE_STATUS, false, feed);
            }

            @Override
            public void onSucceed(Nil response) {
                listener.onFeedDeleted(feed);
                reportStatus(EventId.KX_POSTPAGE_POSTDELETE_STATUS, true, feed);
            }
        });
    }

    /** On success the list is refreshed, so the pinned feed takes the place the server gives it. */
    @Override
    public void placeMoment(Context context, Feed feed, boolean place) {
        FeedNetApiWrapper.IRequestCallback<Nil> callback = new FeedNetApiWrapper.IRequestCallback<Nil>() {
            @Override
            public void onFailed(CodesException e) {
                showError(e);
            }

            @Override
            public void onSucceed(Nil response) {
                feed.setFeedSource(place ? FeedSource.PINNED : FeedSource.DEFAULT);
                MomentsDetailEvent event = new MomentsDetailEvent();
                event.eventType = 0;
                AppEventBus.getInstance().post(event);
            }
        };
        if (place) {
            FeedNetApiWrapper.placementFeed(feed.getFeedId(), callback);
        } else {
            FeedNetApiWrapper.unPlacementFeed(feed.getFeedId(), callback);
        }
    }

    @Override
    public void like(int position, Feed feed, int from) {
        FeedNetApiWrapper.publishComment(feed.getFeedId(), Comment.TYPE_LIKE, feed.getUid(), "", 0L, "",
                feed.getFeedSource(), feed.getAdvId(), from, new FeedNetApiWrapper.IRequestCallback<Feed>() {
                    @Override
                    public void onFailed(CodesException e) {
                        showError(e);
                        reportStatus(EventId.KX_POSTPAGE_LIKE_STATUS, false, feed);
                    }

                    @Override
                    public void onSucceed(Feed response) {
                        if (response != null) {
                            listener.onLikesUpdated(position, response.getLikesList());
                        }
                        reportStatus(EventId.KX_POSTPAGE_LIKE_STATUS, true, feed);
                    }
                });
    }

    @Override
    public void cancelLike(int position, Feed feed, Long likeId, int from) {
        FeedNetApiWrapper.deleteComment(likeId == null ? 0L : likeId, feed.getFeedId(), feed.getUid(), Comment.TYPE_LIKE,
                feed.getFeedSource(), feed.getAdvId(), new FeedNetApiWrapper.IRequestCallback<Feed>() {
                    @Override
                    public void onFailed(CodesException e) {
                        showError(e);
                    }

                    @Override
                    public void onSucceed(Feed response) {
                        if (response != null) {
                            listener.onLikesUpdated(position, response.getLikesList());
                        }
                    }
                });
    }

    /** The list page decides between the comment input and the detail page. */
    @Override
    public void showCommentInput(View anchor, int position, Long feedId, Comment toComment) {
        listener.onCommentClicked(anchor, position, feedId == null ? 0L : feedId, null);
    }
}

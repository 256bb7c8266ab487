package unnamed;

import com.jaltabex.lxy.moments.model.Feed;
import com.jaltabex.lxy.moments.netdao.FeedNetApiWrapper;
import com.jaltabex.tk.kernel.jvm.CodesException;

/**
 * The moments feed requests the pages make (comments, replies, likes), over FeedNetApiWrapper;
 * each answers with the feed as the server returns it. type is the comment type of the request
 * (Comment.TYPE_LIKE, Comment.TYPE_COMMENT).
 */
public final class FeedApi {

    private FeedApi() {
    }

    public interface FeedCallback<T> {
        void onSucceed(T data);

        void onFailed(CodesException e);
    }

    private static FeedNetApiWrapper.IRequestCallback<Feed> wrap(FeedCallback<Feed> callback) {
        return new FeedNetApiWrapper.IRequestCallback<Feed>() {
            @Override
            public void onFailed(CodesException e) {
                if (callback != null) {
                    callback.onFailed(e);
                }
            }

            @Override
            public void onSucceed(Feed response) {
                if (callback != null) {
                    callback.onSucceed(response);
                }
            }
        };
    }

    /** A comment on the feed, or a reply to comment toCommentId of toUid. */
    public static void publishComment(long feedId, int type, String feedUid, String toUid, long toCommentId,
                                      String content, int feedSource, String advId, int commentSource,
                                      FeedCallback<Feed> callback) {
        FeedNetApiWrapper.publishComment(feedId, type, feedUid, toUid, toCommentId, content, feedSource, advId,
                commentSource, wrap(callback));
    }

    /** The same request as publishComment, for the full-screen comment page. */
    public static void addComment(long feedId, int type, String feedUid, String toUid, long toCommentId,
                                  String content, int feedSource, String advId, int commentSource,
                                  FeedCallback<Feed> callback) {
        publishComment(feedId, type, feedUid, toUid, toCommentId, content, feedSource, advId, commentSource, callback);
    }

    /** A like is posted as a comment of the like type. */
    public static void like(long feedId, int type, String feedUid, String toUid, long toCommentId,
                            String content, int feedSource, String advId, int commentSource,
                            FeedCallback<Feed> callback) {
        publishComment(feedId, type, feedUid, toUid, toCommentId, content, feedSource, advId, commentSource, callback);
    }

    /** Takes back the like likeId: the like is deleted as a comment. */
    public static void unlike(long likeId, long feedId, String feedUid, int type, int feedSource, String advId,
                              FeedCallback<Feed> callback) {
        FeedNetApiWrapper.deleteComment(likeId, feedId, feedUid, type, feedSource, advId, wrap(callback));
    }
}

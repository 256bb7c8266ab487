/*
 * Publishes a comment on a feed through FeedApi, either top-level or as a reply to an existing
 * comment, and relays the outcome to a PublishCallback. Reply fields come from toComment. On
 * success the Feed returned by the API is passed through. On failure the error is logged under TAG
 * and handed on.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jaltabex.lxy.moments.model.Comment;
import com.jaltabex.lxy.moments.model.Feed;
import com.jaltabex.tk.kernel.jvm.CodesException;

public class CommentPublisher {
    public final String TAG = "CommentImpl";
    public Context context;

    public CommentPublisher(Context context) {
        this.context = context;
    }

    /**
     * 发布评论接口实现
     * @param feed 目标Feed
     * @param toComment 目标评论
     * @param content 评论内容
     */
    public void publishComment(@NonNull Feed feed, Comment toComment,
                               @NonNull String content, int requestType,
                               int resultType, @NonNull final PublishCallback callback) {
        // Missing inputs end the call silently, so the callback is never invoked in that case.
        if (callback == null || feed == null || feed.getUid() == null) {
            return;
        }
        // Without toComment, replyUid is sent as null and toId as 0.
        String replyUid = null;
        long toId=0L;
        if (toComment != null) {
            replyUid = toComment.getFromUid();
            toId = toComment.getId();
        }
        // The anonymous callback captures the final callback parameter, which is why it is
        // declared final.
        FeedApi.publishComment(feed.getFeedId(), PublishType.COMMENT,
                feed.getUid(), replyUid,
                toId, content,
                feed.getFeedSource(), feed.getAdvId(), requestType, new FeedApi.FeedCallback<Feed>() {
                    @Override
                    public void onSucceed(Feed result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailed(CodesException e) {
                        // Relies on e being non-null, since toString is called on it directly.
                        LogUtil.log(TAG, "publishComment fail, error is " + e.toString());
                        callback.onFail(e);
                    }
                });
    }
}

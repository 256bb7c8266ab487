package unnamed;

import android.app.Activity;
import android.content.Context;

import com.jaltabex.lxy.moments.helper.MomentsFeedHelper;
import com.jaltabex.lxy.moments.model.Feed;

/**
 * Comment entry points of the moments feed lists: the comment box for a feed (the signed-in user
 * writes; the result comes back through {@link CommentEventCallback}) and the feed's detail page
 * with its comments.
 */
public class CommentEventCenter {

    /**
     * How a comment went: status 1 sent (ret the sent comment's view model), 2 failed (ret the
     * CodesException); position is where the comment went in the list it was written from.
     */
    public interface CommentEventCallback {
        void onCommentResult(int status, Object ret, int position);
    }

    private static final CommentEventCenter INSTANCE = new CommentEventCenter();

    public static CommentEventCenter getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the comment box for a comment on feed itself. pageType is the page it is written
     * from, sent as the comment's source.
     */
    public void showCommentInput(Activity activity, Feed feed, int pageType, int position, CommentEventCallback callback) {
        if (activity == null || feed == null) {
            return;
        }
        CommentDialogController controller = new CommentDialogController(activity, null,
                new CommentPresenterBase(activity).getUserInfo(), feed);
        controller.setCommentCallback(new MomentsCommentCallback(activity));
        if (callback != null) {
            controller.setResultCallback((status, ret, pos) -> callback.onCommentResult(status, ret, pos));
        }
        controller.showCommentDialog(null, null, position, 0, false, pageType);
    }

    /** Opens feed's detail page, where its comments are listed. */
    public void openCommentDetail(Context context, Feed feed, int pageType, int position) {
        if (context == null || feed == null) {
            return;
        }
        MomentsFeedHelper.startMomentsDetail(context, feed, feed.getFeedId(), feed.getUid(), null, pageType,
                feed.getFeedType(), false);
    }
}

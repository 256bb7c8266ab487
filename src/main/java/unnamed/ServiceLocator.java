package unnamed;

import com.jaltabex.lxy.moments.comment.model.CommentViewModel;

/**
 * Contracts shared between the moments comment list and its hosts.
 */
public final class ServiceLocator {

    /** Handles feed actions forwarded by ChatNavigator; set by the host that implements them. */
    private static volatile ChatNavigator.FeedActionHandler feedActionHandler;

    private ServiceLocator() {
    }

    public static void setFeedActionHandler(ChatNavigator.FeedActionHandler handler) {
        feedActionHandler = handler;
    }

    /** Null until a host has set one. */
    public static ChatNavigator.FeedActionHandler getFeedActionHandler() {
        return feedActionHandler;
    }

    /**
     * Clicks on a comment row, with the row's comment and its position in the list.
     */
    public interface EventBusContract {
        void onCommentClick(CommentViewModel comment, int position);

        void onCommentLongClick(CommentViewModel comment, int position);
    }
}

package unnamed;

import com.jaltabex.lxy.moments.comment.model.CommentViewModel;

/**
 * Contracts shared between the moments comment list and its hosts.
 */
public final class ServiceLocator {

    private ServiceLocator() {
    }

    /**
     * Clicks on a comment row, with the row's comment and its position in the list.
     */
    public interface EventBusContract {
        void onCommentClick(CommentViewModel comment, int position);

        void onCommentLongClick(CommentViewModel comment, int position);
    }
}

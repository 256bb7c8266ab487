package unnamed;

import com.jaltabex.lxy.moments.comment.model.CommentViewModel;
import com.jaltabex.lxy.moments.model.Feed;
import com.jaltabex.tk.kernel.jvm.CodesException;

/**
 * Told by CommentSender how a comment on a feed went, for the host page to bring the feed's other
 * views up to date.
 */
public interface CommentCallback {
    void onCommentSent(Feed feed, CommentViewModel comment);

    void onCommentFailed(Feed feed, CodesException e);
}

package unnamed;

import android.content.Context;
import android.view.View;

import com.jaltabex.lxy.moments.model.Comment;
import com.jaltabex.lxy.moments.model.Feed;

/**
 * The actions a moments list row asks its page for: the page that owns the list carries them out
 * (server request, list update, comment input) and the holders only call them.
 */
public interface MomentsPresenter {

    /** Asks to delete the user's own feed. */
    void deleteMoment(Context context, Feed feed);

    /** Pins the feed on the owner's album (place true) or unpins it. */
    void placeMoment(Context context, Feed feed, boolean place);

    /** Likes the feed shown at position; from is the page the like is made on. */
    void like(int position, Feed feed, int from);

    /** Takes back the user's like (likeId, 0 when not found) of the feed shown at position. */
    void cancelLike(int position, Feed feed, Long likeId, int from);

    /**
     * Opens the comment input under anchor for the feed at position, as a reply to toComment when
     * it is given.
     */
    void showCommentInput(View anchor, int position, Long feedId, Comment toComment);
}

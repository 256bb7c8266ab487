package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltabex.lxy.moments.model.Comment;
import com.jaltabex.lxy.moments.model.Feed;
import com.jaltabex.lxy.moments.ui.widget.commentwidget.CommentWidget;

import java.util.List;

/**
 * What a user's moments timeline page (MomentsTimeLineFragment) is told by its {@link FeedHelper}:
 * a row's comment entry was tapped, a feed changed (pinned or unpinned) or was deleted, the likes
 * of the feed at a position came back from the server.
 */
public interface MomentsActionListener {
    void onCommentClicked(@Nullable View view, int position, long feedId, CommentWidget commentWidget);

    void onFeedChanged(@NonNull Feed feed);

    void deleteFeed(Feed feed);

    void onLikesLoaded(int position, List<Comment> likeList);

    /** The page's number, sent as where likes and comments are made. */
    int getPageType();
}

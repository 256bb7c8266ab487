package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltabex.lxy.moments.model.Comment;
import com.jaltabex.lxy.moments.model.Feed;
import com.jaltabex.lxy.moments.ui.widget.commentwidget.CommentWidget;

import java.util.List;

/**
 * What a moments feed list (MomentsBaseFragment) is told by its rows and by the comment and like
 * requests: the comment or like list of the feed at a list position changed, a row's comment
 * entry was tapped, a feed was shown, dismissed or deleted.
 */
public interface FeedActionListener {
    void onCommentListUpdated(int position, List<Comment> comments);

    void onLikesUpdated(int position, List<Comment> likes);

    void onCommentClicked(@Nullable View view, int position, long feedId, CommentWidget commentWidget);

    void onFeedDismissed(@NonNull Feed feed);

    void onFeedExposed(@NonNull Feed feed);

    void onFeedDeleted(Feed feed);
}

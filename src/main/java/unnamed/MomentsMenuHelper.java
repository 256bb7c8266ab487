package unnamed;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltabex.lxy.moments.model.Comment;
import com.jaltabex.lxy.moments.model.Feed;
import com.jaltabex.lxy.moments.ui.widget.commentwidget.CommentWidget;

import java.util.List;

/**
 * The rows' asks and the more menu's delete on a single feed's detail page, carried out as on the
 * moments list ({@link FeedAdapterListener}) and told to the page through its
 * {@link MomentsDetailView}.
 */
public class MomentsMenuHelper extends FeedAdapterListener {

    public MomentsMenuHelper(Context context, MomentsDetailView view) {
        super(new FeedActionListener() {
            @Override
            public void onCommentListUpdated(int position, List<Comment> comments) {
            }

            @Override
            public void onLikesUpdated(int position, List<Comment> likes) {
                view.onLikesUpdated(position, likes);
            }

            @Override
            public void onCommentClicked(@Nullable View v, int position, long feedId, CommentWidget commentWidget) {
                view.onReplyClick(v, position, feedId, commentWidget);
            }

            @Override
            public void onFeedDismissed(@NonNull Feed feed) {
            }

            @Override
            public void onFeedExposed(@NonNull Feed feed) {
            }

            @Override
            public void onFeedDeleted(Feed feed) {
                view.onFeedDeleted(feed);
            }
        }, context);
    }

    /** The more menu's delete: the feed is deleted on the server, then the page is told. */
    public void deleteFeed(Context context, Feed feed) {
        deleteMoment(context, feed);
    }
}

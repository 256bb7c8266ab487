package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltabex.lxy.moments.model.Comment;
import com.jaltabex.lxy.moments.model.Feed;
import com.jaltabex.lxy.moments.ui.widget.commentwidget.CommentWidget;

import java.util.List;

/**
 * What a single feed's detail page (MomentsDetailActivity) is told by its {@link MomentsMenuHelper}:
 * the row's comment entry was tapped, the likes of the feed at a position came back from the
 * server, the feed changed or was deleted.
 */
public interface MomentsDetailView {
    void onReplyClick(@Nullable View v, int type, long data, CommentWidget commentWidget);

    void onLikesUpdated(int position, List<Comment> likesList);

    void onFeedUpdated(@NonNull Feed feed);

    void onFeedDeleted(@NonNull Feed feed);

    /** The page's number, sent as where likes and comments are made. */
    int getPageType();
}

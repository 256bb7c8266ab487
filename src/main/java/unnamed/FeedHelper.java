package unnamed;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltabex.lxy.moments.model.Comment;
import com.jaltabex.lxy.moments.model.Feed;
import com.jaltabex.lxy.moments.netdao.FeedNetApiWrapper;
import com.jaltabex.tk.kernel.jvm.Nil;
import com.jaltabex.tk.kernel.jvm.CodesException;
import com.jaltabex.lxy.moments.ui.widget.commentwidget.CommentWidget;

import java.util.List;

/**
 * The rows' asks on a user's timeline page, carried out as on the moments list
 * ({@link FeedAdapterListener}) and told to the page through its {@link MomentsActionListener};
 * a pin change is told as a changed feed, so the page puts the pinned feed first.
 */
public class FeedHelper extends FeedAdapterListener {

    private final MomentsActionListener page;

    public FeedHelper(MomentsActionListener page, Context context) {
        super(new FeedActionListener() {
            @Override
            public void onCommentListUpdated(int position, List<Comment> comments) {
            }

            @Override
            public void onLikesUpdated(int position, List<Comment> likes) {
                page.onLikesLoaded(position, likes);
            }

            @Override
            public void onCommentClicked(@Nullable View view, int position, long feedId, CommentWidget commentWidget) {
                page.onCommentClicked(view, position, feedId, commentWidget);
            }

            @Override
            public void onFeedDismissed(@NonNull Feed feed) {
            }

            @Override
            public void onFeedExposed(@NonNull Feed feed) {
            }

            @Override
            public void onFeedDeleted(Feed feed) {
                page.deleteFeed(feed);
            }
        }, context);
        this.page = page;
    }

    @Override
    public void placeMoment(Context context, Feed feed, boolean place) {
        FeedNetApiWrapper.IRequestCallback<Nil> callback = new FeedNetApiWrapper.IRequestCallback<Nil>() {
            @Override
            public void onFailed(CodesException e) {
                showError(e);
            }

            @Override
            public void onSucceed(Nil response) {
                feed.setFeedSource(place ? FeedSource.PINNED : FeedSource.DEFAULT);
                page.onFeedChanged(feed);
            }
        };
        if (place) {
            FeedNetApiWrapper.placementFeed(feed.getFeedId(), callback);
        } else {
            FeedNetApiWrapper.unPlacementFeed(feed.getFeedId(), callback);
        }
    }
}

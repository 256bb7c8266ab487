package unnamed;

import android.content.Context;

import com.jaltabex.lxy.eventbus.AppEventBus;
import com.jaltabex.lxy.moments.comment.model.CommentViewModel;
import com.jaltabex.lxy.moments.event.FeedEvent;
import com.jaltabex.lxy.moments.model.Comment;
import com.jaltabex.lxy.moments.model.Feed;
import com.jaltabex.tk.kernel.jvm.CodesException;

import java.util.ArrayList;
import java.util.List;

/**
 * The moments pages' CommentCallback: a sent comment is added to the feed's own comment list and
 * the change posted as FeedEvent type 2, so the timeline and detail pages showing the feed follow.
 */
public class MomentsCommentCallback implements CommentCallback {
    public final Context context;

    public MomentsCommentCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onCommentSent(Feed feed, CommentViewModel comment) {
        if (feed == null || comment == null) {
            return;
        }
        List<Comment> comments = feed.getCommentList();
        if (comments == null) {
            comments = new ArrayList<>();
            feed.setCommentList(comments);
        }
        comments.add(comment.getComment().comment);
        FeedEvent event = new FeedEvent();
        event.eventType = 2;
        event.feed = feed;
        AppEventBus.getInstance().post(event);
    }

    @Override
    public void onCommentFailed(Feed feed, CodesException e) {
    }
}

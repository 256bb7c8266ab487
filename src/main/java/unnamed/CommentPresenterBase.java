package unnamed;

import android.content.Context;

import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.moments.comment.model.CommentViewModel;
import com.jaltabex.lxy.moments.comment.model.UserInfoItem;
import com.jaltabex.lxy.moments.comment.struct.CommentItem;
import com.jaltabex.lxy.moments.model.Comment;
import com.jaltabex.lxy.moments.model.Feed;
import com.jaltabex.lxy.moments.netdao.FeedNetApiWrapper;
import com.jaltabex.lxy.uikit.listui.list.BaseNetBean;
import com.jaltabex.tk.kernel.jvm.CodesException;

/**
 * Loads and deletes a feed's comments for the view attached with attachView. The comments come
 * with the feed's detail (/feed/get); the view hears back through ReplyViewListener.
 */
public class CommentPresenterBase {
    public final Context context;
    private ReplyViewListener view;

    public CommentPresenterBase(Context context) {
        this.context = context;
    }

    public void attachView(ReplyViewListener view) {
        this.view = view;
    }

    /** The signed-in user, as the author of the comments sent from here. */
    public UserInfoItem getUserInfo() {
        return UserInfoItem.fromUid(Global.getAppManager().getAccount().getAccountUid());
    }

    /**
     * Loads the comments of item's feed (item.sortTime the feed id and item.text its author's uid
     * when item.feed is not set).
     */
    public void requestComments(FeedItem item) {
        long feedId = item.feed != null ? item.feed.getFeedId() : item.sortTime;
        String uid = item.feed != null ? item.feed.getUid() : item.text;
        int feedSource = item.feed != null ? item.feed.getFeedSource() : 0;
        FeedNetApiWrapper.getFeedDetail(feedId, feedSource, uid, new FeedNetApiWrapper.IRequestCallback<Feed>() {
            @Override
            public void onFailed(CodesException e) {
                if (view != null) {
                    view.onLoadError(e);
                }
            }

            @Override
            public void onSucceed(Feed feed) {
                if (view != null) {
                    view.onLoadResult(new CommentResult(
                            CommentViewModel.fromCommentItems(CommentItem.fromComments(feed == null ? null : feed.getComments()))));
                }
            }
        });
    }

    /** Deletes the comment at position of the list; the view gets the result as a BaseNetBean. */
    public void deleteComment(Feed feed, CommentViewModel model, int position) {
        FeedNetApiWrapper.deleteComment(model.getCRId(), feed.getFeedId(), feed.getUid(), Comment.TYPE_COMMENT,
                feed.getFeedSource(), feed.getAdvId(), new FeedNetApiWrapper.IRequestCallback<Feed>() {
                    @Override
                    public void onFailed(CodesException e) {
                        if (view != null) {
                            view.onError(e.getCode(), e.getMessage());
                        }
                    }

                    @Override
                    public void onSucceed(Feed response) {
                        if (view != null) {
                            BaseNetBean<Feed> bean = new BaseNetBean<>();
                            bean.resultCode = 0;
                            bean.data = response;
                            view.onDeleteResult(bean, model, position);
                        }
                    }
                });
    }
}

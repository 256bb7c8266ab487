package unnamed;

import android.text.TextUtils;

import com.jaltabex.lxy.moments.comment.model.CommentPostBean;
import com.jaltabex.lxy.moments.comment.model.CommentViewModel;
import com.jaltabex.lxy.moments.comment.model.UserInfoItem;
import com.jaltabex.lxy.moments.comment.struct.CommentItem;
import com.jaltabex.lxy.moments.model.Comment;
import com.jaltabex.lxy.moments.model.Feed;
import com.jaltabex.lxy.moments.netdao.FeedNetApiWrapper;
import com.jaltabex.tk.kernel.jvm.CodesException;
import com.jaltabex.tk.kernel.jvm.CurrentTime;

/**
 * Sends one comment, or a reply to replyModel, on a feed (/comment/post) for the input dialog of
 * a CommentDialogController, and hands the result back to the controller, which shows it.
 */
public class CommentSender {
    private CommentDialogController controller;
    private UserInfoItem currentUser;
    private ReplyViewListener replyViewListener;
    private CommentCallback commentCallback;

    public void setController(CommentDialogController controller) {
        this.controller = controller;
    }

    public void setCurrentUser(UserInfoItem currentUser) {
        this.currentUser = currentUser;
    }

    public void setReplyViewListener(ReplyViewListener replyViewListener) {
        this.replyViewListener = replyViewListener;
    }

    public void setCommentCallback(CommentCallback commentCallback) {
        this.commentCallback = commentCallback;
    }

    /**
     * @param replyModel the comment replied to; null for a comment on the feed itself
     * @param position the replied comment's row, where the reply goes after its block of replies
     * @param subType the page's comment list width, not sent
     * @param commentType where the comment is written from, sent as the comment's source
     */
    public void send(Feed feed, CommentViewModel replyModel, String content, int position, int subType, int commentType) {
        String text = content == null ? "" : content.trim();
        Comment comment = new Comment();
        comment.setType(Comment.TYPE_COMMENT);
        comment.setFeedId(feed.getFeedId());
        comment.setFeedSource(feed.getFeedSource());
        comment.setFeedUid(feed.getUid());
        comment.setFromUid(currentUser == null ? null : currentUser.getUid());
        comment.setContent(text);
        comment.setCreateTime(CurrentTime.getMillis());
        comment.setAdvId(feed.getAdvId());
        String toUid = "";
        long toCommentId = 0;
        if (replyModel != null) {
            Comment target = replyModel.getComment().comment;
            toUid = replyModel.getCRUser() == null ? "" : replyModel.getCRUser().getUid();
            toCommentId = target.getId();
            comment.setCommentType(2);
            comment.setToUid(toUid);
            comment.setToCommentId(toCommentId);
            comment.setOneLevelCommentId(target.isReply() ? target.getOneLevelCommentId() : target.getId());
        }
        CommentViewModel model = new CommentViewModel(new CommentItem(comment, currentUser,
                replyModel == null ? null : replyModel.getCRUser()));
        int insertAt = replyModel == null || replyViewListener == null
                ? -1 : replyViewListener.getCommentPosition(replyModel, position);

        FeedNetApiWrapper.publishComment(feed.getFeedId(), Comment.TYPE_COMMENT, feed.getUid(), toUid, toCommentId,
                text, feed.getFeedSource(), feed.getAdvId(), commentType, new FeedNetApiWrapper.IRequestCallback<Feed>() {
                    @Override
                    public void onFailed(CodesException e) {
                        if (controller != null) {
                            controller.onCommentError(model, insertAt, e);
                        }
                        if (commentCallback != null) {
                            commentCallback.onCommentFailed(feed, e);
                        }
                    }

                    @Override
                    public void onSucceed(Feed response) {
                        Comment sent = findSent(response, comment);
                        CommentPostBean cpb = new CommentPostBean();
                        cpb.id = sent != null ? sent.getId() : 0;
                        cpb.feedId = feed.getFeedId();
                        cpb.toDiscussionId = comment.getToCommentId();
                        cpb.exFeedUid = feed.getUid();
                        cpb.content = comment.getContent();
                        cpb.discussionType = comment.getCommentType();
                        if (sent != null) {
                            comment.setCreateTime(sent.getCreateTime());
                        }
                        if (controller != null) {
                            controller.onCommentSuccess(cpb, model, insertAt);
                        }
                        if (commentCallback != null) {
                            commentCallback.onCommentSent(feed, model);
                        }
                    }
                });
    }

    /** The newest comment of the returned feed written by us with this text; null when none. */
    private static Comment findSent(Feed response, Comment local) {
        if (response == null || response.getComments() == null) {
            return null;
        }
        Comment found = null;
        for (Comment c : response.getComments()) {
            if (c != null && TextUtils.equals(c.getFromUid(), local.getFromUid())
                    && TextUtils.equals(c.getContent(), local.getContent())
                    && (found == null || c.getId() > found.getId())) {
                found = c;
            }
        }
        return found;
    }
}

package com.jaltabex.lxy.moments.comment.model;

import com.jaltabex.lxy.moments.comment.struct.CommentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a feed's comment list: viewType 0 a top-level comment, 1 a reply shown under the
 * comment it belongs to. comment and discussion are the row's comment (discussion is read for the
 * reply's type and the name of the one replied to).
 */
public class CommentViewModel {
    public static final int VIEW_TYPE_COMMENT = 0;
    public static final int VIEW_TYPE_REPLY = 1;

    public int viewType;
    public final CommentItem comment;
    public final CommentItem discussion;
    private long version;
    private boolean crLike;
    private int crLikeCnt;

    public CommentViewModel(CommentItem comment) {
        this.comment = comment;
        this.discussion = comment;
        this.viewType = comment.comment.isReply() ? VIEW_TYPE_REPLY : VIEW_TYPE_COMMENT;
    }

    /**
     * The rows of a comment list: each top-level comment followed by its replies, in the order
     * given; replies whose comment is not in the list are left out.
     */
    public static List<CommentViewModel> fromCommentItems(List<CommentItem> items) {
        List<CommentViewModel> rows = new ArrayList<>();
        if (items == null) {
            return rows;
        }
        for (CommentItem root : items) {
            if (root.comment.isReply()) {
                continue;
            }
            rows.add(new CommentViewModel(root));
            for (CommentItem reply : items) {
                if (reply.comment.isReply() && reply.comment.getOneLevelCommentId() == root.comment.getId()) {
                    rows.add(new CommentViewModel(reply));
                }
            }
        }
        return rows;
    }

    public CommentItem getComment() {
        return comment;
    }

    /** The comment's author. */
    public UserInfoItem getCRUser() {
        return comment.getCRUser();
    }

    /** The one this comment replies to; null for a top-level comment. */
    public UserInfoItem getReplyTarget() {
        return comment.toUser;
    }

    public long getCRId() {
        return comment.comment.getId();
    }

    public void setCRId(long id) {
        comment.comment.setId(id);
    }

    public long getCRTime() {
        return comment.comment.getCreateTime();
    }

    public String getCRContent() {
        return comment.comment.getContent();
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public void setDiscussionType(int discussionType) {
        comment.discussionType = discussionType;
    }

    /** Whether the user likes this comment (the feed's comments come without likes of their own). */
    public boolean isCRLike() {
        return crLike;
    }

    public int getCRLikeCnt() {
        return crLikeCnt;
    }

    /** Whether the comment was written by the feed's author. */
    public boolean isAuthor() {
        String from = comment.comment.getFromUid();
        return from != null && from.equals(comment.comment.getFeedUid());
    }
}

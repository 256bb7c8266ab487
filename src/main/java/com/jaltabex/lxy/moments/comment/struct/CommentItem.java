package com.jaltabex.lxy.moments.comment.struct;

import com.jaltabex.lxy.moments.comment.model.UserInfoItem;
import com.jaltabex.lxy.moments.model.Comment;

import java.util.ArrayList;
import java.util.List;

/**
 * One comment of a feed's comment list with the people it names: its author and, for a reply,
 * the one replied to. discussionType is the comment's type as the server keeps it (0 a free
 * comment, 2 a reply); replyCnt the number of replies a top-level comment has.
 */
public class CommentItem {
    public final Comment comment;
    public final UserInfoItem user;
    public final UserInfoItem toUser;
    public String toNickname;
    public int discussionType;
    public int replyCnt;

    public CommentItem(Comment comment, UserInfoItem user, UserInfoItem toUser) {
        this.comment = comment;
        this.user = user;
        this.toUser = toUser;
        this.discussionType = comment.getCommentType();
        this.toNickname = toUser == null ? null : toUser.getName();
    }

    /**
     * The comments (not the likes) of a feed, their people looked up in the contact cache; each
     * top-level comment counts the replies that belong to it.
     */
    public static List<CommentItem> fromComments(List<Comment> comments) {
        List<CommentItem> items = new ArrayList<>();
        if (comments == null) {
            return items;
        }
        for (Comment c : comments) {
            if (c == null || c.isLike() || c.getDeleted() == 1) {
                continue;
            }
            UserInfoItem toUser = c.isReply() ? UserInfoItem.fromUid(c.getToUid()) : null;
            items.add(new CommentItem(c, UserInfoItem.fromUid(c.getFromUid()), toUser));
        }
        for (CommentItem item : items) {
            if (!item.comment.isReply()) {
                continue;
            }
            for (CommentItem root : items) {
                if (!root.comment.isReply() && root.comment.getId() == item.comment.getOneLevelCommentId()) {
                    root.replyCnt++;
                    break;
                }
            }
        }
        return items;
    }

    public int getReplyCnt() {
        return replyCnt;
    }

    public UserInfoItem getCRUser() {
        return user;
    }

    public String getExToUid() {
        return toUser == null ? null : toUser.getExid();
    }

    public int getDiscussionType() {
        return discussionType;
    }
}
